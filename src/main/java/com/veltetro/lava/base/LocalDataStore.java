package com.veltetro.lava.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.veltetro.base.util.GsonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps values across app starts, in one preferences file of the app. putObject/getObject store
 * an object as JSON and read it back as the class asked for; put/get store a Serializable value
 * and give back an equal object of the same class. remove drops both kinds under a key.
 */
public class LocalDataStore {
    private static final String FILE_NAME = "local_data_store";
    private static final String SERIAL_PREFIX = "serial:";

    private static LocalDataStore instance;

    private final SharedPreferences preferences;
    private final Map<String, Object> values = new HashMap<>();

    private LocalDataStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LocalDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDataStore(context);
        }
        return instance;
    }

    public synchronized void putObject(String key, Object value) {
        preferences.edit().putString(key, GsonUtils.toJson2(value)).apply();
    }

    /**
     * Null when nothing is stored under the key or the stored JSON does not fit the class.
     */
    public synchronized <T> T getObject(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return GsonUtils.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public synchronized void put(String key, Serializable value) {
        values.put(key, value);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            preferences.edit().putString(SERIAL_PREFIX + key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            // Kept for this run only.
            preferences.edit().remove(SERIAL_PREFIX + key).apply();
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing is stored under the key or the stored value cannot be read back.
     */
    public synchronized Object get(String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        String encoded = preferences.getString(SERIAL_PREFIX + key, null);
        if (encoded == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)))) {
            Object value = in.readObject();
            values.put(key, value);
            return value;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        values.remove(key);
        preferences.edit().remove(key).remove(SERIAL_PREFIX + key).apply();
    }
}
