package com.telvovio.libcommon.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists kept in a preference as JSON text.
 */
public class ListUtils {

    private ListUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * A mutable list from text written by ListToString; empty for empty text.
     */
    public static List<String> StringToList(String data) {
        List<String> list = StringUtils.isEmpty(data) ? null
                : new Gson().fromJson(data, new TypeToken<ArrayList<String>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public static String ListToString(List<String> list) {
        return new Gson().toJson(list);
    }
}
