/*
 * Stands for LiteOrm's QueryBuilder (LiteOrm is not served by any registry): which rows of an entity's table
 * LiteOrm.query(QueryBuilder) reads: a WHERE clause with "?" placeholders and the values bound to them.
 */
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> extends WhereClause {
    private final Class<T> queryClass;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    /**
     * Sets the condition, e.g. "name=?", with the values for its placeholders.
     */
    public QueryBuilder<T> where(String condition, Object... values) {
        set(condition, values);
        return this;
    }

    /**
     * Adds a condition that must hold as well (AND), with the values for its placeholders.
     */
    public QueryBuilder<T> whereAnd(String condition, Object... values) {
        and(condition, values);
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }
}
