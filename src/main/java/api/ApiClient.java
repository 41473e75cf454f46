package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import serialization.JsonName;

/**
 * The app's link to the account server, and the JSON converter that every request and response
 * class uses.
 */
public class ApiClient {
    /** The one date format of the server's JSON. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static final Gson jsonConverter = new GsonBuilder()
            .setFieldNamingStrategy(field -> {
                JsonName name = field.getAnnotation(JsonName.class);
                return name != null ? name.value() : field.getName();
            })
            .setDateFormat(DATE_FORMAT)
            .create();

    /** Reads and writes the names given by JsonName, and dates in DATE_FORMAT. */
    public static Gson getJsonConverter() {
        return jsonConverter;
    }
}
