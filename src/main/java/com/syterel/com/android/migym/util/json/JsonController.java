/*
 * Wraps org.json parsing and fills plain classes from JSON by reflection. getObjectList parses an
 * array and hands each element to getObject, which sets public fields from snake_case keys.
 * Reflection failures come out as JSONException, so callers deal with one exception type.
 */
package com.syterel.com.android.migym.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class JsonController {

    public static JSONObject getNewJsonObject(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static boolean doesJsonKeyExist(JSONObject jsonObject, String key) {
        return jsonObject.has(key);
    }

    /**
     * Reads a JSON array of objects. Each public field of the type is read from the key that is
     * its name in snake_case ("gymId" from "gym_id"); missing keys keep the field's default. A
     * null or unparsable text gives an empty list.
     */
    public static <T> List<T> getObjectList(String json, Class<T> type) {
        List<T> objects = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int index = 0; index < array.length(); index++) {
                objects.add(getObject(array.getJSONObject(index), type));
            }
        } catch (JSONException | NullPointerException exception) {
            // Clearing drops elements parsed before the failing one, so a bad element gives an
            // empty list, not a partial one.
            objects.clear();
        }
        return objects;
    }

    public static <T> T getObject(JSONObject jsonObject, Class<T> type) throws JSONException {
        try {
            // The type needs a reachable no-argument constructor; otherwise the
            // ReflectiveOperationException becomes a JSONException.
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getFields()) {
                // Each capital becomes "_" plus its lower case: "remoteUserId" gives
                // "remote_user_id", and "gymURL" gives "gym_u_r_l".
                String key = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
                // Static fields and keys that are missing or JSON null leave the field at its
                // default.
                if (Modifier.isStatic(field.getModifiers()) || !jsonObject.has(key) || jsonObject.isNull(key)) continue;
                Class<?> fieldType = field.getType();
                // Only String, int, long, double and boolean fields are set; others keep their
                // default. A value that cannot convert, such as "abc" for an int, throws
                // JSONException out of this method.
                if (fieldType == String.class) field.set(object, jsonObject.getString(key));
                else if (fieldType == int.class) field.setInt(object, jsonObject.getInt(key));
                else if (fieldType == long.class) field.setLong(object, jsonObject.getLong(key));
                else if (fieldType == double.class) field.setDouble(object, jsonObject.getDouble(key));
                else if (fieldType == boolean.class) field.setBoolean(object, jsonObject.getBoolean(key));
            }
            return object;
        } catch (ReflectiveOperationException exception) {
            throw new JSONException(exception.toString());
        }
    }
}
