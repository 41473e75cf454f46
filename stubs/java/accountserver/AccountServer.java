package accountserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the account server the app talks to: a small HTTP server on 127.0.0.1 that answers
 * each of the app's calls (POST /CallName with the request's JSON, the session key in a header)
 * from its own in-memory data, seeded from stubs/account-server-data.json. Logging in hands out a
 * session key; a call with an unknown key is answered AUTHENTICATION_FAILED.
 */
public final class AccountServer {
    public static final Path DATA_FILE = Paths.get("stubs", "account-server-data.json");
    private static final String SESSION_KEY_HEADER = "X-Session-Key";
    private static final double NEAR_KM = 20;

    private static final Set<String> MEMBER_CALLS = new HashSet<>(Arrays.asList(
            "ActiveItems", "Register", "SaveMemberDetails", "PINChange", "CloseAccount", "PaymentHistory", "PermitChange", "Vehicles"));

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();

    private AccountServer(int port, JsonObject data) throws IOException {
        this.data = data;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    /** Starts a server on the port (0: any free one) with the data file's data. */
    public static AccountServer start(int port) throws IOException {
        String text = new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8);
        return new AccountServer(port, JsonParser.parseString(text).getAsJsonObject());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The server's in-memory data, as its calls have left it. */
    public JsonObject getData() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs a server on the port given (8642 by default) until the process ends. */
    public static void main(String[] args) throws IOException {
        AccountServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        System.out.println("Account server stand-in at " + server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(1);
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (this) {
                answer = answer(call, request, sessions.get(exchange.getRequestHeaders().getFirst(SESSION_KEY_HEADER)));
            }
        } catch (RuntimeException badRequest) {
            answer = status("ERROR", "The request could not be read.");
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one call, or null for a call this server does not know. */
    private JsonObject answer(String call, JsonObject request, JsonObject member) {
        switch (call) {
            case "Login":
                return login(request);
            case "ForgottenPIN":
                return findMember(text(request, "username")) != null
                        ? status("SUCCESS", "A new PIN has been sent.") : status("FAILED", "No account has this username.");
            case "SystemMessages":
                return systemMessages();
            case "Locations":
                return locations(request);
            default:
                break;
        }
        if (!MEMBER_CALLS.contains(call)) {
            return null;
        }
        if (member == null) {
            return sessionEnded();
        }
        switch (call) {
            case "ActiveItems":
                return activeItems(member);
            case "Register":
                return register(request, member);
            case "SaveMemberDetails":
                return saveMemberDetails(request, member);
            case "PINChange":
                return changePin(request, member);
            case "CloseAccount":
                data.getAsJsonArray("members").remove(member);
                sessions.values().removeIf(member::equals);
                return status("SUCCESS", "");
            case "PaymentHistory":
                return withMemberData(member, "invoices");
            case "PermitChange":
                return changePermit(request, member);
            case "Vehicles":
                return request.has("VRM") ? changeVehicle(request, member) : withMemberData(member, "vehicles");
            default:
                return null;
        }
    }

    private static JsonObject sessionEnded() {
        return status("AUTHENTICATION_FAILED", "Your session has ended. Please log in again.");
    }

    private JsonObject login(JsonObject request) {
        JsonObject member = findMember(text(request, "username"));
        if (member == null || !text(member, "pin").equals(text(request, "pin"))) {
            return status("FAILED", "The username or PIN is not correct.");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, member);
        JsonObject answer = status("SUCCESS", "");
        answer.addProperty("loginToken", token);
        answer.add("casualAccount", member.get("casualAccount"));
        answer.add("memberDetails", member.get("memberDetails"));
        return answer;
    }

    private JsonObject activeItems(JsonObject member) {
        JsonObject answer = status("SUCCESS", "");
        answer.add("stayItems", member.get("stayItems"));
        for (String shared : new String[] {"itemTypes", "itemTemplates", "activatableAuthorities", "activatablePermits"}) {
            answer.add(shared, data.get(shared));
        }
        return answer;
    }

    private JsonObject systemMessages() {
        JsonObject messages = data.getAsJsonObject("systemMessages");
        if (messages.get("maintenance").getAsBoolean()) {
            JsonObject answer = status("SYSTEM_MAINTENANCE", "");
            answer.add("maintenanceMessage", messages.get("maintenanceMessage"));
            return answer;
        }
        JsonObject answer = status("SUCCESS", "");
        answer.add("messageDetails", messages.get("messageDetails"));
        return answer;
    }

    /** A casual member registers under a phone number that no other member has. */
    private JsonObject register(JsonObject request, JsonObject member) {
        String phone = text(request, "phoneNumber");
        for (JsonElement other : data.getAsJsonArray("members")) {
            if (other != member && text(other.getAsJsonObject().getAsJsonObject("memberDetails"), "memberNumber").equals(phone)) {
                return status("FAILED", "This number is already registered.");
            }
        }
        member.addProperty("casualAccount", false);
        member.getAsJsonObject("memberDetails").addProperty("memberNumber", phone);
        JsonObject answer = status("SUCCESS", "");
        answer.addProperty("casualAccount", false);
        answer.add("memberDetails", member.get("memberDetails"));
        return answer;
    }

    private JsonObject saveMemberDetails(JsonObject request, JsonObject member) {
        JsonObject details = member.getAsJsonObject("memberDetails");
        details.addProperty("forename", text(request, "forename"));
        details.addProperty("surname", text(request, "surname"));
        details.addProperty("email", text(request, "emailAddress"));
        details.addProperty("memberNumber", text(request, "phoneNumber"));
        return status("SUCCESS", "");
    }

    private JsonObject changePin(JsonObject request, JsonObject member) {
        if (!text(member, "pin").equals(text(request, "currentPIN"))) {
            return status("FAILED", "The current PIN is not correct.");
        }
        member.addProperty("pin", text(request, "newPIN"));
        return status("SUCCESS", "");
    }

    /** Adds a vehicle (ID 0), removes one (disableVehicle) or edits it. */
    private JsonObject changeVehicle(JsonObject vehicle, JsonObject member) {
        JsonArray vehicles = member.getAsJsonArray("vehicles");
        int id = vehicle.get("vehicleID").getAsInt();
        JsonObject existing = null;
        int lastId = 0;
        for (JsonElement element : vehicles) {
            JsonObject candidate = element.getAsJsonObject();
            lastId = Math.max(lastId, candidate.get("vehicleID").getAsInt());
            if (candidate.get("vehicleID").getAsInt() == id) {
                existing = candidate;
            } else if (text(candidate, "VRM").equalsIgnoreCase(text(vehicle, "VRM"))) {
                return status("FAILED", "This vehicle is already on your account.");
            }
        }
        if (id != 0 && existing == null) {
            return status("FAILED", "This vehicle is not on your account.");
        }
        if (existing != null && vehicle.has("disableVehicle") && vehicle.get("disableVehicle").getAsBoolean()) {
            vehicles.remove(existing);
            return withMemberData(member, "vehicles");
        }
        if (existing == null) {
            existing = new JsonObject();
            existing.addProperty("vehicleID", lastId + 1);
            vehicles.add(existing);
        }
        for (String field : new String[] {"VRM", "vehicleMake", "vehicleModel", "vehicleColour"}) {
            existing.addProperty(field, text(vehicle, field));
        }
        existing.addProperty("vehicleDescription", String.join(" ", text(vehicle, "vehicleColour"),
                text(vehicle, "vehicleMake"), text(vehicle, "vehicleModel")).trim());
        return withMemberData(member, "vehicles");
    }

    /**
     * VEHICLES sets a stay's vehicles, at most its maximum; ACTIVE_VEHICLE picks one of them as the
     * active one.
     */
    private JsonObject changePermit(JsonObject request, JsonObject member) {
        JsonObject stay = null;
        for (JsonElement element : member.getAsJsonArray("stayItems")) {
            if (element.getAsJsonObject().get("stayID").getAsInt() == request.get("stayId").getAsInt()) {
                stay = element.getAsJsonObject();
            }
        }
        JsonArray details = request.getAsJsonArray("changeDetails");
        if (stay == null) {
            return status("FAILED", "This permit is not on your account.");
        }
        if (text(request, "changeType").equals("VEHICLES")) {
            if (details.size() > stay.get("maximumVehicles").getAsInt()) {
                return status("FAILED", "This permit takes fewer vehicles.");
            }
            stay.add("vehicles", details);
            return status("SUCCESS", "");
        }
        if (text(request, "changeType").equals("ACTIVE_VEHICLE") && details.size() == 1 && stay.getAsJsonArray("vehicles").contains(details.get(0))) {
            stay.add("activeVehicle", details.get(0));
            return status("SUCCESS", "");
        }
        return status("FAILED", "This change cannot be made to the permit.");
    }

    /** NEAR: the locations within NEAR_KM of the request's latitude and longitude; none is a failure. */
    private JsonObject locations(JsonObject request) {
        if (!text(request, "requestType").equals("NEAR")) {
            return status("FAILED", "This search is not known.");
        }
        double latitude = request.get("latitude").getAsDouble();
        double longitude = request.get("longitude").getAsDouble();
        JsonArray near = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("locations")) {
            JsonObject location = element.getAsJsonObject();
            if (kilometres(latitude, longitude, location.get("latitude").getAsDouble(), location.get("longitude").getAsDouble()) <= NEAR_KM) {
                near.add(location);
            }
        }
        if (near.isEmpty()) {
            return status("FAILED", "There are no locations near you.");
        }
        JsonObject answer = status("SUCCESS", "");
        answer.add("locations", near);
        return answer;
    }

    /** The great-circle distance between two points. */
    private static double kilometres(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLatitude = Math.toRadians(latitude2 - latitude1);
        double dLongitude = Math.toRadians(longitude2 - longitude1);
        double a = Math.pow(Math.sin(dLatitude / 2), 2)
                + Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(dLongitude / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject withMemberData(JsonObject member, String name) {
        JsonObject answer = status("SUCCESS", "");
        answer.add(name, member.get(name));
        return answer;
    }

    private JsonObject findMember(String username) {
        for (JsonElement member : data.getAsJsonArray("members")) {
            if (text(member.getAsJsonObject(), "username").equalsIgnoreCase(username)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject status(String result, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        answer.addProperty("resultDescription", description);
        return answer;
    }
}
