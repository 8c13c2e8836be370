// Part of the stand-in for the app's backend server (see BackendStandIn): small helpers for wire objects.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    // obj("k1", v1, "k2", v2...): values become JSON through Gson (strings, numbers, booleans, lists, JsonElements).
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    // The member as a string ("" when absent or null).
    public static String str(JsonObject object, String key) {
        JsonElement e = object == null ? null : object.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject object, String key) {
        String s = str(object, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    // The first of the objects (JsonObjects, or a JsonArray's) whose member key is value; null when none.
    public static JsonObject find(Iterable<? extends JsonElement> objects, String key, String value) {
        for (JsonElement e : objects) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // As find(objects, key, value), but a failure with the message when there is none.
    public static JsonObject find(Iterable<? extends JsonElement> objects, String key, String value, String missing) {
        JsonObject found = find(objects, key, value);
        if (found == null) {
            throw new ApiError(missing);
        }
        return found;
    }

    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    // The time now as the app's beans carry it: "2024-05-06 10:00".
    public static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    // Money as the app shows it: "12.5" -> "12.50".
    public static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }
}
