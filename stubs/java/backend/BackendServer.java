/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 with a free port. Its content is the data in
 * stubs/backend/*.json plus the files that data names (stubs/backend/files), served by the server
 * itself with URLs built from its own address. Answers are computed from that store and the
 * request; changes (logins, posts, ...) stay in the store for later answers. Each area of the app
 * registers its endpoints in its own class (HomeApi, ...).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final String API = "/api/app/";

    private final HttpServer server;
    private final File dataDir;
    private final List<Route> routes = new ArrayList<>();
    final Gson gson = new Gson();
    public final HomeApi home;
    public final NewsApi news;
    public final ArchiveApi archive;
    public final MessageApi message;
    public final MessagePostApi messagePost;
    public final MessageThreadApi messageThread;

    /** Starts the server with the data of stubs/backend (relative to the working directory). */
    public static BackendServer start() throws IOException {
        return start(new File(System.getProperty("backend.data", "stubs/backend")));
    }

    public static BackendServer start(File dataDir) throws IOException {
        BackendServer backend = new BackendServer(dataDir);
        backend.server.start();
        return backend;
    }

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        home = new HomeApi(this);
        news = new NewsApi(this);
        archive = new ArchiveApi(this);
        message = new MessageApi(this);
        messagePost = new MessagePostApi(this);
        messageThread = new MessageThreadApi(this);
    }

    /** The address the app uses as GtmcApplication.baseurl. */
    public String baseUrl() {
        return origin() + API;
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The absolute URL of a file the data names ("files/x.png"), or null for none. */
    public String fileUrl(String file) {
        return file == null || file.isEmpty() ? null : origin() + "/" + file;
    }

    /** A file of the data (stubs/backend/NAME). */
    File dataFile(String name) {
        return new File(dataDir, name);
    }

    /** The bytes of a file of the data as served (a catalog's zip as ArchiveApi serves it). */
    byte[] fileBytes(String name) throws IOException {
        byte[] data = Files.readAllBytes(dataFile(name).toPath());
        return name.endsWith(".zip") ? archive.servedZip(data) : data;
    }

    public void stop() {
        server.stop(0);
    }

    /** Loads one of the data files (stubs/backend/NAME.json). */
    JsonObject load(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name + ".json").toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Registers an endpoint: method ("GET", "POST", ... or "*"), path pattern under /api/app/. */
    void route(String method, String pathRegex, Handler handler) {
        routeAt(method, API + pathRegex, handler);
    }

    /** Registers an endpoint at a path outside /api/app/. */
    void routeAt(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    static Reply html(String body) {
        return new Reply(200, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** A request: path groups, query and form parameters, multipart parts. */
    static class Request {
        final String method;
        final Matcher path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        final List<String[]> multiValues = new ArrayList<>();

        Request(String method, Matcher path) {
            this.method = method;
            this.path = path;
        }

        String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }

        /** All values of a repeated parameter (e.g. group_id[]). */
        List<String> values(String name) {
            List<String> list = new ArrayList<>();
            for (String[] pair : multiValues) if (pair[0].equals(name)) list.add(pair[1]);
            return list;
        }

        void put(String name, String value) {
            params.put(name, value);
            multiValues.add(new String[]{name, value});
        }
    }

    /** A multipart part: a file (with its name) or a plain value. */
    static class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** An answer: JSON or bytes with a type. */
    static class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        static Reply message(int status, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("message", message);
            return json(status, json);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.message(500, String.valueOf(e));
        }
        byte[] body = reply.body;
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        if (path.startsWith("/files/")) return serveFile(exchange, URLDecoder.decode(path.substring(1), "UTF-8"));
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches() || !(route.method.equals("*") || route.method.equals(method))) continue;
            Request request = new Request(method, matcher);
            parseForm(request, exchange.getRequestURI().getRawQuery());
            readBody(request, exchange);
            return route.handler.handle(request);
        }
        return Reply.message(404, "Not Found");
    }

    // Files of the data, with Range support so that downloads can resume.
    private Reply serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(dataDir, name);
        if (name.contains("..") || !file.isFile()) return Reply.message(404, "Not Found");
        byte[] data = fileBytes(name);
        String type = URLConnectionTypes.guess(name);
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
            if (from >= data.length) return new Reply(416, new byte[0], type);
            byte[] part = java.util.Arrays.copyOfRange(data, from, to + 1);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            return new Reply(206, part, type);
        }
        exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
        return new Reply(200, data, type);
    }

    private static void parseForm(Request request, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            request.put(key, value);
        }
    }

    private static void readBody(Request request, HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (b.find()) parseMultipart(request, body, b.group(1));
        }
    }

    private static void parseMultipart(Request request, byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length() + 2;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            int next = text.indexOf("\r\n" + delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = text.substring(headerStart, headerEnd);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (filename.find()) {
                    String fileName = new String(filename.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    request.parts.put(name.group(1) + "#" + request.parts.size(), new Part(fileName, data));
                } else {
                    request.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Content types of the served files. */
    static class URLConnectionTypes {
        static String guess(String name) {
            String type = java.net.URLConnection.guessContentTypeFromName(name);
            if (name.endsWith(".mp4")) return "video/mp4";
            if (name.endsWith(".json")) return "application/json";
            if (name.endsWith(".zip")) return "application/zip";
            return type == null ? "application/octet-stream" : type;
        }
    }
}
