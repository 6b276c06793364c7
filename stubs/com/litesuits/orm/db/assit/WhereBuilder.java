/*
 * Stands for LiteOrm's WhereBuilder (LiteOrm is not served by any registry): which rows of an entity's table
 * LiteOrm.delete(WhereBuilder) removes: a WHERE clause with "?" placeholders and the values bound to them.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {
    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    /**
     * Sets the condition, e.g. "name=?", with the values for its placeholders.
     */
    public WhereBuilder where(String condition, Object... values) {
        where.setLength(0);
        args.clear();
        where.append(condition);
        if (values != null) {
            args.addAll(Arrays.asList(values));
        }
        return this;
    }

    /**
     * Adds the condition column = value, which must hold as well (AND).
     */
    public WhereBuilder andEquals(String column, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(column).append("=?");
        args.add(value);
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /** The WHERE clause without the keyword, or null for all rows. */
    public String getWhere() {
        return where.length() > 0 ? where.toString() : null;
    }

    public Object[] getArgs() {
        return args.toArray();
    }
}
