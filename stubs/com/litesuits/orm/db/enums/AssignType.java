/*
 * Stand-in for LiteOrm's AssignType (LiteOrm is not served by any registry): how a key gets its value.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    AUTO_INCREMENT
}
