package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Values kept in the app's SharedPreferences: string lists (stored as JSON arrays) and strings. */
public final class FavoritesStore {
    private static SharedPreferences preferences;

    /** Called once at start, before any get or put. */
    public static void init(Context context) {
        // The application context is used, so the store never holds an activity.
        preferences = context.getApplicationContext().getSharedPreferences("app_store", Context.MODE_PRIVATE);
    }

    /** The list under key, empty when none is stored. */
    public static ArrayList<String> get(String key) {
        // A missing key reads as "[]", an empty list; a stored "null" parses to null and is
        // replaced below.
        ArrayList<String> list = new Gson().fromJson(preferences.getString(key, "[]"),
                new TypeToken<ArrayList<String>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static void put(String key, ArrayList<String> list) {
        // apply writes in the background, but the new value is readable at once in this process.
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }

    public static String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
