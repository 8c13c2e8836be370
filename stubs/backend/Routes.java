// Part of the stand-in for the app's backend server (see BackendStandIn): the path table the domain files fill.
package backend;

import java.util.HashMap;
import java.util.Map;

// Paths are relative to the base URL, without a leading slash, as in UrlConstants: "app_member/login".
public final class Routes {
    static final class Route {
        final Endpoint endpoint;
        final Page page;
        final boolean signed;
        java.util.function.Function<Request, byte[]> image;

        Route(Endpoint endpoint, Page page, boolean signed) {
            this.endpoint = endpoint;
            this.page = page;
            this.signed = signed;
        }
    }

    final Map<String, Route> table = new HashMap<>();

    // A form-encoded or multipart call, answered in the envelope.
    public void post(String path, Endpoint endpoint) {
        add(path, new Route(endpoint, null, false));
    }

    // As post, for the calls the app sends with verifyTokenUrl = app_sign/sign: the request must carry a
    // signValue/signRandom pair that app_sign/sign issued; each pair is good for one call.
    public void signed(String path, Endpoint endpoint) {
        add(path, new Route(endpoint, null, true));
    }

    // A web page the app opens in WebActivity, answered as text/html.
    public void page(String path, Page page) {
        add(path, new Route(null, page, false));
    }

    // The route of a path; a path registered with a trailing "/" also answers the paths one segment under it
    // ("pay/on_mobile_pay/" answers "pay/on_mobile_pay/<serial>"; the handler reads the rest off req.path).
    Route find(String path) {
        Route route = table.get(path);
        return route != null || path.lastIndexOf('/') < 0 ? route : table.get(path.substring(0, path.lastIndexOf('/') + 1));
    }

    // A JPEG image the app loads by its address (photos it uploaded, a station's photos).
    public void image(String path, java.util.function.Function<Request, byte[]> image) {
        Route route = new Route(null, null, false);
        route.image = image;
        add(path, route);
    }

    private void add(String path, Route route) {
        if (table.put(path, route) != null) {
            throw new IllegalStateException("backend stand-in: path registered twice: " + path);
        }
    }
}
