package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the gym chain's API server, which can't be had here: a small HTTP server on
 * 127.0.0.1, written from the app's calls. It serves and changes its own data, loaded from a JSON
 * file (stubs/data/api-data.json): the chain's gyms and features, the locations' features and
 * events, members with passwords, their bookings and wait lists. Event times are hours from the
 * server's start. Run: java stubs.StubApiServer PORT DATA_FILE (the API lives under /v2.5/).
 */
public class StubApiServer {
    private static final long HOUR = 3600_000L;

    private final HttpServer server;
    private final JSONObject data;
    private final long startTime = System.currentTimeMillis();
    private final Map<String, JSONObject> membersByToken = new HashMap<>();
    private final Map<String, List<String>> bookings = new HashMap<>();
    private final Map<String, List<String>> waitLists = new HashMap<>();
    private final List<String> deletedBarcodes = new ArrayList<>();

    public StubApiServer(int port, Path dataFile) throws IOException, JSONException {
        data = new JSONObject(Files.readString(dataFile));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v2.5/", this::handle);
    }

    public static void main(String[] args) throws Exception {
        StubApiServer stub = new StubApiServer(Integer.parseInt(args[0]), Path.of(args[1]));
        stub.start();
        System.out.println("Stub API server on " + stub.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL for ApiConstants.miGymApiBaseUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2.5/";
    }

    /** The barcodes deleted so far, as "member/installation/chain". */
    public List<String> getDeletedBarcodes() {
        return deletedBarcodes;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = exchange.getRequestURI().getRawPath().substring("/v2.5/".length());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            body = route(exchange.getRequestMethod(), path, query);
        } catch (ApiError error) {
            status = error.status;
            body = message(error.getMessage());
        } catch (JSONException exception) {
            status = 500;
            body = message(exception.getMessage());
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String method, String path, Map<String, String> query) throws JSONException {
        switch (method + " " + path) {
            case "GET chain_gyms":
                return chainGyms(query.get("chain_name"), query.getOrDefault("search", ""));
            case "GET chain_features":
                JSONObject features = data.getJSONObject("chains").optJSONObject(query.get("chain_name"));
                if (features == null) throw new ApiError(404, "Unknown chain");
                return features;
            case "GET location/schedule":
                JSONObject location = data.getJSONObject("location_features").optJSONObject(query.get("club_id"));
                return location != null ? location : new JSONObject().put("API_RESPONSE_FAILED", "Unknown location");
            case "GET events":
                return events(List.of(query.getOrDefault("gym_ids", "").split(",")));
            case "POST login":
                return login(query.get("username"), query.get("password"));
            case "GET member":
                return profile(member(query.get("auth_token")));
            case "GET bookings":
                return bookings(member(query.get("auth_token")), query.get("gym_id"));
            case "POST booking":
                return book(member(query.get("auth_token")), event(query.get("gym_id"), query.get("event_id")));
            case "DELETE booking":
                return leave(bookings, member(query.get("auth_token")), event(query.get("gym_id"), query.get("event_id")));
            case "POST waitlist":
                return joinWaitList(member(query.get("auth_token")), event(query.get("gym_id"), query.get("event_id")));
            case "DELETE waitlist":
                return leave(waitLists, member(query.get("auth_token")), event(query.get("gym_id"), query.get("event_id")));
            default:
                if (method.equals("DELETE") && path.matches("[^/]+/devices/[^/]+/[^/]+")) return deleteBarcode(path.split("/"));
                throw new ApiError(404, "Not found");
        }
    }

    private JSONArray chainGyms(String chain, String search) throws JSONException {
        JSONArray gyms = new JSONArray();
        JSONArray all = data.getJSONArray("gyms");
        for (int index = 0; index < all.length(); index++) {
            JSONObject gym = all.getJSONObject(index);
            if (gym.getString("chain_id").equals(chain) && gym.getString("name").toLowerCase().contains(search.trim().toLowerCase())) {
                gyms.put(gym);
            }
        }
        return gyms;
    }

    private JSONArray events(List<String> gymIds) throws JSONException {
        JSONArray events = new JSONArray();
        JSONArray all = data.getJSONArray("events");
        for (int index = 0; index < all.length(); index++) {
            JSONObject event = all.getJSONObject(index);
            if (gymIds.contains(event.getString("gym_id"))) events.put(served(event, "available"));
        }
        return events;
    }

    /** The event as the API gives it: times in milliseconds and the free places. */
    private JSONObject served(JSONObject event, String isAvailable) throws JSONException {
        long start = startTime + Math.round(event.getDouble("start_in_hours") * HOUR);
        JSONObject served = new JSONObject(event.toString());
        for (String key : new String[]{"start_in_hours", "hours", "capacity", "booking_opens_hours_before",
                "booking_closes_hours_before", "cancellation_hours_before"}) {
            served.remove(key);
        }
        return served.put("start_time", start).put("end_time", start + Math.round(event.getDouble("hours") * HOUR))
                .put("booking_open_time", start - Math.round(event.getDouble("booking_opens_hours_before") * HOUR))
                .put("booking_close_time", start - Math.round(event.getDouble("booking_closes_hours_before") * HOUR))
                .put("cancellation_time", start - Math.round(event.getDouble("cancellation_hours_before") * HOUR))
                .put("slots_available", freeSlots(event)).put("is_available", isAvailable);
    }

    private int freeSlots(JSONObject event) throws JSONException {
        return event.getInt("capacity") - list(bookings, event).size();
    }

    private List<String> list(Map<String, List<String>> lists, JSONObject event) throws JSONException {
        return lists.computeIfAbsent(event.getString("unique_id"), key -> new ArrayList<>());
    }

    private JSONObject login(String username, String password) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        for (int index = 0; index < members.length(); index++) {
            JSONObject member = members.getJSONObject(index);
            boolean isUser = member.getString("membership_number").equalsIgnoreCase(username)
                    || member.getString("email").equalsIgnoreCase(username);
            if (isUser && member.getString("password").equals(password)) {
                String token = UUID.randomUUID().toString();
                membersByToken.put(token, member);
                return new JSONObject().put("auth_token", token);
            }
        }
        throw new ApiError(401, "Invalid username or password");
    }

    private JSONObject member(String token) {
        JSONObject member = token == null ? null : membersByToken.get(token);
        if (member == null) throw new ApiError(401, "Please log in");
        return member;
    }

    private JSONObject profile(JSONObject member) throws JSONException {
        JSONObject profile = new JSONObject();
        for (String key : new String[]{"remote_user_id", "membership_number", "first_name", "last_name", "email"}) {
            profile.put(key, member.getString(key));
        }
        return profile.put("favorite_result_id", member.getString("home_gym_id"));
    }

    private JSONArray bookings(JSONObject member, String gymId) throws JSONException {
        JSONArray booked = new JSONArray();
        JSONArray all = data.getJSONArray("events");
        String number = member.getString("membership_number");
        for (int index = 0; index < all.length(); index++) {
            JSONObject event = all.getJSONObject(index);
            if (!event.getString("gym_id").equals(gymId)) continue;
            if (list(bookings, event).contains(number)) booked.put(served(event, "booked"));
            else if (list(waitLists, event).contains(number)) booked.put(served(event, "waitlisted"));
        }
        return booked;
    }

    private JSONObject event(String gymId, String eventId) throws JSONException {
        JSONArray all = data.getJSONArray("events");
        for (int index = 0; index < all.length(); index++) {
            JSONObject event = all.getJSONObject(index);
            if (event.getString("gym_id").equals(gymId) && event.getString("event_id").equals(eventId)) return event;
        }
        throw new ApiError(404, "Unknown class");
    }

    /** Books a free place, or puts a full class's booking on the wait list. */
    private JSONObject book(JSONObject member, JSONObject event) throws JSONException {
        String number = member.getString("membership_number");
        JSONObject served = served(event, "available");
        long now = System.currentTimeMillis();
        if (now < served.getLong("booking_open_time") || now > served.getLong("booking_close_time")) {
            throw new ApiError(403, "Booking is not open for this class");
        }
        if (list(bookings, event).contains(number) || list(waitLists, event).contains(number)) {
            throw new ApiError(409, "You are already booked for this class");
        }
        if (event.optDouble("price", 0) > 0 && !member.optBoolean("has_package")) {
            return new JSONObject().put("status", "membership_required")
                    .put("message", "This class needs a class package. Please buy one at the front desk.");
        }
        if (freeSlots(event) <= 0) return joinWaitList(member, event);
        list(bookings, event).add(number);
        return new JSONObject().put("status", "booked").put("slots_available", freeSlots(event));
    }

    private JSONObject joinWaitList(JSONObject member, JSONObject event) throws JSONException {
        List<String> waitList = list(waitLists, event);
        if (!waitList.contains(member.getString("membership_number"))) waitList.add(member.getString("membership_number"));
        return new JSONObject().put("status", "waitlisted").put("slots_available", freeSlots(event))
                .put("waitlist_position", waitList.indexOf(member.getString("membership_number")) + 1);
    }

    private JSONObject leave(Map<String, List<String>> lists, JSONObject member, JSONObject event) throws JSONException {
        if (!list(lists, event).remove(member.getString("membership_number"))) throw new ApiError(404, "You are not on this class");
        return new JSONObject().put("status", "available").put("slots_available", freeSlots(event));
    }

    private JSONObject deleteBarcode(String[] parts) throws JSONException {
        JSONArray members = data.getJSONArray("members");
        for (int index = 0; index < members.length(); index++) {
            if (members.getJSONObject(index).getString("membership_number").equals(decode(parts[0]))) {
                deletedBarcodes.add(decode(parts[0]) + "/" + decode(parts[2]) + "/" + decode(parts[3]));
                return new JSONObject().put("deleted", true);
            }
        }
        throw new ApiError(404, "Unknown member");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
        }
        return query;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static JSONObject message(String message) {
        try {
            return new JSONObject().put("message", message);
        } catch (JSONException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
