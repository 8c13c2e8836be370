// Stand-in for the app's backend server (UrlConstants' BASE_URL; not a rebuild of it): that server books cars, takes
// payments, signs users in and commands the cars, and none can be had here. This answers, over HTTP on loopback, the
// calls the app's jobs make, in the envelope the app parses ({status, message, isShow, success, data}; status "1" =
// success, NetworkManager.isSucess), from the request and an in-memory State seeded by stubs/backend/seed.json.
// Outside payment channels are to stay unpaid, and car commands are only recorded against the order.
//
// Start: BackendStandIn.start() (tests; idempotent, one server per class loader, ephemeral port) returns the base URL
// "http://127.0.0.1:<port>/"; the app reaches it through the "base_url" preference, which UrlConstants reads once at
// class init, so set it before UrlConstants loads. From a shell:
//   java -cp target/classes:<gson jar> backend.BackendStandIn [port]   (prints the base URL, serves until killed)
// Runs read it back with BackendStandIn.lastSmsCode(phone) (the SMS code it "sent"), state() (synchronized on it) and
// reset() (fresh state from the seed); stop() closes it.
//
// Adding endpoints (job helpers): write backend/handlers/<Domain>Endpoints.java with
//   public static void register(Routes r) { r.post("path/of/call", req -> data); ... }
// and add one line for it in registerAll below. A handler reads the request with req.param/require/number/file, the
// signed-in user with req.user() (State.User: info, balance, deposit, coupons, invoices, messages, orders...), the rest
// of the state through req.state; returns the data (JsonObject/Map/List/String, in the wire names of the endpoint's
// response bean) or throws new ApiError(ErrorCode token, message). r.signed(...) for calls the app sends with
// verifyTokenUrl = app_sign/sign, r.page(...) for web pages, r.image(...) for JPEGs the app loads by address. A path with no handler answers a failure and is logged to
// stderr ("backend stand-in: no handler for ...").
package backend;

import backend.handlers.AppEndpoints;
import backend.handlers.MapEndpoints;
import backend.handlers.LongRentEndpoints;
import backend.handlers.OrderEndpoints;
import backend.handlers.PayEndpoints;
import backend.handlers.ServiceEndpoints;
import backend.handlers.ShortRentEndpoints;
import backend.handlers.TestDriveEndpoints;
import backend.handlers.UserEndpoints;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStandIn {
    private static HttpServer server;
    private static ExecutorService executor;
    private static Routes routes;
    private static State state;

    private BackendStandIn() {
    }

    private static void registerAll(Routes r) {
        AppEndpoints.register(r);
        UserEndpoints.register(r);
        MapEndpoints.register(r);
        OrderEndpoints.register(r);
        PayEndpoints.register(r);
        ShortRentEndpoints.register(r);
        LongRentEndpoints.register(r);
        TestDriveEndpoints.register(r);
        ServiceEndpoints.register(r);
        // CaSignatureManager's handwriting recognition (its address is a setting pointing here) is in LongRentEndpoints.
    }

    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server == null) {
            try {
                routes = new Routes();
                registerAll(routes);
                state = State.fromSeed();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
                executor = Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "backend-stand-in");
                    thread.setDaemon(true);
                    return thread;
                });
                server.setExecutor(executor);
                server.createContext("/", BackendStandIn::handle);
                server.start();
            } catch (IOException e) {
                server = null;
                throw new IllegalStateException("backend stand-in: cannot listen on loopback", e);
            }
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized State state() {
        return state;
    }

    public static synchronized void reset() {
        state = State.fromSeed();
    }

    public static String lastSmsCode(String phone) {
        State current = state();
        synchronized (current) {
            return current.lastSmsCode(phone);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceFirst("^/+", "");
            byte[] body = exchange.getRequestBody().readAllBytes();
            State current = state();
            Request request = new Request(current, path, exchange.getRequestMethod(),
                    "127.0.0.1:" + exchange.getLocalAddress().getPort(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
            Routes.Route route = routes.find(path);
            if (route == null) {
                System.err.println("backend stand-in: no handler for " + path + " " + request.params().keySet());
                respond(exchange, 200, "application/json", failure(new ApiError("接口不存在: " + path)));
            } else if (route.image != null) {
                byte[] image;
                synchronized (current) {
                    image = route.image.apply(request);
                }
                respond(exchange, 200, "image/jpeg", image);
            } else if (route.page != null) {
                String html;
                synchronized (current) {
                    html = route.page.render(request);
                }
                respond(exchange, 200, "text/html", html);
            } else {
                respond(exchange, 200, "application/json", answer(current, route, request));
            }
        } catch (ApiError e) {
            respond(exchange, 404, "text/html", e.getMessage());
        } catch (RuntimeException e) {
            System.err.println("backend stand-in: failed on " + exchange.getRequestURI());
            e.printStackTrace();
            respond(exchange, 500, "application/json", failure(new ApiError("服务器错误")));
        }
    }

    private static String answer(State current, Routes.Route route, Request request) {
        try {
            Object data;
            synchronized (current) {
                if (route.signed && !current.takeSign(request.param("signRandom"), request.param("signValue"))) {
                    throw new ApiError("签名校验失败，请重试");
                }
                data = route.endpoint.handle(request);
            }
            String message = data instanceof Reply ? ((Reply) data).message : "成功";
            data = data instanceof Reply ? ((Reply) data).data : data;
            JsonObject envelope = Json.obj("status", "1", "message", message, "isShow", "0", "success", "1");
            if (data != null) {
                envelope.add("data", Json.GSON.toJsonTree(data));
            }
            return Json.GSON.toJson(envelope);
        } catch (ApiError e) {
            return failure(e);
        }
    }

    private static String failure(ApiError e) {
        JsonObject envelope = Json.obj("status", e.status, "message", e.envelopeMessage(), "isShow", "1", "success", "0");
        if (e.data != null) {
            envelope.add("data", Json.GSON.toJsonTree(e.data));
        }
        return Json.GSON.toJson(envelope);
    }

    private static void respond(HttpExchange exchange, int code, String type, String text) throws IOException {
        respond(exchange, code, type + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
