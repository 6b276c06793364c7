/*
 * Stands for LiteOrm (com.litesuits.orm, which no registry serves): stores annotated entity objects in an SQLite
 * database on android.database.sqlite. Each class is a table (@Table name) made when first used; each field is a
 * column (@Column name, else the field name), except static fields, @Ignore fields and transient fields that are not
 * the @PrimaryKey; the @PrimaryKey(AUTO_INCREMENT) field gets the new row id on save. The cascade instance also keeps
 * @Mapping(OneToMany) lists: their items are rows of the item class's table, with a column "<owner table>_id"
 * holding the owner's key; the single instance leaves those lists alone.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.UniqueCombine;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Relation;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LiteOrm {
    private static final String TAG = "LiteOrm";

    private final Database database;
    private final boolean cascade;
    private LiteOrm other;

    private LiteOrm(Database database, boolean cascade) {
        this.database = database;
        this.cascade = cascade;
    }

    /**
     * Opens (creating or upgrading) the database the config names; the instance returned keeps related lists.
     */
    public static LiteOrm newCascadeInstance(DataBaseConfig config) {
        LiteOrm cascading = new LiteOrm(new Database(config), true);
        LiteOrm single = new LiteOrm(cascading.database, false);
        cascading.other = single;
        single.other = cascading;
        return cascading;
    }

    /** The same database, leaving @Mapping lists alone. */
    public LiteOrm single() {
        return cascade ? other : this;
    }

    /** The same database, saving, reading and deleting @Mapping lists with their owners. */
    public LiteOrm cascade() {
        return cascade ? this : other;
    }

    /** Whether the SQL run is written to the log. */
    public void setDebugged(boolean debugged) {
        database.debugged = debugged;
    }

    /**
     * Inserts the object, or replaces the stored row with the same key or unique values; returns the row id.
     */
    public long save(Object entity) {
        synchronized (database) {
            SQLiteDatabase db = database.helper.getWritableDatabase();
            db.beginTransaction();
            try {
                long id = insert(db, entity, null, 0);
                db.setTransactionSuccessful();
                return id;
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Saves each object as save(Object) does; returns how many were saved.
     */
    public <T> int save(Collection<T> entities) {
        synchronized (database) {
            SQLiteDatabase db = database.helper.getWritableDatabase();
            db.beginTransaction();
            try {
                int count = 0;
                for (T entity : entities) {
                    if (insert(db, entity, null, 0) != -1) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
                return count;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Every stored object of the class. */
    public <T> ArrayList<T> query(Class<T> type) {
        return select(type, null, null);
    }

    /** The stored objects the builder's condition selects. */
    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        return select(builder.getQueryClass(), builder.getWhere(), toStrings(builder.getArgs()));
    }

    /** Deletes the rows the condition selects; returns how many. */
    public int delete(WhereBuilder where) {
        synchronized (database) {
            SQLiteDatabase db = database.helper.getWritableDatabase();
            db.beginTransaction();
            try {
                int count = deleteRows(db, EntityTable.of(where.getTableClass()), where.getWhere(),
                        toStrings(where.getArgs()));
                db.setTransactionSuccessful();
                return count;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Deletes every row of the class's table; returns how many. */
    public <T> int deleteAll(Class<T> type) {
        synchronized (database) {
            SQLiteDatabase db = database.helper.getWritableDatabase();
            db.beginTransaction();
            try {
                int count = deleteRows(db, EntityTable.of(type), null, null);
                db.setTransactionSuccessful();
                return count;
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Writes the object's values into its stored row (found by its key), resolving clashes with unique values as
     * the algorithm says; returns how many rows were changed.
     */
    public int update(Object entity, ConflictAlgorithm algorithm) {
        synchronized (database) {
            EntityTable table = EntityTable.of(entity.getClass());
            Object key = table.keyValue(entity);
            if (key == null) {
                return 0;
            }
            SQLiteDatabase db = database.helper.getWritableDatabase();
            db.beginTransaction();
            try {
                ensureTable(db, table);
                ContentValues values = table.values(entity, false);
                String[] keyArg = {String.valueOf(key)};
                log("UPDATE " + table.name + " WHERE " + table.keyColumn + "=" + key);
                int count = db.updateWithOnConflict(table.name, values, table.keyColumn + "=?", keyArg,
                        algorithm.getSqliteAlgorithm());
                if (count > 0 && cascade) {
                    saveMappings(db, table, entity, key);
                }
                db.setTransactionSuccessful();
                return count;
            } finally {
                db.endTransaction();
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------

    private long insert(SQLiteDatabase db, Object entity, String linkColumn, Object linkKey) {
        EntityTable table = EntityTable.of(entity.getClass());
        ensureTable(db, table);
        if (linkColumn != null) {
            ensureColumn(db, table.name, linkColumn, "INTEGER");
        }
        ContentValues values = table.values(entity, true);
        if (linkColumn != null) {
            if (linkKey instanceof Number) {
                values.put(linkColumn, ((Number) linkKey).longValue());
            } else {
                values.put(linkColumn, String.valueOf(linkKey));
            }
        }
        log("REPLACE INTO " + table.name + " " + values);
        long id = db.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (id != -1 && table.key != null && table.autoIncrement) {
            table.setKey(entity, id);
        }
        if (cascade && id != -1) {
            Object key = table.keyValue(entity);
            if (key != null) {
                saveMappings(db, table, entity, key);
            }
        }
        return id;
    }

    /** Replaces the stored items of each @Mapping list of entity with the ones it holds now. */
    private void saveMappings(SQLiteDatabase db, EntityTable table, Object entity, Object key) {
        // Each item here is tied to its owner by an "<owner table>_id" column added to the item's
        // own table. LiteOrm instead keeps such relations in a separate mapping table joining the
        // two tables.
        for (Map.Entry<Field, Class<?>> mapping : table.mappings.entrySet()) {
            EntityTable itemTable = EntityTable.of(mapping.getValue());
            String linkColumn = table.linkColumn();
            ensureTable(db, itemTable);
            ensureColumn(db, itemTable.name, linkColumn, "INTEGER");
            deleteRows(db, itemTable, linkColumn + "=?", new String[]{String.valueOf(key)});
            Collection<?> items = (Collection<?>) EntityTable.get(mapping.getKey(), entity);
            if (items != null) {
                for (Object item : items) {
                    if (item != null) {
                        insert(db, item, linkColumn, key);
                    }
                }
            }
        }
    }

    private <T> ArrayList<T> select(Class<T> type, String where, String[] args) {
        synchronized (database) {
            SQLiteDatabase db = database.helper.getWritableDatabase();
            EntityTable table = EntityTable.of(type);
            ensureTable(db, table);
            return read(db, table, type, where, args);
        }
    }

    private <T> ArrayList<T> read(SQLiteDatabase db, EntityTable table, Class<T> type, String where, String[] args) {
        log("SELECT * FROM " + table.name + (where != null ? " WHERE " + where : ""));
        ArrayList<T> result = new ArrayList<>();
        Cursor cursor = db.query(table.name, null, where, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                result.add(type.cast(table.fromCursor(cursor)));
            }
        } finally {
            cursor.close();
        }
        if (cascade && !table.mappings.isEmpty()) {
            for (T entity : result) {
                Object key = table.keyValue(entity);
                if (key == null) {
                    continue;
                }
                for (Map.Entry<Field, Class<?>> mapping : table.mappings.entrySet()) {
                    EntityTable itemTable = EntityTable.of(mapping.getValue());
                    ensureTable(db, itemTable);
                    ensureColumn(db, itemTable.name, table.linkColumn(), "INTEGER");
                    ArrayList<?> items = read(db, itemTable, mapping.getValue(), table.linkColumn() + "=?",
                            new String[]{String.valueOf(key)});
                    EntityTable.set(mapping.getKey(), entity, items);
                }
            }
        }
        return result;
    }

    private int deleteRows(SQLiteDatabase db, EntityTable table, String where, String[] args) {
        ensureTable(db, table);
        if (cascade && !table.mappings.isEmpty() && table.key != null) {
            // The items of the deleted owners go with them.
            List<String> keys = new ArrayList<>();
            Cursor cursor = db.query(table.name, new String[]{table.keyColumn}, where, args, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    keys.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (Class<?> itemType : table.mappings.values()) {
                EntityTable itemTable = EntityTable.of(itemType);
                ensureTable(db, itemTable);
                ensureColumn(db, itemTable.name, table.linkColumn(), "INTEGER");
                for (String key : keys) {
                    deleteRows(db, itemTable, table.linkColumn() + "=?", new String[]{key});
                }
            }
        }
        log("DELETE FROM " + table.name + (where != null ? " WHERE " + where : ""));
        return db.delete(table.name, where != null ? where : "1", args);
    }

    private void ensureTable(SQLiteDatabase db, EntityTable table) {
        if (database.tables.contains(table.name)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
        List<String> definitions = new ArrayList<>();
        for (int i = 0; i < table.columns.size(); i++) {
            definitions.add(table.columns.get(i) + " " + table.definitions.get(i));
        }
        if (definitions.isEmpty()) {
            definitions.add("_empty INTEGER");
        }
        for (List<String> combined : table.uniqueColumns.values()) {
            definitions.add("UNIQUE(" + join(combined) + ")");
        }
        sql.append(join(definitions)).append(")");
        log(sql.toString());
        db.execSQL(sql.toString());
        // A table made by an older version of the class gets the columns added since.
        Set<String> existing = columnsOf(db, table.name);
        for (int i = 0; i < table.columns.size(); i++) {
            if (!existing.contains(table.columns.get(i).toLowerCase())) {
                String type = table.definitions.get(i).split(" ")[0];
                String alter = "ALTER TABLE " + table.name + " ADD COLUMN " + table.columns.get(i) + " " + type;
                log(alter);
                db.execSQL(alter);
            }
        }
        database.tables.add(table.name);
    }

    private void ensureColumn(SQLiteDatabase db, String tableName, String column, String type) {
        String known = tableName + "." + column;
        if (database.tables.contains(known)) {
            return;
        }
        if (!columnsOf(db, tableName).contains(column.toLowerCase())) {
            String alter = "ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + type;
            log(alter);
            db.execSQL(alter);
        }
        database.tables.add(known);
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String tableName) {
        Set<String> columns = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private void log(String sql) {
        if (database.debugged) {
            Log.d(TAG, sql);
        }
    }

    private static String join(List<String> parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) {
                joined.append(", ");
            }
            joined.append(part);
        }
        return joined.toString();
    }

    private static String[] toStrings(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Boolean) {
                strings[i] = (Boolean) arg ? "1" : "0";
            } else {
                strings[i] = arg == null ? null : String.valueOf(arg);
            }
        }
        return strings;
    }

    /** The open database shared by the single and the cascade instance. */
    private static final class Database {
        final SQLiteHelper helper;
        final Set<String> tables = new HashSet<>();
        volatile boolean debugged;

        Database(DataBaseConfig config) {
            helper = new SQLiteHelper(config.context, config.dbName, config.dbVersion, config.onUpdateListener);
            debugged = config.debugged;
            // Opening runs the upgrade listener now, as the app expects.
            helper.getWritableDatabase();
        }
    }

    /** How one entity class maps to its table. */
    private static final class EntityTable {
        private static final Map<Class<?>, EntityTable> CACHE = new HashMap<>();
        private static final Gson GSON = new Gson();

        final Class<?> type;
        final String name;
        Field key;
        String keyColumn;
        boolean autoIncrement;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        final List<String> definitions = new ArrayList<>();
        /** The @UniqueCombine columns by their number: each group unique together, as one table constraint. */
        final Map<Integer, List<String>> uniqueColumns = new TreeMap<>();
        final Map<Field, Class<?>> mappings = new HashMap<>();

        static synchronized EntityTable of(Class<?> type) {
            EntityTable table = CACHE.get(type);
            if (table == null) {
                table = new EntityTable(type);
                CACHE.put(type, table);
            }
            return table;
        }

        private EntityTable(Class<?> type) {
            this.type = type;
            Table tableAnnotation = type.getAnnotation(Table.class);
            name = tableAnnotation != null ? tableAnnotation.value() : type.getName().replace('.', '_').replace('$', '_');
            List<Class<?>> hierarchy = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                hierarchy.add(0, c);
            }
            for (Class<?> c : hierarchy) {
                for (Field field : c.getDeclaredFields()) {
                    addField(field);
                }
            }
        }

        private void addField(Field field) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || field.isSynthetic() || field.getAnnotation(Ignore.class) != null) {
                return;
            }
            PrimaryKey primaryKey = field.getAnnotation(PrimaryKey.class);
            if (Modifier.isTransient(modifiers) && primaryKey == null) {
                return;
            }
            field.setAccessible(true);
            Mapping mapping = field.getAnnotation(Mapping.class);
            if (mapping != null) {
                if (mapping.value() == Relation.OneToMany && Collection.class.isAssignableFrom(field.getType())) {
                    Type generic = field.getGenericType();
                    if (generic instanceof ParameterizedType) {
                        Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
                        if (item instanceof Class) {
                            mappings.put(field, (Class<?>) item);
                        }
                    }
                }
                return;
            }
            Column column = field.getAnnotation(Column.class);
            UniqueCombine unique = field.getAnnotation(UniqueCombine.class);
            String columnName = column != null ? column.value() : field.getName();
            String definition = sqlType(field.getType());
            if (primaryKey != null) {
                key = field;
                keyColumn = columnName;
                autoIncrement = primaryKey.value() == AssignType.AUTO_INCREMENT;
                definition += autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
            } else if (unique != null) {
                uniqueColumns.computeIfAbsent(unique.value(), k -> new ArrayList<>()).add(columnName);
            }
            fields.add(field);
            columns.add(columnName);
            definitions.add(definition);
        }

        String linkColumn() {
            return name + "_id";
        }

        /**
         * Only int, long and boolean types and their boxed forms get INTEGER here; every other
         * type gets TEXT. LiteOrm instead gives float and double REAL, Date INTEGER and
         * Serializable fields BLOB.
         */
        private static String sqlType(Class<?> t) {
            if (t == int.class || t == long.class || t == boolean.class
                    || t == Integer.class || t == Long.class || t == Boolean.class) {
                return "INTEGER";
            }
            return "TEXT";
        }

        /** The key's value, or null when there is no key or an auto key not yet given (0). */
        Object keyValue(Object entity) {
            if (key == null) {
                return null;
            }
            Object value = get(key, entity);
            if (value == null || (autoIncrement && value instanceof Number && ((Number) value).longValue() == 0)) {
                return null;
            }
            return value;
        }

        void setKey(Object entity, long id) {
            Class<?> t = key.getType();
            Object value;
            if (t == int.class || t == Integer.class) {
                value = (int) id;
            } else if (t == long.class || t == Long.class) {
                value = id;
            } else if (t == String.class) {
                value = String.valueOf(id);
            } else {
                return;
            }
            set(key, entity, value);
        }

        ContentValues values(Object entity, boolean withKey) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                String column = columns.get(i);
                if (field == key && (!withKey || keyValue(entity) == null)) {
                    continue;
                }
                Object value = get(field, entity);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof String) {
                    values.put(column, String.valueOf(value));
                } else {
                    // Any other value is written as Gson JSON text, and fromCursor reads it back
                    // with Gson. LiteOrm instead stores a Serializable field as a Java-serialized
                    // BLOB.
                    values.put(column, GSON.toJson(value, field.getGenericType()));
                }
            }
            return values;
        }

        Object fromCursor(Cursor cursor) {
            Object entity = newInstance(type);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        set(field, entity, null);
                    }
                    continue;
                }
                Object value;
                if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(index);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(index);
                } else if (t == boolean.class || t == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (t == String.class) {
                    value = cursor.getString(index);
                } else {
                    value = GSON.fromJson(cursor.getString(index), field.getGenericType());
                }
                set(field, entity, value);
            }
            return entity;
        }

        /**
         * A new object of the class: by its no-argument constructor, else by its shortest constructor given zeros,
         * false and nulls (the stored values are set afterwards).
         */
        private static Object newInstance(Class<?> type) {
            try {
                Constructor<?> chosen = null;
                for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                    if (chosen == null || constructor.getParameterTypes().length < chosen.getParameterTypes().length) {
                        chosen = constructor;
                    }
                }
                if (chosen == null) {
                    throw new IllegalStateException("no constructor for " + type.getName());
                }
                chosen.setAccessible(true);
                Class<?>[] parameterTypes = chosen.getParameterTypes();
                Object[] arguments = new Object[parameterTypes.length];
                for (int i = 0; i < parameterTypes.length; i++) {
                    arguments[i] = defaultValue(parameterTypes[i]);
                }
                return chosen.newInstance(arguments);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
        }

        private static Object defaultValue(Class<?> t) {
            if (!t.isPrimitive()) {
                return null;
            }
            if (t == boolean.class) {
                return false;
            }
            if (t == long.class) {
                return 0L;
            }
            return 0;
        }

        static Object get(Field field, Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void set(Field field, Object entity, Object value) {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
