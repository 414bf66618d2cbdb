package com.telvovio.libcommon.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ClassUtils {

    private ClassUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Instances of the concrete classes in package pkg (or below) of the app's dex files that
     * implement type. Never null.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getObjectsWithInterface(Context context, Class<T> type, String pkg) {
        List<T> objects = new ArrayList<>();
        try {
            for (String name : com.alibaba.android.arouter.utils.ClassUtils.getFileNameByPackageName(context, pkg)) {
                try {
                    Class<?> cls = Class.forName(name);
                    if (type.isAssignableFrom(cls) && !cls.isInterface()
                            && !java.lang.reflect.Modifier.isAbstract(cls.getModifiers())) {
                        objects.add((T) cls.newInstance());
                    }
                } catch (Exception | LinkageError e) {
                    Timber.e("getObjectsWithInterface: " + name + ": " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Timber.e("getObjectsWithInterface: " + e.getMessage());
        }
        return objects;
    }
}
