package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.PreferenceStore;
import utils.Session;

/**
 * The app's link to the account server. Each call posts its request's JSON to the server on a
 * background thread and answers on the main thread: receivedResult with the answer's body, or
 * errorHappened when the server cannot be reached or answers with an HTTP error.
 */
public class ApiClient {
    /** The one date format of the server's JSON. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /** The preference that holds the server's address. */
    public static final String PREFERENCE_SERVER_URL = "PREFERENCE_SERVER_URL";
    /** The server's address when none is set: the stand-in server on this machine. */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8642/";
    /** The header that carries the session key. */
    public static final String SESSION_KEY_HEADER = "X-Session-Key";

    private static final Gson jsonConverter = new GsonBuilder()
            .setDateFormat(DATE_FORMAT)
            .create();

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** The call an answer belongs to. */
    public enum ErrorType {
        login,
        forgottenPIN,
        register,
        saveMemberDetails,
        activeItems,
        permitChange,
        locations,
        getSystemMessage,
        changePIN,
        closeAccount,
        paymentHistory,
        vehicles
    }

    public interface ResponseCallback {
        void receivedResult(String result, ErrorType errorType);

        void errorHappened(String error, ErrorType errorType);
    }

    /** Reads and writes the names given by SerializedName, and dates in DATE_FORMAT. */
    public static Gson getJsonConverter() {
        return jsonConverter;
    }

    public static String getServerUrl(Context context) {
        return PreferenceStore.getString(context, PREFERENCE_SERVER_URL, DEFAULT_SERVER_URL);
    }

    /** The session's login token, or the one stored at the last login. */
    public static String getSessionKey(Context context) {
        if (Session.loginToken != null && !Session.loginToken.isEmpty()) {
            return Session.loginToken;
        }
        return PreferenceStore.getString(context, "PREFERENCE_LOGIN_TOKEN", "");
    }

    public void login(Context context, String json, ResponseCallback callback) {
        call(getServerUrl(context) + "Login", json, null, ErrorType.login, callback);
    }

    public void sendForgottenPin(Context context, String json, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "ForgottenPIN", json, sessionKey, ErrorType.forgottenPIN, callback);
    }

    /** Registers a casual account's phone number. */
    public void send(Context context, String json, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "Register", json, sessionKey, ErrorType.register, callback);
    }

    public void saveMemberDetails(Context context, String json, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "SaveMemberDetails", json, sessionKey, ErrorType.saveMemberDetails, callback);
    }

    /** The member's stays, item types, templates and the activatable authorities and permits. */
    public void fetchItems(Context context, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "ActiveItems", "{}", sessionKey, ErrorType.activeItems, callback);
    }

    /** A change to one of the member's permits. */
    public void sendRequest(Context context, String json, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "PermitChange", json, sessionKey, ErrorType.permitChange, callback);
    }

    /** Searches the locations of the server at serverUrl. */
    public void post(Context context, String json, String serverUrl, ResponseCallback callback) {
        call(serverUrl + "Locations", json, getSessionKey(context), ErrorType.locations, callback);
    }

    /** The service's system messages: alerts, or a maintenance notice. */
    public void getSystemMessages(Context context, String json, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "SystemMessages", json, sessionKey, ErrorType.getSystemMessage, callback);
    }

    public void changePin(Context context, String json, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "PINChange", json, sessionKey, ErrorType.changePIN, callback);
    }

    public void closeAccount(Context context, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "CloseAccount", "{}", sessionKey, ErrorType.closeAccount, callback);
    }

    public void fetchPaymentHistory(Context context, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "PaymentHistory", "{}", sessionKey, ErrorType.paymentHistory, callback);
    }

    /** The member's vehicles; a request with a vehicle adds, edits or removes it. */
    public void sendVehicles(Context context, String json, String sessionKey, ResponseCallback callback) {
        call(getServerUrl(context) + "Vehicles", json, sessionKey, ErrorType.vehicles, callback);
    }

    private void call(String url, String json, String sessionKey, ErrorType errorType, ResponseCallback callback) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                String body = postJson(url, json, sessionKey);
                mainThread.post(() -> callback.receivedResult(body, errorType));
            } catch (IOException e) {
                mainThread.post(() -> callback.errorHappened(String.valueOf(e.getMessage()), errorType));
            }
        });
    }

    private static String postJson(String url, String json, String sessionKey) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (sessionKey != null) {
                connection.setRequestProperty(SESSION_KEY_HEADER, sessionKey);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status >= 400) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, read);
                }
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
