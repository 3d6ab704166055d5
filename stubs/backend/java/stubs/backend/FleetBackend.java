package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the fleet backend (v3 under /api/prod/v3.02/, v4 under /api/v4/) and the directions
 * service (/directions/v1/) on 127.0.0.1, answering from seed.json and in-memory state.
 * Standalone: main takes an optional port (default 8089).
 */
public final class FleetBackend {

    static final String V3 = "/api/prod/v3.02/", V4 = "/api/v4/", DIRECTIONS = "/directions/v1/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Answers a request with a JsonElement (or anything Gson writes), or a Reply for another status. */
    interface Handler {
        Object handle(Req req);
    }

    record Reply(int status, Object body) {
    }

    record Part(String name, String filename, int size) {
    }

    /** A reply that is not JSON, e.g. a web page or an image. */
    record Raw(int status, String type, byte[] bytes) {
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {
    }

    /** Ends a request with an error body in the form of the API called; fields name wrong request fields. */
    static final class Fail extends RuntimeException {
        final int http;
        final Map<String, String> fields;

        Fail(int http, String key, String message) {
            this(http, Map.of(key, message));
        }

        Fail(int http, Map<String, String> fields) {
            super(fields.values().iterator().next());
            this.http = http;
            this.fields = fields;
        }
    }

    static final class Req {
        final Map<String, String> vars = new HashMap<>(), query = new HashMap<>();
        final HttpExchange exchange;
        final byte[] body;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            decode(exchange.getRequestURI().getRawQuery(), query);
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
        }

        private static Map<String, String> decode(String raw, Map<String, String> into) {
            for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            return into;
        }

        /** The fields of an application/x-www-form-urlencoded body. */
        Map<String, String> form() {
            return decode(new String(body, StandardCharsets.UTF_8), new HashMap<>());
        }

        /** Scheme, host and port the client reached this server at, for links in replies. */
        String base() {
            return "http://" + (header("Host") != null ? header("Host") : exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort());
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        long id(String var) {
            try {
                return Long.parseLong(vars.get(var));
            } catch (NumberFormatException e) {
                throw new Fail(404, "error.notFound", "No " + var + " " + vars.get(var));
            }
        }

        Double number(String name) {
            try {
                return query.getOrDefault(name, "").isEmpty() ? null : Double.valueOf(query.get(name));
            } catch (NumberFormatException e) {
                throw new Fail(400, name, "Not a number: " + query.get(name));
            }
        }

        JsonObject json() {
            try {
                return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(400, "error.badRequest", "The body is not a JSON object");
            }
        }

        /** The token of "Authorization: Bearer ...", or null. */
        String bearer() {
            String value = header("Authorization");
            return value != null && value.startsWith("Bearer ") ? value.substring(7).trim() : null;
        }

        /** E-mail and password of "Authorization: Basic ...", or null. */
        String[] basic() {
            String value = header("Authorization");
            try {
                String[] pair = new String(Base64.getDecoder().decode(value.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
                return value.startsWith("Basic ") && pair.length == 2 ? pair : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The parts of a multipart/form-data body. */
        List<Part> parts() {
            String type = String.valueOf(header("Content-Type"));
            if (!type.contains("boundary=")) throw new Fail(400, "error.badRequest", "Expected a multipart/form-data body");
            String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
            // ISO-8859-1 keeps one char per byte, so lengths in the text are byte counts.
            String[] chunks = ("\r\n" + new String(body, StandardCharsets.ISO_8859_1)).split(Pattern.quote(boundary));
            List<Part> parts = new ArrayList<>();
            for (String chunk : chunks) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = chunk.substring(0, split);
                parts.add(new Part(attribute(head, "name"), attribute(head, "filename"), chunk.length() - split - 4));
            }
            return parts;
        }

        private static String attribute(String head, String name) {
            Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();
    private String failNext;
    final Accounts accounts;
    final Catalog catalog;
    final Rentals rentals;

    private FleetBackend(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = FleetBackend.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        accounts = new Accounts(this, seed);
        rentals = new Rentals(this, seed);
        catalog = new Catalog(this, seed);
        new Web(this, seed);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
    }

    public static FleetBackend start(int port) throws IOException {
        FleetBackend backend = new FleetBackend(port);
        backend.server.start();
        log("listening on http://127.0.0.1:" + port + " (v3 " + V3 + ", v4 " + V4 + ", directions " + DIRECTIONS + ")");
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    /** The last e-mail or SMS sent to the address or phone number (codes go there), or null. */
    public synchronized String lastMail(String email) {
        return accounts.mails.get(email.toLowerCase());
    }

    /** The names of the tracking events received so far, oldest first. */
    public synchronized List<String> trackedEvents() {
        return accounts.events.stream().map(event -> string(event, "eventName")).toList();
    }

    /** How long v4 tokens issued from now on stay valid. */
    public synchronized void setTokenLifetimeMillis(long millis) {
        accounts.tokenLifetimeMillis = millis;
    }

    /** The next request to a path ending so fails as if the vehicle could not be reached. */
    public synchronized void failNextRequest(String pathEnd) {
        failNext = pathEnd;
    }

    /** The reservation's hold time runs out now, as if its end time had passed. */
    public synchronized void expireReservation(int reservationId) {
        rentals.expire(reservationId);
    }

    /** Registers a route; the "{name}" segments of the template reach the handler as vars. */
    void on(String method, String template, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        while (m.find()) names.add(m.group(1));
        routes.add(new Route(method, Pattern.compile(template.replace(".", "\\.").replaceAll("\\{\\w+}", "([^/]+)") + "/?"), names, handler));
    }

    static void log(String line) {
        System.out.println("[fleet-backend] " + line);
    }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) object.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return object;
    }

    /** The v4 envelope {"status", "data"}. */
    static JsonObject envelope(String status, Object data) {
        return obj("status", status, "data", data);
    }

    /** A member as trimmed text; "" when missing or null. */
    static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    /** The objects of a seed array; changes to them stay in memory. */
    static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> items = new ArrayList<>();
        seed.getAsJsonArray(name).forEach(item -> items.add(item.getAsJsonObject()));
        return items;
    }

    static double num(JsonObject object, String name) {
        return object.get(name).getAsDouble();
    }

    static int integer(JsonObject object, String name) {
        return object.get(name).getAsInt();
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object result = null;
        try {
            Req req = new Req(exchange);
            synchronized (this) {
                if (failNext != null && path.endsWith(failNext) && (failNext = null) == null) throw new Fail(503, "error.unavailable", "The vehicle can't be reached");
            }
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches() || !(pathKnown = true) || !route.method.equals(exchange.getRequestMethod())) continue;
                for (int i = 0; i < route.names.size(); i++) req.vars.put(route.names.get(i), m.group(i + 1));
                synchronized (this) {
                    result = route.handler.handle(req);
                }
                break;
            }
            if (result == null) throw pathKnown ? new Fail(405, "error.method", exchange.getRequestMethod() + " is not allowed here")
                    : new Fail(404, "error.notFound", "No such endpoint: " + path);
        } catch (Fail fail) {
            result = new Reply(fail.http, errorBody(path, fail));
        } catch (RuntimeException e) {
            result = new Reply(500, errorBody(path, new Fail(500, "error.internal", e.toString())));
        }
        if (!(result instanceof Raw)) {
            Object body = result instanceof Reply reply ? reply.body : result;
            result = new Raw(result instanceof Reply reply ? reply.status : 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = (Raw) result;
        int status = raw.status;
        byte[] bytes = raw.bytes;
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * v4: a status, errors and messages keyed by field or translation key (the BaseResponse form);
     * directions: a bare "error"; v3: a code, the error text and its key.
     */
    private static JsonObject errorBody(String path, Fail fail) {
        if (path.startsWith(DIRECTIONS)) return obj("error", fail.getMessage());
        if (!path.startsWith(V4)) return obj("code", 10000 + fail.http, "error", fail.getMessage(), "key", fail.fields.keySet().iterator().next());
        String status = switch (fail.http) {
            case 400 -> "BAD_REQUEST";
            case 401 -> "UNAUTHORIZED";
            case 403 -> "FORBIDDEN";
            case 404 -> "NOT_FOUND";
            case 409 -> "CONFLICT";
            default -> "ERROR";
        };
        return obj("status", status, "errors", List.of(status), "messages", fail.fields);
    }
}
