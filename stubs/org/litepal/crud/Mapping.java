/* Stand-in for LitePal (not served): maps model classes to tables, ContentValues and back by reflection. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Mapping {

    private static final Set<Class<?>> ready = new HashSet<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    private Mapping() {
    }

    /** Forgets which tables exist (a new database is about to be opened). */
    public static synchronized void reset() {
        ready.clear();
    }

    /** Creates the class's table if needed and returns its name (simple class name, lower case). */
    public static synchronized String table(SQLiteDatabase db, Class<?> c) {
        String table = c.getSimpleName().toLowerCase(Locale.ROOT);
        if (!ready.contains(c)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                if (!isId(f)) sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
            ready.add(c);
        }
        return table;
    }

    /** Persisted fields: non-static, non-transient, of a supported type, up to (excluding) LitePalSupport. */
    static synchronized List<Field> fields(Class<?> c) {
        List<Field> list = fieldCache.get(c);
        if (list != null) return list;
        list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only static, transient and synthetic fields are skipped here. LitePal's @Column
                // annotation (ignore, unique, nullable, defaultValue) is not read, though LitePal
                // honours it.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                if (sqlType(f.getType()) == null) continue;
                if ("id".equals(column(f)) && !isIntegral(f.getType())) continue;
                if (!seen.add(column(f))) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        fieldCache.put(c, list);
        return list;
    }

    static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    static boolean isId(Field f) {
        return "id".equals(column(f));
    }

    /** The model's own id field, or null when it declares none. */
    static Field idField(Class<?> c) {
        for (Field f : fields(c)) if (isId(f)) return f;
        return null;
    }

    private static boolean isIntegral(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /**
     * Only String, int, long, boolean, float, double, their boxed forms and Date get a type here.
     * A field of any other type is left out of the table without notice, including byte, short,
     * char, byte[] and associated models. LitePal stores the first four and maps associations.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (isIntegral(t) || t == boolean.class || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    /** Every persisted field except the id. */
    static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : fields(model.getClass())) {
            if (isId(f)) continue;
            String col = column(f);
            Object o = f.get(model);
            if (o == null) v.putNull(col);
            else if (o instanceof String) v.put(col, (String) o);
            else if (o instanceof Integer) v.put(col, (Integer) o);
            else if (o instanceof Long) v.put(col, (Long) o);
            else if (o instanceof Boolean) v.put(col, ((Boolean) o) ? 1 : 0);
            else if (o instanceof Float) v.put(col, (Float) o);
            else if (o instanceof Double) v.put(col, (Double) o);
            else if (o instanceof Date) v.put(col, ((Date) o).getTime());
        }
        return v;
    }

    /** A new model (no-arg constructor) filled from the cursor's current row. */
    public static <T> T read(Cursor cursor, Class<T> c) {
        try {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            for (Field f : fields(c)) {
                int i = cursor.getColumnIndex(column(f));
                if (i < 0) continue;
                Class<?> t = f.getType();
                if (cursor.isNull(i)) {
                    if (!t.isPrimitive()) f.set(model, null);
                } else if (t == String.class) {
                    f.set(model, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(model, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(model, cursor.getLong(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(model, cursor.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(model, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(model, cursor.getDouble(i));
                } else if (t == Date.class) {
                    f.set(model, new Date(cursor.getLong(i)));
                }
            }
            int idIndex = cursor.getColumnIndex("id");
            if (model instanceof LitePalSupport && idIndex >= 0) {
                ((LitePalSupport) model).baseObjId = cursor.getLong(idIndex);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal: cannot build " + c.getName(), e);
        }
    }
}
