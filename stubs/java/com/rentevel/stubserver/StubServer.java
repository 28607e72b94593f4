/*
 * Replacement for the app's own REST server (com.rentevel.api.ElixrApi) and for Foursquare's API
 * (com.rentevel.foursquare.api.FoursquareService), neither of which can be had here. One small
 * HTTP server on 127.0.0.1 (port 8642 unless told otherwise) keeps everything in memory (Store,
 * started from seed.json) and computes each answer from what is stored and from the request:
 *   /api/v2/...     the app's API (ElixrRoutes), JSON in the shapes the app's deserializers read
 *   /foursquare/... venue search, venue hours, users/self and a tiny OAuth code/token exchange
 *   /tumblr/...     a plain stand-in for Tumblr's xAuth sign-in and user info
 *   /media/...      uploaded photos and the default avatar
 * Tests start it in-process with new StubServer(0).start(); main() starts it alone.
 */
package com.rentevel.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers every request from one loopback HttpServer. dispatch turns each exchange into a Request
 * holding query, form or multipart fields, uploaded files and path groups. It then tries the
 * routes in registration order and runs the first whose pattern and method both match, holding the
 * Store's lock so handlers never overlap. A path that matches only under another method gets 405,
 * and no match gets 404. handle turns an ApiException into an error body with its status and any
 * other RuntimeException into a 500. ElixrRoutes registers its routes before the media, Foursquare
 * and Tumblr routes.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8642;
    static final String DEFAULT_AVATAR = "avatar-default.png";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    final String baseUrl;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        store.putMedia(DEFAULT_AVATAR, "image/png", defaultAvatar());
        new ElixrRoutes(this, store).register();
        registerOutsideRoutes();
    }

    public StubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer stubServer = new StubServer(port).start();
        System.out.println("Replacement server listening on " + stubServer.getBaseUrl());
    }

    // ---------------------------------------------------------------- plumbing

    interface Handler {
        Reply handle(Request request);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** Paths are written like "/api/v2/checkin/{id}/"; the trailing slash is optional. */
    void route(String method, String path, Handler handler) {
        String regex = path.replaceAll("\\{[a-z_]+\\}", "([^/]+)");
        if (regex.endsWith("/")) {
            regex += "?";
        }
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    /** An answer that ends the request with an error in the app's shape. */
    static class ApiException extends RuntimeException {
        final int status;

        ApiException(int status, String text) {
            super(text);
            this.status = status;
        }
    }

    static class Part {
        final String filename, contentType;
        final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static class Request {
        String method, path, authorization;
        List<String> groups = new ArrayList<>();
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Part> files = new HashMap<>();

        String group(int index) {
            return groups.get(index);
        }

        /** A form or multipart field, else a query parameter; null when absent. */
        String param(String name) {
            return fields.containsKey(name) ? fields.get(name) : query.get(name);
        }

        String required(String name) {
            String value = param(name);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiException(400, "The field " + name + " is required.");
            }
            return value.trim();
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(400, "The field " + name + " must be a whole number.");
            }
        }

        Double doubleParam(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                return null;
            }
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(400, "The field " + name + " must be a number.");
            }
        }
    }

    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=UTF-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply empty() {
            return new Reply(200, null, new byte[0]);
        }

        static Reply error(int status, String text) {
            JsonObject error = new JsonObject();
            error.addProperty("error_text", text);
            error.addProperty("status_code", status);
            JsonObject body = new JsonObject();
            body.add("error", error);
            return json(status, body);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (ApiException e) {
            reply = Reply.error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        exchange.sendResponseHeaders(reply.status, (reply.body.length == 0) ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getRawPath();
        request.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), request.fields);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
            if (boundary.find()) {
                parseMultipart(body, boundary.group(1), request);
            }
        }

        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(request.path);
            if (matcher.matches()) {
                pathKnown = true;
                if (route.method.equals(request.method)) {
                    for (int i = 1; i <= matcher.groupCount(); i++) {
                        request.groups.add(decode(matcher.group(i)));
                    }
                    synchronized (store) {
                        return route.handler.handle(request);
                    }
                }
            }
        }
        return pathKnown ? Reply.error(405, "Method not allowed") : Reply.error(404, "Not found: " + request.path);
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
            }
        }
    }

    /** Parts as Retrofit writes them: text parts become fields, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blankLine, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + blankLine.length, next - 2);
            String name = headerValue(headers, "\\bname=\"([^\"]*)\"");
            String filename = headerValue(headers, "filename=\"([^\"]*)\"");
            if (name != null && filename != null) {
                request.files.put(name, new Part(filename, headerValue(headers, "(?i)content-type:\\s*([^\\r\\n]+)"), data));
            } else if (name != null) {
                request.fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            position = next;
        }
    }

    private static String headerValue(String headers, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(headers);
        return matcher.find() ? matcher.group(1).trim() : null;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] defaultAvatar() {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x8D, 0x99, 0xA6));
        graphics.fillOval(0, 0, 120, 120);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- media, Foursquare, Tumblr

    private void registerOutsideRoutes() {
        route("GET", "/media/{name}", request -> {
            Store.Media media = store.media.get(request.group(0));
            if (media == null) {
                throw new ApiException(404, "No such file.");
            }
            return new Reply(200, media.contentType, media.bytes);
        });

        route("GET", "/foursquare/v2/venues/search", this::foursquareVenueSearch);
        route("GET", "/foursquare/v2/venues/{venue_id}/hours", this::foursquareVenueHours);
        route("GET", "/foursquare/v2/users/self", request -> {
            String userId = store.foursquareTokens.get(String.valueOf(request.param("oauth_token")));
            Store.FoursquareUser user = Store.first(store.foursquareUsers, u -> u.id.equals(userId));
            if (user == null) {
                return foursquare(401, "invalid_auth", "OAuth token invalid or revoked.", null);
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", user.id);
            json.addProperty("firstName", user.firstName);
            json.addProperty("lastName", user.lastName);
            return foursquare(200, null, null, wrap("user", json));
        });
        // OAuth for the stand-in of Foursquare's native OAuth library: a code for the seeded
        // Foursquare user, then a token for the code (each code works once).
        route("GET", "/foursquare/oauth2/authenticate", request -> {
            if (request.param("client_id") == null || store.foursquareUsers.isEmpty()) {
                return oauthError("invalid_client");
            }
            // Unlike Foursquare, which shows a sign-in page and then redirects back with the code,
            // this stub returns the code at once as JSON and always binds it to the first seeded
            // Foursquare user.
            String code = Store.newToken();
            store.foursquareCodes.put(code, store.foursquareUsers.get(0).id);
            return Reply.json(wrap("code", code));
        });
        route("POST", "/foursquare/oauth2/access_token", request -> {
            // Unlike Foursquare, whose token exchange also needs the client id, client secret and
            // grant type, this stub checks only the code. remove makes each code usable once.
            String userId = store.foursquareCodes.remove(String.valueOf(request.param("code")));
            if (userId == null) {
                return oauthError("invalid_grant");
            }
            String token = Store.newToken();
            store.foursquareTokens.put(token, userId);
            return Reply.json(wrap("access_token", token));
        });

        route("POST", "/tumblr/oauth/access_token", request -> {
            // Unlike Tumblr, whose xAuth endpoint needs a request signed with OAuth 1.0a consumer
            // credentials, this stub checks only the username, ignoring case, and the exact
            // password. The token secret it returns is never stored or checked.
            Store.TumblrAccount account = Store.first(store.tumblrAccounts,
                    a -> a.username.equalsIgnoreCase(String.valueOf(request.param("x_auth_username")))
                            && a.password.equals(request.param("x_auth_password")));
            if (account == null) {
                return Reply.text(401, "Invalid xAuth credentials.");
            }
            String token = Store.newToken();
            store.tumblrTokens.put(token, account);
            return Reply.text(200, "oauth_token=" + token + "&oauth_token_secret=" + Store.newToken());
        });
        route("GET", "/tumblr/v2/user/info", request -> {
            String token = request.param("oauth_token");
            // Unlike Tumblr, which checks the OAuth signature, this stub only takes the token from
            // the oauth_token query parameter or pulls it out of the Authorization header, and
            // looks it up.
            if (token == null && request.authorization != null) {
                token = headerValue(request.authorization, "oauth_token=\"([^\"]*)\"");
            }
            Store.TumblrAccount account = store.tumblrTokens.get(String.valueOf(token));
            JsonObject meta = new JsonObject();
            meta.addProperty("status", (account != null) ? 200 : 401);
            meta.addProperty("msg", (account != null) ? "OK" : "Not Authorized");
            JsonObject body = wrap("meta", meta);
            if (account == null) {
                body.add("response", new JsonArray());
                return Reply.json(401, body);
            }
            JsonObject user = new JsonObject();
            user.addProperty("name", account.name);
            user.add("blogs", account.blogs);
            body.add("response", wrap("user", user));
            return Reply.json(body);
        });
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject json = new JsonObject();
        json.add(key, value);
        return json;
    }

    static JsonObject wrap(String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json;
    }

    private static Reply oauthError(String error) {
        return Reply.json(400, wrap("error", error));
    }

    private static Reply foursquare(int code, String errorType, String errorDetail, JsonObject response) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        if (errorType != null) {
            meta.addProperty("errorType", errorType);
            meta.addProperty("errorDetail", errorDetail);
        }
        JsonObject body = wrap("meta", meta);
        body.add("response", (response != null) ? response : new JsonObject());
        return Reply.json(code, body);
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Reply foursquareVenueSearch(Request request) {
        String ll = request.param("ll");
        String[] parts = (ll != null) ? ll.split(",") : new String[0];
        double lat, lng;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return foursquare(400, "param_error", "Must provide a valid ll parameter (lat,lng).", null);
        }
        String query = request.param("query");
        int limit = request.intParam("limit", 30);
        int radius = request.intParam("radius", 0);
        List<Store.Venue> found = Store.where(store.venues.values(), v ->
                (radius <= 0 || distance(lat, lng, v.latitude, v.longitude) <= radius)
                        && (query == null || query.isEmpty() || contains(v.name, query) || contains(v.category, query)));
        found.sort(Comparator.comparingDouble(v -> distance(lat, lng, v.latitude, v.longitude)));
        JsonArray venues = new JsonArray();
        for (Store.Venue venue : found.subList(0, Math.min(found.size(), Math.max(limit, 0)))) {
            JsonObject json = new JsonObject();
            json.addProperty("id", venue.id);
            json.addProperty("name", venue.name);
            JsonArray categories = new JsonArray();
            if (venue.category != null) {
                JsonObject category = new JsonObject();
                category.addProperty("name", venue.category);
                category.addProperty("primary", true);
                categories.add(category);
            }
            json.add("categories", categories);
            JsonObject location = new JsonObject();
            location.addProperty("address", venue.address);
            location.addProperty("city", venue.city);
            location.addProperty("state", venue.state);
            location.addProperty("lat", venue.latitude);
            location.addProperty("lng", venue.longitude);
            location.addProperty("distance", Math.round(distance(lat, lng, venue.latitude, venue.longitude)));
            json.add("location", location);
            venues.add(json);
        }
        return foursquare(200, null, null, wrap("venues", venues));
    }

    private Reply foursquareVenueHours(Request request) {
        Store.Venue venue = store.venues.get(request.group(0));
        if (venue == null) {
            return foursquare(404, "not_found", "Venue " + request.group(0) + " not found.", null);
        }
        int today = LocalDate.now().getDayOfWeek().getValue();
        JsonArray timeframes = new JsonArray();
        for (JsonElement element : venue.hours) {
            JsonObject timeframe = element.getAsJsonObject();
            boolean includesToday = false;
            for (JsonElement day : timeframe.getAsJsonArray("days")) {
                includesToday |= day.getAsInt() == today;
            }
            JsonObject json = new JsonObject();
            json.add("days", timeframe.get("days"));
            json.addProperty("includesToday", includesToday);
            json.add("open", timeframe.get("open"));
            timeframes.add(json);
        }
        return foursquare(200, null, null, wrap("hours", wrap("timeframes", timeframes)));
    }

    static boolean contains(String text, String query) {
        return text != null && text.toLowerCase().contains(query.trim().toLowerCase());
    }
}
