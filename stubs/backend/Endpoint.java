// Part of the stand-in for the app's backend server (see BackendStandIn): one API call.
package backend;

// The returned object becomes the envelope's data (JsonElement, Map, List, String or number, serialised with Gson;
// null leaves data out). Throwing ApiError answers a failure envelope.
@FunctionalInterface
public interface Endpoint {
    Object handle(Request request);
}
