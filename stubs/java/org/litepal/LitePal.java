/*
 * Stand-in for LitePal (org.litepal:core), the ORM the app keeps its scan records with. LitePal is
 * not served by the registry, so this does the same work directly on SQLite through
 * android.database: one table per model class, made from its declared non-static fields on first use
 * (`id` is INTEGER PRIMARY KEY AUTOINCREMENT). Values always go in as parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();
    private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, Integer.class, long.class, Long.class,
            boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        return open(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Used by LitePalSupport.save(): inserts the model's fields and sets its id; -1 on failure. */
    public static synchronized long insert(Object model) {
        // Each call inserts a new row, even for a model that was saved before, whereas LitePal's
        // save() updates the row of an already saved model.
        Class<?> cls = model.getClass();
        SQLiteDatabase db = open(cls);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(cls)) {
                if (f.getName().equals("id")) continue;
                Object v = f.get(model);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Number && !(v instanceof Double || v instanceof Float)) values.put(f.getName(), ((Number) v).longValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).doubleValue());
                else values.put(f.getName(), v.toString());
            }
            long id = db.insert(cls.getSimpleName(), null, values);
            if (id != -1) setId(model, id);
            return id;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static synchronized <T> List<T> find(Class<T> modelClass, String orderBy) {
        List<T> list = new ArrayList<>();
        try (Cursor c = open(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, orderBy)) {
            java.lang.reflect.Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T model = ctor.newInstance();
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(model, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                    else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static SQLiteDatabase open(Class<?> cls) {
        if (database == null) {
            // The database name and version are fixed here and onUpgrade does nothing, unlike
            // LitePal, which takes both from assets/litepal.xml and alters its tables when the
            // version rises.
            database = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        // Tables are made per class on first use and never altered afterwards, so a field added to
        // a model later gets no column; LitePal builds the tables of the mapping list in
        // litepal.xml instead.
        if (tables.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + cls.getSimpleName() + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) {
                if (f.getName().equals("id")) continue;
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT"
                        : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "INTEGER";
                sql.append(", \"").append(f.getName()).append("\" ").append(type);
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    /** The model's declared non-static fields of the types a column can hold. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || !TYPES.contains(f.getType())) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static void setId(Object model, long id) throws IllegalAccessException {
        for (Field f : columns(model.getClass())) {
            if (!f.getName().equals("id")) continue;
            if (f.getType() == int.class || f.getType() == Integer.class) f.set(model, (int) id);
            else f.set(model, id);
        }
    }
}
