/*
 * Stands for LiteOrm's WhereBuilder (LiteOrm is not served by any registry): which rows of an entity's table
 * LiteOrm.delete(WhereBuilder) removes: a WHERE clause with "?" placeholders and the values bound to them.
 */
package com.litesuits.orm.db.assit;

public class WhereBuilder extends WhereClause {
    private final Class<?> tableClass;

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
        set(condition, values);
        return this;
    }

    /**
     * Adds the condition column = value, which must hold as well (AND).
     */
    public WhereBuilder andEquals(String column, Object value) {
        and(column + "=?", value);
        return this;
    }

    public Class<?> getTableClass() {
        return tableClass;
    }
}
