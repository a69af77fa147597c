// Stand-in for xUtils3's DbManager: entities stored over Android SQLite, one table per class, columns by reflection.
package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbManager {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    DbManager(Context context, DaoConfig config) throws DbException {
        final DbManager self = this;
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase d) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                if (config.upgradeListener != null) {
                    try {
                        config.upgradeListener.onUpgrade(self, oldVersion, newVersion);
                    } catch (DbException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        };
        try {
            db = helper.getWritableDatabase();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        if (config.openListener != null) config.openListener.onDbOpened(this);
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public void save(Object entity) throws DbException {
        Class<?> type = entity.getClass();
        ensureTable(type);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(type)) {
                Object v = f.get(entity);
                if (v == null) values.putNull(q(f.getName()));
                else if (v instanceof Boolean) values.put(q(f.getName()), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(q(f.getName()), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(q(f.getName()), ((Number) v).longValue());
                else values.put(q(f.getName()), v.toString());
            }
            db.insertOrThrow(q(type.getSimpleName()), null, values);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        // Looks up the column named id, where xUtils3 uses the column its annotations mark as the
        // id.
        List<T> list = query(entityType, "\"id\"=?", new String[]{String.valueOf(idValue)});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, entityType);
    }

    public <T> List<T> query(Class<T> type, String where, String[] args) throws DbException {
        ensureTable(type);
        List<T> out = new ArrayList<>();
        try (Cursor c = db.query(q(type.getSimpleName()), null, where, args, null, null, null)) {
            while (c.moveToNext()) {
                T item = type.getDeclaredConstructor().newInstance();
                for (Field f : columns(type)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(item, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(item, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(item, c.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(item, c.getShort(i));
                    else if (t == byte.class || t == Byte.class) f.set(item, (byte) c.getInt(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(item, c.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) f.set(item, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(item, c.getFloat(i));
                }
                out.add(item);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return out;
    }

    private synchronized void ensureTable(Class<?> type) throws DbException {
        if (tables.contains(type)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(type.getSimpleName())).append(" (");
        boolean first = true;
        for (Field f : columns(type)) {
            Class<?> t = f.getType();
            sql.append(first ? "" : ", ").append(q(f.getName())).append(' ')
                    .append(t == String.class ? "TEXT" : t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "INTEGER")
                    .append("id".equals(f.getName()) ? " PRIMARY KEY" : "");
            first = false;
        }
        try {
            db.execSQL(sql.append(")").toString());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        tables.add(type);
    }

    private static String q(String name) {
        return '"' + name + '"';
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                // Only primitives other than char, String, Number subtypes and Boolean become
                // columns; xUtils3 also stores types such as Date and byte[] through its column
                // converters.
                if (!(t.isPrimitive() && t != char.class) && t != String.class && !Number.class.isAssignableFrom(t) && t != Boolean.class) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    public static class DaoConfig {
        String dbName = "xUtils.db";
        int dbVersion = 1;
        DbOpenListener openListener;
        DbUpgradeListener upgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener l) {
            this.openListener = l;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener l) {
            this.upgradeListener = l;
            return this;
        }
    }

    public interface DbOpenListener {
        void onDbOpened(DbManager db) throws DbException;
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion) throws DbException;
    }
}
