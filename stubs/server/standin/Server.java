// Stand-in for the app's backend (its real server can't be had): a small HTTP server that answers every endpoint
// the app calls, doing the work on an in-memory store seeded from stubs/server/data. The app's URLs stay as written;
// a run points them here with the JVM's proxy settings, and the server routes on the path after the context root
// (hamipeople-rs, app-rs, report-rs, rs, service). https:// calls come as CONNECT to its TlsFront, which ends TLS
// with the run's certificate. Usage: java standin.Server <port>
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Server {
    /** An endpoint takes the request's JSON and answers with an object that becomes the response's JSON. */
    public interface Endpoint {
        Object handle(JsonObject req) throws Refusal;
    }

    /** A refusal: the app's Request turns its code and message into a CubeError. */
    public static class Refusal extends Exception {
        final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final String REFUSED = "2001";
    public static final String NOT_LOGGED_IN = "2002";
    static final Gson GSON = new Gson();

    public final Store store = new Store();
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, HttpHandler> hosts = new HashMap<>();
    private HttpServer http;
    private TlsFront front;

    public static void main(String[] args) throws IOException {
        Server server = start(Integer.parseInt(args[0]));
        System.out.println("stand-in listening on 127.0.0.1:" + server.port() + ", TLS trust store "
                + TlsFront.keystore() + " (password " + TlsFront.PASSWORD + ")");
    }

    public static Server start(int port) throws IOException {
        Server server = new Server();
        AccountApi.register(server);
        MenuApi.register(server);
        QiniuApi.register(server);
        MicroPoliceApi.register(server);
        SignInApi.register(server);
        NoticeApi.register(server);
        ReportApi.register(server);
        CollectionApi.register(server);
        MissionApi.register(server);
        PatrolApi.register(server);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        server.front = new TlsFront(port, server.http.getAddress().getPort());
        return server;
    }

    public int port() {
        return front.port();
    }

    public void stop() {
        front.stop();
        http.stop(0);
    }

    /** Forgets every change and session: the store is as its data files seed it. */
    public synchronized void reset() {
        store.reset();
        sessions.clear();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Requests to this host (not the app's backend: e.g. Qiniu's upload) go to the handler as they come. */
    public void host(String name, HttpHandler handler) {
        hosts.put(name, handler);
    }

    public synchronized String login(String userId) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, userId);
        return session;
    }

    public synchronized void logout(String session) {
        sessions.remove(session);
    }

    /** The account whose session the request carries, or a refusal. */
    public synchronized JsonObject user(JsonObject req) throws Refusal {
        JsonElement session = req.get("session");
        String userId = session == null || session.isJsonNull() ? null : sessions.get(session.getAsString());
        if (userId == null) {
            throw new Refusal(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return store.find("accounts", "userId", userId);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        HttpHandler host = hosts.get(String.valueOf(exchange.getRequestHeaders().getFirst("Host")).split(":")[0]);
        if (host != null) {
            host.handle(exchange);
            return;
        }
        String path = exchange.getRequestURI().getPath();
        // drop the context root: /hamipeople-rs/account/login -> account/login
        String route = path.replaceFirst("^/[^/]+/", "");
        Endpoint endpoint = routes.get(route);
        int status;
        Object answer;
        if (endpoint == null) {
            status = 404;
            answer = refusal("404", "no such endpoint: " + path);
        } else {
            try {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                JsonObject req = body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
                answer = endpoint.handle(req == null ? new JsonObject() : req);
                status = 200;
            } catch (Refusal r) {
                status = 400;
                answer = refusal(r.code, r.getMessage());
            }
        }
        byte[] out = GSON.toJson(answer == null ? new JsonObject() : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** An answer of one field: the value as JSON under the field's name. */
    static JsonObject answer(String field, Object value) {
        JsonObject answer = new JsonObject();
        answer.add(field, GSON.toJsonTree(value));
        return answer;
    }

    private static JsonObject refusal(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return error;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
