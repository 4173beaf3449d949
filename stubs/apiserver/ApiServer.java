// Stand-in for the app's HTTP API server (the product's server can't be had): a small JDK HTTP server
// on 127.0.0.1. POST /api with module/action form fields runs the handler that a module registered;
// GET /files/... serves the files saved by the modules. State lives in memory, seeded per instance
// from stubs/apiserver/<name>.json; every reply is computed from that state and the request.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    /** Answers one module/action: the returned object becomes the reply's data. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    public final UserModule users;
    final LiveModule live;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", this::serveApi);
        http.createContext("/files/", this::serveFile);
        users = new UserModule(this);
        new AppVerModule(this);
        new VodModule(this);
        live = new LiveModule(this);
        new AnchorModule(this);
        new SouyueModule(this);
        new NewsModule(this);
        // modules
    }

    /** Starts a server on 127.0.0.1:port (0: any free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    /** The API address, the value for System.setProperty("api.url", ...). */
    public String url() {
        return root() + "api";
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String module, String action, Handler handler) {
        handlers.put(module + "/" + action, handler);
    }

    /** Stores a file and returns the URL that serves it. */
    public synchronized String saveFile(String name, byte[] data) {
        String path = (files.size() + 1) + "/" + name;
        files.put(path, data);
        return root() + "files/" + path;
    }

    /** A fresh copy of the seed data stubs/apiserver/<name>.json (one JSON object). */
    public JsonObject seed(String name) {
        try (InputStream in = ApiServer.class.getResourceAsStream(name + ".json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Request request = new Request(exchange.getRequestHeaders().getFirst("Content-Type"), body);
        String key = request.get("module") + "/" + request.get("action");
        JsonObject reply = new JsonObject();
        int rc = 0;
        String errorInfo = "";
        String exceptionInfo = "";
        JsonElement data = JsonNull.INSTANCE;
        Handler handler = handlers.get(key);
        if (handler == null) {
            rc = 2;
            errorInfo = "未知的接口 " + key;
        } else {
            try {
                synchronized (this) {
                    data = gson.toJsonTree(handler.handle(request));
                }
            } catch (ApiError e) {
                rc = e.rc;
                errorInfo = e.getMessage();
            } catch (RuntimeException e) {
                rc = 1;
                errorInfo = "服务器错误";
                exceptionInfo = String.valueOf(e);
            }
        }
        reply.addProperty("rc", rc);
        reply.add("data", data);
        reply.addProperty("errorInfo", errorInfo);
        reply.addProperty("exceptionInfo", exceptionInfo);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        if (data == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", data);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
