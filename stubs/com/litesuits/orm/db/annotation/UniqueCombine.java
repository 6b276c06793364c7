/*
 * Stand-in for LiteOrm's @UniqueCombine (LiteOrm is not served by any registry): an entity's columns marked with the
 * same number are unique together, one UNIQUE(...) constraint of its table.
 */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface UniqueCombine {
    int value();
}
