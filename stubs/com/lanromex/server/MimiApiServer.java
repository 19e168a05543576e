package com.lanromex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST API server, which cannot be had here: a small in-memory server on
 * 127.0.0.1 that does the work of every endpoint the app calls, below /api/, with the app's wire
 * names (UPPER_CAMEL_CASE). Every reply is computed from what earlier requests stored. Uploaded
 * photos are served back under /photos/.
 *
 * Run on its own with {@code main} (an optional port as the argument), or start it in-process.
 */
public class MimiApiServer {

    private static final int OPEN = 0, DECLINED = 1, ACCEPTED = 2, CLOSED = 4;

    private final HttpServer httpServer;
    private final Gson gson = new Gson();

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, Event> events = new LinkedHashMap<>();
    private final Map<String, JsonObject> openings = new LinkedHashMap<>();
    /** Device registrations (platform and token) by user id. */
    public final Map<String, List<JsonObject>> devices = new HashMap<>();
    private int nextId = 1;

    private static class Connection {
        String id, requesterId, targetId, createdDate;
        boolean approved;
        List<String> favoriteOf = new ArrayList<>();
    }

    private static class Event {
        String id, ownerId, sitterId, postedDate;
        JsonObject fields;
        /** Sitter id to its answer: OPEN, DECLINED, ACCEPTED or CLOSED. */
        Map<String, Integer> invites = new LinkedHashMap<>();
        int status = 2;
    }

    private static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code) {
            this.code = code;
        }
    }

    private interface Route {
        Object handle(String caller, Matcher path, HttpExchange exchange) throws IOException;
    }

    private final List<Object[]> routes = new ArrayList<>();

    private MimiApiServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.createContext("/", this::dispatch);
        defineRoutes();
    }

    public static MimiApiServer start(int port) throws IOException {
        MimiApiServer server = new MimiApiServer(port);
        server.httpServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        MimiApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server stand-in listening at " + server.baseUrl());
    }

    /** The base URL the app takes as its API URL, ending in "/api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/api/";
    }

    public void stop() {
        httpServer.stop(0);
    }

    public synchronized JsonObject user(String userId) {
        return users.get(userId);
    }

    public synchronized byte[] photo(String userId) {
        return photos.get(userId);
    }

    private void route(String method, String path, boolean open, Route route) {
        routes.add(new Object[]{method, Pattern.compile("/api/" + path.replaceAll("\\{\\w+}", "([^/]+)")), open, route});
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        Object reply = null;
        if (path.startsWith("/photos/") && photos.containsKey(path.substring(8).split("-")[0])) {
            send(exchange, 200, photos.get(path.substring(8).split("-")[0]), "image/jpeg");
            return;
        }
        try {
            code = 404;
            for (Object[] route : routes) {
                Matcher matcher = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(exchange.getRequestMethod()) && matcher.matches()) {
                    String caller = (Boolean) route[2] ? null : authorize(exchange, matcher.group(1));
                    reply = ((Route) route[3]).handle(caller, matcher, exchange);
                    code = 200;
                    break;
                }
            }
        } catch (HttpError e) {
            code = e.code;
        }
        byte[] body = code == 200 && reply != null ? gson.toJson(reply).getBytes(StandardCharsets.UTF_8) : new byte[0];
        send(exchange, code, body, "application/json");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The caller's user id, when the M-Key is set and the bearer token is a live session of userId. */
    private String authorize(HttpExchange exchange, String userId) {
        String key = exchange.getRequestHeaders().getFirst("M-Key");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (key == null || key.isEmpty() || authorization == null || !authorization.startsWith("Bearer ")
                || !userId.equals(tokens.get(authorization.substring(7)))) {
            throw new HttpError(401);
        }
        return userId;
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonElement json(HttpExchange exchange) throws IOException {
        String text = new String(read(exchange), StandardCharsets.UTF_8);
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean flag(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    private static String digits(String phoneNumber) {
        return phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");
    }

    private String newId(String prefix) {
        return prefix + nextId++;
    }

    private static <T> T found(T value) {
        if (value == null) {
            throw new HttpError(404);
        }
        return value;
    }

    private static void require(boolean allowed, int code) {
        if (!allowed) {
            throw new HttpError(code);
        }
    }

    private String newSession(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    private JsonObject session(String userId) {
        JsonObject response = new JsonObject();
        response.addProperty("AccessToken", newSession(userId));
        response.add("User", users.get(userId));
        return response;
    }

    /** Sets the names, the number and its display form, and the type from the request's fields. */
    private static void applyProfile(JsonObject user, JsonObject body) {
        for (String name : new String[]{"FirstName", "LastName", "EmailAddress", "CellNumber", "Rate",
                "EmailNotifications", "TextNotifications", "Timezone", "CultureCode"}) {
            if (body.has(name)) {
                user.add(name, body.get(name));
            }
        }
        user.addProperty("FullName", (text(user, "FirstName") + " " + text(user, "LastName")).trim());
        String number = digits(text(user, "CellNumber"));
        user.addProperty("CellNumberDisplay", number.length() == 10
                ? "(" + number.substring(0, 3) + ") " + number.substring(3, 6) + "-" + number.substring(6) : text(user, "CellNumber"));
        boolean parent = flag(user, "IsParent"), sitter = flag(user, "IsSitter");
        user.addProperty("IsBoth", parent && sitter);
        user.addProperty("TypeDisplay", parent && sitter ? "Parent and sitter" : parent ? "Parent" : sitter ? "Sitter" : "");
    }

    private JsonObject connectionView(Connection connection, String caller) {
        boolean asked = caller.equals(connection.targetId);
        JsonObject view = new JsonObject();
        view.addProperty("ConnectionId", connection.id);
        view.addProperty("RequestedBy", connection.requesterId);
        view.add("User", users.get(caller));
        view.add("ConnectedUser", users.get(asked ? connection.requesterId : connection.targetId));
        view.addProperty("AllowApproval", !connection.approved && asked);
        view.addProperty("IsApproved", connection.approved);
        view.addProperty("IsPending", !connection.approved && !asked);
        view.addProperty("AllowFavorite", connection.approved);
        view.addProperty("IsFavorite", connection.favoriteOf.contains(caller));
        view.addProperty("AllowDelete", connection.approved);
        view.addProperty("CreatedDate", connection.createdDate);
        return view;
    }

    private Connection connectionOf(String caller, String connectionId) {
        Connection connection = found(connections.get(connectionId));
        require(caller.equals(connection.requesterId) || caller.equals(connection.targetId), 403);
        return connection;
    }

    private Connection between(String first, String second) {
        for (Connection connection : connections.values()) {
            if ((connection.requesterId.equals(first) && connection.targetId.equals(second))
                    || (connection.requesterId.equals(second) && connection.targetId.equals(first))) {
                return connection;
            }
        }
        return null;
    }

    private JsonObject address(String userId, String addressId) {
        for (JsonObject address : addresses.getOrDefault(userId, new ArrayList<JsonObject>())) {
            if (address.get("AddressId").getAsString().equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    private JsonObject eventView(Event event, String caller) {
        JsonObject view = event.fields.deepCopy();
        view.addProperty("EventId", event.id);
        view.add("User", users.get(event.ownerId));
        view.add("Address", address(event.ownerId, text(event.fields, "AddressId")));
        view.addProperty("PostedDate", event.postedDate);
        view.add("Sitter", event.sitterId == null ? JsonNull.INSTANCE : users.get(event.sitterId));
        JsonArray invites = new JsonArray();
        for (Map.Entry<String, Integer> invite : event.invites.entrySet()) {
            if (invite.getValue() == OPEN || invite.getValue() == ACCEPTED) {
                JsonObject item = new JsonObject();
                item.addProperty("BroadcastId", event.id + "-" + invite.getKey());
                item.add("Sitter", users.get(invite.getKey()));
                item.addProperty("BroadcastDate", event.postedDate);
                item.addProperty("Accepted", invite.getValue() == ACCEPTED);
                invites.add(item);
            }
        }
        view.add("Invites", invites);
        view.addProperty("SitterStatusId", event.status);
        boolean owner = caller.equals(event.ownerId);
        view.addProperty("AllowEdit", owner);
        view.addProperty("AllowDelete", owner);
        view.addProperty("AllowResponse", event.status == 2 && Integer.valueOf(OPEN).equals(event.invites.get(caller)));
        return view;
    }

    private Event ownedEvent(String caller, String eventId) {
        Event event = found(events.get(eventId));
        require(caller.equals(event.ownerId), 403);
        return event;
    }

    private void setEventFields(Event event, JsonObject body) {
        event.fields = new JsonObject();
        for (String name : new String[]{"Title", "ParentNotes", "AddressId", "Starting", "Ending", "NumberOfKids"}) {
            if (body.has(name)) {
                event.fields.add(name, body.get(name));
            }
        }
        Map<String, Integer> invites = new LinkedHashMap<>();
        if (body.has("Sitters")) {
            for (JsonElement sitter : body.getAsJsonArray("Sitters")) {
                invites.put(sitter.getAsString(), event.invites.getOrDefault(sitter.getAsString(), OPEN));
            }
        }
        event.invites = invites;
    }

    /** Back to 2 while any invite is open, else 3: no sitter can still answer. */
    private static void reopen(Event event) {
        event.sitterId = null;
        event.status = event.invites.containsValue(OPEN) ? 2 : 3;
    }

    private JsonObject openingView(JsonObject opening) {
        JsonObject view = opening.deepCopy();
        view.add("Sitter", users.get(text(opening, "SitterId")));
        view.add("User", text(opening, "UserId") == null ? JsonNull.INSTANCE : users.get(text(opening, "UserId")));
        return view;
    }

    private JsonObject ownOpening(String caller, String openingId) {
        JsonObject opening = found(openings.get(openingId));
        require(caller.equals(text(opening, "SitterId")), 403);
        return opening;
    }

    private boolean connected(String first, String second) {
        Connection connection = between(first, second);
        return connection != null && connection.approved;
    }

    private void defineRoutes() {
        route("POST", "auth/register/{mode}", true, (caller, path, exchange) -> {
            require(exchange.getRequestHeaders().getFirst("M-Key") != null, 401);
            JsonObject body = json(exchange).getAsJsonObject();
            String email = text(body, "EmailAddress");
            for (JsonObject user : users.values()) {
                require(!text(user, "EmailAddress").equalsIgnoreCase(email), 409);
            }
            JsonObject user = new JsonObject();
            String userId = newId("u");
            user.addProperty("UserId", userId);
            user.addProperty("IsParent", flag(body, "IsParent"));
            user.addProperty("IsSitter", flag(body, "IsSitter"));
            applyProfile(user, body);
            users.put(userId, user);
            passwords.put(userId, text(body, "Password"));
            return session(userId);
        });
        route("POST", "auth/login/{mode}", true, (caller, path, exchange) -> {
            require(exchange.getRequestHeaders().getFirst("M-Key") != null, 401);
            JsonObject body = json(exchange).getAsJsonObject();
            for (JsonObject user : users.values()) {
                String userId = text(user, "UserId");
                if (text(user, "EmailAddress").equalsIgnoreCase(text(body, "EmailAddress"))
                        && passwords.get(userId).equals(text(body, "Password"))) {
                    return session(userId);
                }
            }
            throw new HttpError(401);
        });
        route("POST", "auth/logout/{userId}", false, (caller, path, exchange) -> {
            tokens.remove(exchange.getRequestHeaders().getFirst("Authorization").substring(7));
            return new JsonObject();
        });

        route("GET", "profiles/{userId}", false, (caller, path, exchange) -> users.get(caller));
        route("PUT", "profiles/{userId}", false, (caller, path, exchange) -> {
            applyProfile(users.get(caller), json(exchange).getAsJsonObject());
            return users.get(caller);
        });
        route("POST", "profiles/{userId}/photo", false, (caller, path, exchange) -> {
            photos.put(caller, filePart(exchange));
            users.get(caller).addProperty("PhotoUrl", baseUrl().replace("/api/", "/photos/") + caller + "-" + nextId++ + ".jpg");
            return users.get(caller);
        });
        route("POST", "profiles/{userId}/connections/search", false, (caller, path, exchange) -> {
            List<String> numbers = new ArrayList<>();
            for (JsonElement number : json(exchange).getAsJsonArray()) {
                numbers.add(digits(number.getAsString()));
            }
            JsonArray found = new JsonArray();
            for (JsonObject user : users.values()) {
                String number = digits(text(user, "CellNumber"));
                if (!number.isEmpty() && numbers.contains(number) && !caller.equals(text(user, "UserId"))) {
                    found.add(user);
                }
            }
            return found;
        });
        route("GET", "profiles/{userId}/connections", false, (caller, path, exchange) -> {
            JsonArray list = new JsonArray();
            for (Connection connection : connections.values()) {
                if (caller.equals(connection.requesterId) || caller.equals(connection.targetId)) {
                    list.add(connectionView(connection, caller));
                }
            }
            return list;
        });
        route("POST", "profiles/{userId}/connections/{connectedUserId}", false, (caller, path, exchange) -> {
            String other = path.group(2);
            found(users.get(other));
            require(!other.equals(caller) && between(caller, other) == null, 409);
            Connection connection = new Connection();
            connection.id = newId("c");
            connection.requesterId = caller;
            connection.targetId = other;
            connection.createdDate = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
            connections.put(connection.id, connection);
            return connectionView(connection, caller);
        });
        route("PUT", "profiles/{userId}/connections/{connectionId}/favorite/{isFavorite}", false, (caller, path, exchange) -> {
            Connection connection = connectionOf(caller, path.group(2));
            require(connection.approved, 403);
            connection.favoriteOf.remove(caller);
            if (Boolean.parseBoolean(path.group(3))) {
                connection.favoriteOf.add(caller);
            }
            return null;
        });
        route("PUT", "profiles/{userId}/connections/{connectionId}/{approved}", false, (caller, path, exchange) -> {
            Connection connection = connectionOf(caller, path.group(2));
            require(caller.equals(connection.targetId) && !connection.approved, 403);
            if (Boolean.parseBoolean(path.group(3))) {
                connection.approved = true;
            } else {
                connections.remove(connection.id);
            }
            return connectionView(connection, caller);
        });
        route("DELETE", "profiles/{userId}/connections/{connectionId}", false, (caller, path, exchange) -> {
            Connection connection = connectionOf(caller, path.group(2));
            connections.remove(connection.id);
            return connectionView(connection, caller);
        });

        route("GET", "profiles/{userId}/addresses", false, (caller, path, exchange) ->
                addresses.getOrDefault(caller, new ArrayList<JsonObject>()));
        route("POST", "profiles/{userId}/addresses", false, (caller, path, exchange) -> {
            JsonObject address = json(exchange).getAsJsonObject();
            List<JsonObject> own = addresses.computeIfAbsent(caller, k -> new ArrayList<JsonObject>());
            address.addProperty("AddressId", newId("a"));
            address.addProperty("IsDefault", own.isEmpty());
            own.add(address);
            return address;
        });

        route("POST", "calendar/{userId}/events", false, (caller, path, exchange) -> {
            Event event = new Event();
            event.id = newId("e");
            event.ownerId = caller;
            event.postedDate = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
            setEventFields(event, json(exchange).getAsJsonObject());
            events.put(event.id, event);
            return eventView(event, caller);
        });
        route("GET", "calendar/{userId}/events", false, (caller, path, exchange) -> {
            JsonArray list = new JsonArray();
            for (Event event : events.values()) {
                if (caller.equals(event.ownerId) || event.invites.containsKey(caller) || caller.equals(event.sitterId)) {
                    list.add(eventView(event, caller));
                }
            }
            return list;
        });
        route("PUT", "calendar/{userId}/events/{eventId}", false, (caller, path, exchange) -> {
            Event event = ownedEvent(caller, path.group(2));
            setEventFields(event, json(exchange).getAsJsonObject());
            if (event.sitterId != null && !event.invites.containsKey(event.sitterId)) {
                reopen(event);
            }
            return eventView(event, caller);
        });
        route("DELETE", "calendar/{userId}/events/{eventId}", false, (caller, path, exchange) ->
                eventView(events.remove(ownedEvent(caller, path.group(2)).id), caller));
        route("POST", "calendar/{userId}/events/{eventId}/respond", false, (caller, path, exchange) -> {
            Event event = found(events.get(path.group(2)));
            require(event.status == 2 && Integer.valueOf(OPEN).equals(event.invites.get(caller)), 403);
            if (json(exchange).getAsJsonObject().get("BroadcastResponseTypeId").getAsInt() == ACCEPTED) {
                event.invites.put(caller, ACCEPTED);
                event.sitterId = caller;
                event.status = 1;
            } else {
                event.invites.put(caller, DECLINED);
                event.status = event.invites.containsValue(OPEN) ? 2 : 3;
            }
            return eventView(event, caller);
        });
        route("POST", "calendar/{userId}/events/{eventId}/removesitter", false, (caller, path, exchange) -> {
            Event event = found(events.get(path.group(2)));
            require(event.sitterId != null && (caller.equals(event.ownerId) || caller.equals(event.sitterId)), 403);
            boolean inviteNonResponders = flag(json(exchange).getAsJsonObject(), "InviteNonResponders");
            event.invites.put(event.sitterId, CLOSED);
            if (caller.equals(event.ownerId) && !inviteNonResponders) {
                event.invites.replaceAll((sitter, answer) -> answer == OPEN ? CLOSED : answer);
            }
            reopen(event);
            return eventView(event, caller);
        });

        route("POST", "calendar/{userId}/openings", false, (caller, path, exchange) -> {
            JsonObject opening = json(exchange).getAsJsonObject();
            opening.addProperty("OpeningId", newId("o"));
            opening.addProperty("SitterId", caller);
            openings.put(text(opening, "OpeningId"), opening);
            return openingView(opening);
        });
        route("GET", "calendar/{userId}/openings", false, (caller, path, exchange) -> {
            JsonArray list = new JsonArray();
            for (JsonObject opening : openings.values()) {
                if (caller.equals(text(opening, "SitterId")) || connected(caller, text(opening, "SitterId"))) {
                    list.add(openingView(opening));
                }
            }
            return list;
        });
        route("PUT", "calendar/{userId}/openings/{openingId}", false, (caller, path, exchange) -> {
            JsonObject opening = ownOpening(caller, path.group(2));
            JsonObject body = json(exchange).getAsJsonObject();
            for (String name : new String[]{"SitterNotes", "Starting", "Ending"}) {
                opening.add(name, body.get(name));
            }
            return openingView(opening);
        });
        route("DELETE", "calendar/{userId}/openings/{openingId}", false, (caller, path, exchange) ->
                openingView(openings.remove(text(ownOpening(caller, path.group(2)), "OpeningId"))));
        route("POST", "calendar/{userId}/openings/{openingId}/claim", false, (caller, path, exchange) -> {
            JsonObject opening = found(openings.get(path.group(2)));
            String sitterId = text(opening, "SitterId");
            require(connected(caller, sitterId) && flag(users.get(caller), "IsParent"), 403);
            require(text(opening, "UserId") == null, 409);
            Event event = new Event();
            event.id = newId("e");
            event.ownerId = caller;
            event.sitterId = sitterId;
            event.status = 1;
            event.postedDate = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date());
            event.fields = new JsonObject();
            event.fields.addProperty("Title", text(users.get(sitterId), "FullName"));
            event.fields.add("ParentNotes", opening.get("SitterNotes"));
            event.fields.add("Starting", opening.get("Starting"));
            event.fields.add("Ending", opening.get("Ending"));
            event.invites.put(sitterId, ACCEPTED);
            events.put(event.id, event);
            opening.addProperty("UserId", caller);
            opening.addProperty("EventId", event.id);
            return eventView(event, caller);
        });

        route("POST", "notifications/app/{userId}", false, (caller, path, exchange) -> {
            devices.computeIfAbsent(caller, k -> new ArrayList<JsonObject>()).add(json(exchange).getAsJsonObject());
            return true;
        });
    }

    /** The bytes of the first part of a multipart/form-data body. */
    private static byte[] filePart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(exchange);
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, headerEnd, indexOf(body, boundary, 0)) + headerEnd.length;
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), start);
        require(start >= headerEnd.length && end > 0, 400);
        byte[] file = new byte[end - start];
        System.arraycopy(body, start, file, 0, file.length);
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
