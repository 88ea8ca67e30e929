/*
 * Maps each subclass to an SQLite table by reflection: its public instance fields are the columns,
 * and their Java types choose INTEGER, REAL or TEXT. createTable builds the CREATE statement,
 * insertOrUpdateLocalDataBase writes the current object's fields as one row, and
 * queryLocalDataBase fills new instances from the columns of a cursor. Each method goes through
 * SQLiteHelper for the SQL itself.
 */
package com.garlerel.sortnetwork.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A table per subclass, named by its simple class name, with a column per public field and
 * PRIMARYKEY, e.g. "(id)", as its key.
 */
public abstract class BaseTable {
    /**
     * It is declared in BaseTable, so columns leaves it out of the table. createTable reads it
     * from a new instance, so a subclass must set it as it is constructed; "(id)" becomes "PRIMARY
     * KEY (id)".
     */
    public String PRIMARYKEY;

    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : cls.getFields()) {
            // Static fields and PRIMARYKEY are left out, while public fields inherited from a
            // subclass's own parents are kept.
            if (!Modifier.isStatic(f.getModifiers()) && f.getDeclaringClass() != BaseTable.class) {
                fields.add(f);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == long.class || type == int.class || type == boolean.class || type == Long.class
                || type == Integer.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        // Any other type, String included, becomes TEXT.
        return "TEXT";
    }

    /** Creates the table of cls unless it exists. */
    public static void createTable(Context context, Class<? extends BaseTable> cls, SQLiteHelper helper)
            throws Exception {
        // An existing table is left as it is, even if the class has gained fields since it was
        // created.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(cls.getSimpleName()).append(" (");
        for (Field f : columns(cls)) {
            sql.append(f.getName()).append(' ').append(sqlType(f.getType())).append(", ");
        }
        // The class needs a public no-argument constructor, or newInstance throws.
        sql.append("PRIMARY KEY ").append(cls.newInstance().PRIMARYKEY).append(')');
        helper.excuteSingleSQL(sql.toString());
    }

    /** Writes this row, replacing the row of the same key. */
    public boolean insertOrUpdateLocalDataBase(Context context, SQLiteHelper helper) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                } else {
                    // Numbers are written as text, and SQLite's column affinity stores "5" in an
                    // INTEGER column as the integer 5.
                    values.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        // CONFLICT_REPLACE deletes the row that clashes on the key and inserts this one; a result
        // of -1 means the write failed.
        return helper.getWritableDatabase().insertWithOnConflict(getClass().getSimpleName(), null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Runs sql: a query gives its rows as cls, with the columns it selects filled in; any other
     * statement (an UPDATE, say) is executed and gives an empty list.
     */
    public static <T extends BaseTable> ArrayList<T> queryLocalDataBase(Context context, SQLiteHelper helper,
                                                                       Class<T> cls, String sql) {
        ArrayList<T> list = new ArrayList<T>();
        // The check ignores case and leading spaces, so "  SELECT * FROM Job" is queried, while
        // "update Job set ..." is executed and gives an empty list.
        if (!sql.trim().toLowerCase().startsWith("select")) {
            helper.excuteSingleSQL(sql);
            return list;
        }
        Cursor cursor = helper.queryTheCursor(sql);
        try {
            while (cursor.moveToNext()) {
                T row = cls.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field f;
                    try {
                        // A selected column with no public field of that name, such as "count(*)",
                        // is skipped.
                        f = cls.getField(cursor.getColumnName(i));
                    } catch (NoSuchFieldException e) {
                        continue;
                    }
                    // A NULL column leaves the field at the value the constructor gave it.
                    if (cursor.isNull(i)) {
                        continue;
                    }
                    Class<?> type = f.getType();
                    if (type == long.class || type == Long.class) {
                        f.set(row, cursor.getLong(i));
                    } else if (type == int.class || type == Integer.class) {
                        f.set(row, cursor.getInt(i));
                    } else if (type == boolean.class || type == Boolean.class) {
                        // Any nonzero integer reads as true.
                        f.set(row, cursor.getInt(i) != 0);
                    } else if (type == float.class || type == Float.class) {
                        f.set(row, cursor.getFloat(i));
                    } else if (type == double.class || type == Double.class) {
                        f.set(row, cursor.getDouble(i));
                    } else {
                        f.set(row, cursor.getString(i));
                    }
                }
                list.add(row);
            }
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked; the cursor is still closed by the
            // finally block.
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
