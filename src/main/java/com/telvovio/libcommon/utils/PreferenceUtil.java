package com.telvovio.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file.
 */
public class PreferenceUtil {

    public enum DataType {
        INTEGER, LONG, BOOLEAN, FLOAT, STRING
    }

    private static PreferenceUtil instance;

    private PreferenceUtil() {
    }

    public static synchronized PreferenceUtil getInstance() {
        if (instance == null) {
            instance = new PreferenceUtil();
        }
        return instance;
    }

    /**
     * The file of the current application context (Utils.init).
     */
    private static SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("shunxw_preference", Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Integer, Long, Boolean or Float under key; any other value is stored as its text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * The value under key read as type, or defValue when there is none.
     */
    public Object get(String key, DataType type, Object defValue) {
        SharedPreferences sp = sp();
        if (!sp.contains(key)) {
            return defValue;
        }
        switch (type) {
            case INTEGER:
                return sp.getInt(key, (Integer) defValue);
            case LONG:
                return sp.getLong(key, (Long) defValue);
            case BOOLEAN:
                return sp.getBoolean(key, (Boolean) defValue);
            case FLOAT:
                return sp.getFloat(key, (Float) defValue);
            default:
                return sp.getString(key, (String) defValue);
        }
    }
}
