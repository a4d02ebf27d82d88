package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the company backend, which cannot be had: a small HTTP server on 127.0.0.1 that keeps
 * its data in memory, seeded from stubs/server/seed.json, and answers the app's endpoints (the paths of
 * config.Contants) with the JSON shapes its beans read, or an HTML page for the WebView endpoints.
 * Start: {@code mvn -B test-compile exec:java} (port: system property carobject.port, default 8080).
 */
public class Backend {

    /** One endpoint: gets the request's parameters, answers a JSON object or an HTML page (String). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A request's method and its parameters (query string and form body together). */
    public static class Req {
        public final String method;
        public final Map<String, String> params;

        Req(String method, Map<String, String> params) {
            this.method = method;
            this.params = params;
        }

        /** The parameter, or "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public final JSONObject db;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;

    public Backend(JSONObject seed) {
        this.db = seed;
        AccountRoutes.register(this);
        LineRoutes.register(this);
        TaskRoutes.register(this);
        AttendanceRoutes.register(this);
        ApplyRoutes.register(this);
        OrgRoutes.register(this);
    }

    /** Loads the seed file (system property carobject.seed, default stubs/server/seed.json). */
    public static JSONObject loadSeed() throws Exception {
        File f = new File(System.getProperty("carobject.seed", "stubs/server/seed.json"));
        return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    /** Starts a backend seeded afresh on 127.0.0.1:port (0 picks a free port). */
    public static Backend start(int port) throws Exception {
        Backend b = new Backend(loadSeed());
        b.listen(port);
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets the route for a path; returns the one it replaces. */
    public Route route(String path, Route r) {
        return routes.put(path, r);
    }

    private void listen(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            Map<String, String> params = new HashMap<>();
            parse(uri.getRawQuery(), params);
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            parse(body.toString("UTF-8"), params);
            Route r = routes.get(uri.getPath().substring(1));
            Object out;
            int code = 200;
            if (r == null) {
                code = 404;
                out = fail("no such endpoint: " + uri.getPath());
            } else {
                synchronized (this) {
                    out = r.handle(new Req(ex.getRequestMethod(), params));
                }
            }
            boolean html = out instanceof String;
            byte[] bytes = (html ? (String) out
                    : JSON.toJSONString(out, SerializerFeature.WriteMapNullValue)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + ";charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            OutputStream os = ex.getResponseBody();
            os.write(bytes);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] bytes = JSON.toJSONString(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, bytes.length);
                ex.getResponseBody().write(bytes);
            } catch (Exception ignored) {
            }
            ex.close();
        }
    }

    private static void parse(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // ---- helpers for the route classes ----

    /** {"status":"1","msg":"成功","data":data} */
    public static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", "1");
        o.put("msg", "成功");
        o.put("data", data);
        return o;
    }

    /** {"status":"1","msg":msg} */
    public static JSONObject okMsg(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", "1");
        o.put("msg", msg);
        return o;
    }

    /** {"status":"0","msg":msg} */
    public static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", "0");
        o.put("msg", msg);
        return o;
    }

    /** The table of that name, created empty when the seed has none. */
    public JSONArray table(String name) {
        JSONArray t = db.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            db.put(name, t);
        }
        return t;
    }

    /** The rows of a table that match. */
    public List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first row whose field equals value (compared as strings), or null. */
    public JSONObject first(String table, String field, String value) {
        List<JSONObject> rows = where(table, r -> value != null && value.equals(r.getString(field)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row with a new numeric "id" field (one more than the largest) and returns it. */
    public JSONObject insert(String table, JSONObject row) {
        return insert(table, "id", row);
    }

    /** Adds a row with a new numeric id in the given field and returns it. */
    public JSONObject insert(String table, String idField, JSONObject row) {
        long max = 0;
        for (JSONObject r : where(table, r -> true)) {
            try {
                max = Math.max(max, Long.parseLong(r.getString(idField)));
            } catch (NumberFormatException | NullPointerException ignored) {
            }
        }
        row.put(idField, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** pageNumber is a row offset, pageSize a count (default 10). */
    public static <T> List<T> page(List<T> rows, Req req) {
        int from = Math.max(0, req.i("pageNumber", 0));
        int size = req.i("pageSize", 10);
        if (from >= rows.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(size, 0))));
    }

    /** A plain HTML page with a title and body (already escaped where needed). */
    public static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    public static String esc(Object s) {
        return String.valueOf(s == null ? "" : s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws Exception {
        Backend b = start(Integer.getInteger("carobject.port", 8080));
        System.out.println("backend stand-in listening on http://127.0.0.1:" + b.port() + "/");
        Thread.currentThread().join();
    }
}
