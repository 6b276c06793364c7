/*
 * Part of the LiteOrm replacement (LiteOrm is not served by any registry): the WHERE clause with "?"
 * placeholders and the values bound to them, which QueryBuilder and WhereBuilder both build.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class WhereClause {
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    /** Replaces the condition, e.g. "name=?", and the values for its placeholders. */
    final void set(String condition, Object... values) {
        where.setLength(0);
        args.clear();
        and(condition, values);
    }

    /** Adds a condition that must hold as well (AND), with the values for its placeholders. */
    final void and(String condition, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(condition);
        if (values != null) {
            args.addAll(Arrays.asList(values));
        }
    }

    /** The WHERE clause without the keyword, or null for all rows. */
    public String getWhere() {
        return where.length() > 0 ? where.toString() : null;
    }

    public Object[] getArgs() {
        return args.toArray();
    }
}
