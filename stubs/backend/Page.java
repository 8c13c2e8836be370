// Part of the stand-in for the app's backend server (see BackendStandIn): a web page the app opens in its WebView.
package backend;

@FunctionalInterface
public interface Page {
    String render(Request request);
}
