/*
 * Stands for LiteOrm's QueryBuilder (LiteOrm is not served by any registry): which rows of an entity's table
 * LiteOrm.query(QueryBuilder) reads: a WHERE clause with "?" placeholders and the values bound to them.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    /**
     * Sets the condition, e.g. "name=?", with the values for its placeholders.
     */
    public QueryBuilder<T> where(String condition, Object... values) {
        where.setLength(0);
        args.clear();
        where.append(condition);
        if (values != null) {
            args.addAll(Arrays.asList(values));
        }
        return this;
    }

    /**
     * Adds a condition that must hold as well (AND), with the values for its placeholders.
     */
    public QueryBuilder<T> whereAnd(String condition, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(condition);
        if (values != null) {
            args.addAll(Arrays.asList(values));
        }
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /** The WHERE clause without the keyword, or null for all rows. */
    public String getWhere() {
        return where.length() > 0 ? where.toString() : null;
    }

    public Object[] getArgs() {
        return args.toArray();
    }
}
