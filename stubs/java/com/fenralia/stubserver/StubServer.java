package com.fenralia.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's server: one small HTTP server on a free loopback port that computes
 * every answer from the plain data files in stubs/data (read from the class path under
 * stubdata/) and from what was posted to it. Each area of the app registers its routes in a
 * class of its own, named in ROUTE_CLASSES. The app reaches it through a saved HOST_CONFIG.
 */
public class StubServer {
    /** One answer: a JSON-able object, a byte[] (served as a file) or a {@link File}. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** A file body with its content type. */
    public static final class File {
        public final byte[] bytes;
        public final String contentType;

        public File(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            body = readAll(exchange.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), query);
            }
        }

        /** A query or form parameter, or the fallback when absent or empty. */
        public String param(String name, String fallback) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            return Integer.parseInt(param(name, String.valueOf(fallback)));
        }

        public JSONObject json() {
            return JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static final String[] ROUTE_CLASSES = {
            "com.fenralia.stubserver.AudioRoutes",
            "com.fenralia.stubserver.PoliticsRoutes",
            "com.fenralia.stubserver.DetailRoutes",
            "com.fenralia.stubserver.AskRoutes",
    };

    private static final Map<String, Route> routes = new LinkedHashMap<>();
    private static final Map<String, JSONArray> data = new HashMap<>();
    private static HttpServer server;

    /** Adds a route; a path ending in '*' matches every path that starts with what precedes it. */
    public static void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts the server once and returns its base URL, "http://127.0.0.1:port/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            for (String name : ROUTE_CLASSES) {
                try {
                    Class.forName(name).getMethod("register").invoke(null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(name, e);
                }
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        return baseUrl();
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The records of a data file, loaded once; routes may add to them (what was posted). */
    public static synchronized JSONArray data(String name) {
        return data.computeIfAbsent(name, n -> JSON.parseArray(new String(resource(n), StandardCharsets.UTF_8)));
    }

    /** The bytes of a data file. */
    public static byte[] resource(String name) {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubdata/" + name)) {
            if (in == null) throw new IllegalArgumentException("no data file " + name);
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Route find(String path) {
        Route route = routes.get(path);
        if (route != null) return route;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) return entry.getValue();
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Route route = find(exchange.getRequestURI().getPath());
            Object answer = route == null ? null : route.answer(new Request(exchange));
            if (route == null) {
                status = 404;
                out = "{\"state\":false,\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof File) {
                out = ((File) answer).bytes;
                type = ((File) answer).contentType;
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                out = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = JSON.toJSONString(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** The server's answer for a refused request: {"state":false,"message":...}. */
    public static JSONObject error(String message) {
        JSONObject answer = new JSONObject();
        answer.put("state", false);
        answer.put("message", message);
        return answer;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
