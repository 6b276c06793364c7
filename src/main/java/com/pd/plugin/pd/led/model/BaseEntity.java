/*
 * Base for ORM entities that gives each one an auto-increment integer row key.
 */
package com.pd.plugin.pd.led.model;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

public abstract class BaseEntity {
    /**
     * The ORM assigns the key on insert; transient keeps it out of Java and Gson serialisation.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    protected transient int rowId;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
}
