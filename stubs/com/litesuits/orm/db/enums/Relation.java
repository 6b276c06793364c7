/*
 * Stand-in for LiteOrm's Relation (LiteOrm is not served by any registry): how two tables are related.
 */
package com.litesuits.orm.db.enums;

public enum Relation {
    OneToMany
}
