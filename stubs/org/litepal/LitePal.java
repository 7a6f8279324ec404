/*
 * Small stand-in for the LitePal ORM (org.litepal), written for this project because no registry
 * here serves LitePal. It offers only the members the app calls and really stores in SQLite: one
 * database file, litepal.db; a table per model class (its simple name), created when first used;
 * a column per non-static declared field (int/long/boolean INTEGER, String TEXT, float/double
 * REAL); the field named id holds the row id. Identifiers are quoted, values bound as parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LitePal {
    private static SQLiteDatabase db;

    public static void initialize(Context context) {
        // Name and version are fixed and onUpgrade is empty, so a changed model is never migrated
        // here; real LitePal reads both from litepal.xml and alters tables when the version rises.
        db = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * Every row of the model's table, ordered by id.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table(modelClass) + " ORDER BY \"id\"", null)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    int i = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    // Fields of other types, such as Date or wrapper types, keep their defaults in
                    // this stub, unlike LitePal, which maps those too.
                    if (type == int.class) {
                        field.setInt(model, cursor.getInt(i));
                    } else if (type == long.class) {
                        field.setLong(model, cursor.getLong(i));
                    } else if (type == boolean.class) {
                        field.setBoolean(model, cursor.getInt(i) != 0);
                    } else if (type == float.class) {
                        field.setFloat(model, cursor.getFloat(i));
                    } else if (type == double.class) {
                        field.setDouble(model, cursor.getDouble(i));
                    } else if (type == String.class) {
                        field.set(model, cursor.getString(i));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * Writes the given columns into the row with this id; returns the number of rows changed.
     */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        List<String> columns = new ArrayList<>(values.keySet());
        List<Object> args = new ArrayList<>();
        for (String column : columns) {
            args.add(values.get(column));
        }
        return updateRow(modelClass, columns, args, id);
    }

    /**
     * Deletes the row with this id; returns the number of rows deleted.
     */
    public static int delete(Class<?> modelClass, long id) {
        return (int) run("DELETE FROM " + table(modelClass) + " WHERE \"id\" = ?", false, id);
    }

    /**
     * Backs LitePalSupport.save(): inserts the model when its id is 0 and writes the new row id
     * into it, otherwise updates its row. Returns whether a row was written.
     */
    public static boolean save(LitePalSupport model) {
        try {
            Field idField = null;
            List<String> columns = new ArrayList<>();
            List<Object> args = new ArrayList<>();
            for (Field field : fields(model.getClass())) {
                if (field.getName().equals("id")) {
                    idField = field;
                } else {
                    columns.add(field.getName());
                    args.add(field.get(model));
                }
            }
            long id = idField.getLong(model);
            if (id != 0) {
                return updateRow(model.getClass(), columns, args, id) > 0;
            }
            List<String> quoted = new ArrayList<>();
            for (String column : columns) {
                quoted.add(quote(column));
            }
            long rowId = run("INSERT INTO " + table(model.getClass()) + " (" + TextUtils.join(", ", quoted)
                    + ") VALUES (" + TextUtils.join(", ", Collections.nCopies(columns.size(), "?")) + ")", true, args.toArray());
            if (rowId == -1) {
                return false;
            }
            idField.set(model, idField.getType() == long.class ? (Object) rowId : (Object) (int) rowId);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int updateRow(Class<?> modelClass, List<String> columns, List<Object> args, long id) {
        List<String> sets = new ArrayList<>();
        for (String column : columns) {
            sets.add(quote(column) + " = ?");
        }
        List<Object> all = new ArrayList<>(args);
        all.add(id);
        return (int) run("UPDATE " + table(modelClass) + " SET " + TextUtils.join(", ", sets) + " WHERE \"id\" = ?", false, all.toArray());
    }

    /**
     * Runs one statement with bound values; returns the new row id for an insert, else the number
     * of rows changed.
     */
    private static long run(String sql, boolean insert, Object... args) {
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
            }
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        }
    }

    /**
     * Creates the model's table if it is missing and returns its quoted name.
     */
    private static String table(Class<?> modelClass) {
        String table = quote(modelClass.getSimpleName());
        List<String> columns = new ArrayList<>();
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            String sqlType = field.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT"
                    : type == String.class ? "TEXT"
                    : type == float.class || type == double.class ? "REAL" : "INTEGER";
            columns.add(quote(field.getName()) + " " + sqlType);
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + TextUtils.join(", ", columns) + ")");
        return table;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
