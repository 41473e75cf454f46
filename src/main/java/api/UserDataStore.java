package api;

import android.content.Context;
import android.os.SystemClock;

import com.obratra.android.io.Response.VehiclesResponse;

import java.util.EnumMap;
import java.util.Map;

/**
 * A cache of the logged-in member's data, one entry a DataType, filled from the server.
 */
public class UserDataStore {

    public enum DataType {
        Vehicles
    }

    /** Gets the data, or null and what went wrong. */
    public interface Callback<T> {
        void onLoaded(T data, String errorCode);
    }

    private static final Map<DataType, Object> cache = new EnumMap<>(DataType.class);
    private static final Map<DataType, Long> fetchedAt = new EnumMap<>(DataType.class);

    /**
     * Answers with the cached data of the type while it is younger than maxAgeMinutes, else with
     * the server's, which is then cached.
     */
    @SuppressWarnings("unchecked")
    public static <T> void fetch(Context context, Callback<T> callback, DataType type, String maxAgeMinutes) {
        Long time = fetchedAt.get(type);
        if (time != null && SystemClock.elapsedRealtime() - time < Long.parseLong(maxAgeMinutes) * 60000) {
            callback.onLoaded((T) cache.get(type), null);
            return;
        }
        new ApiClient().sendVehicles(context, "{}", ApiClient.getSessionKey(context), new ApiClient.ResponseCallback() {
            @Override
            public void receivedResult(String result, ApiClient.ErrorType errorType) {
                VehiclesResponse response = VehiclesResponse.fromJSONString(result);
                if (response == null || !"SUCCESS".equals(response.result)) {
                    callback.onLoaded(null, response != null ? response.result : "ERROR");
                    return;
                }
                cache.put(type, response.vehicles);
                fetchedAt.put(type, SystemClock.elapsedRealtime());
                callback.onLoaded((T) response.vehicles, null);
            }

            @Override
            public void errorHappened(String error, ApiClient.ErrorType errorType) {
                callback.onLoaded(null, error);
            }
        });
    }

    public static void invalidate(Context context, DataType type) {
        cache.remove(type);
        fetchedAt.remove(type);
    }

    public static void clear(Context context) {
        cache.clear();
        fetchedAt.clear();
    }
}
