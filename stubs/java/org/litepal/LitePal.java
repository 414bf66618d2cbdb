// Replacement for LitePal (org.litepal): the members this project calls, persisting on Android's SQLite.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table per model class, named after the class, with an "id" key and one column per
 * non-static, non-transient field of a plain type (numbers, boolean, String).
 */
public class LitePal {

    private static final String DB_NAME = "litepal.db";
    private static Context sContext;
    private static SQLiteDatabase sDb;
    private static final Set<Class<?>> sTables = new HashSet<>();

    /** Also drops the handle of an earlier application's database (each test run has its own). */
    public static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDb = null;
        sTables.clear();
    }

    /** The first stored row of the class (lowest id), or null when there is none. */
    public static <T> T findFirst(Class<T> modelClass) {
        SQLiteDatabase db = db(modelClass);
        try (Cursor c = db.query(table(modelClass), null, null, null, null, null, "id", "1")) {
            if (!c.moveToFirst())
                return null;
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            for (Field f : columns(modelClass)) {
                int i = c.getColumnIndex(f.getName());
                // A NULL in a primitive column leaves the field's own initial value.
                if (i >= 0 && !(c.isNull(i) && f.getType().isPrimitive()))
                    f.set(model, c.isNull(i) ? null : read(c, i, f.getType()));
            }
            Field id = LitePalSupport.class.getDeclaredField("baseObjId");
            id.setAccessible(true);
            id.setLong(model, c.getLong(c.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Deletes every row of the class. Returns the number of rows deleted. */
    public static int deleteAll(Class<?> modelClass) {
        return db(modelClass).delete(table(modelClass), null, null);
    }

    /**
     * Used by LitePalSupport.save: inserts the model when id is 0 (a row with the same unique
     * value is replaced), else updates row id. Returns the row id, or -1 when nothing was stored.
     */
    public static long store(LitePalSupport model, long id) {
        Class<?> cls = model.getClass();
        SQLiteDatabase db = db(cls);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(cls)) {
                Object v = f.get(model);
                if (v == null) {
                    // A new row keeps the column's default; an update clears the value.
                    if (id > 0)
                        values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    if (v instanceof Float || v instanceof Double)
                        values.put(f.getName(), ((Number) v).doubleValue());
                    else
                        values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id > 0) {
            int n = db.updateWithOnConflict(table(cls), values, "id = ?", new String[]{String.valueOf(id)},
                    SQLiteDatabase.CONFLICT_REPLACE);
            return n > 0 ? id : -1;
        }
        return db.insertWithOnConflict(table(cls), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static synchronized SQLiteDatabase db(Class<?> cls) {
        if (sContext == null)
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        if (sDb == null)
            sDb = sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        if (sTables.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(cls))
                    .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
                Column col = f.getAnnotation(Column.class);
                if (col != null && col.unique())
                    sql.append(" UNIQUE");
                if (col != null && !col.defaultValue().isEmpty())
                    sql.append(" DEFAULT '").append(col.defaultValue().replace("'", "''")).append('\'');
            }
            sDb.execSQL(sql.append(')').toString());
        }
        return sDb;
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName();
    }

    /** Fields of the class and its superclasses below LitePalSupport that map to columns. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = cls; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null)
                    continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class)
            return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class)
            return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class)
            return "REAL";
        return null;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }
}
