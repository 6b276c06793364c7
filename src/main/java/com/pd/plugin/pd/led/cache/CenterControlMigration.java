/*
 * Copies the rows of the old tb_center_control table into PendingDevices when the database is
 * upgraded from version 1, then deletes those rows. The ORM calls onUpdate while it opens the
 * database, and the DbManager constructor later saves whatever PendingDevices holds, so the
 * records reach the new schema in two steps.
 */
package com.pd.plugin.pd.led.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.assit.SQLiteHelper;
import com.pd.plugin.pd.led.entity.CenterControl;

/**
 * On upgrade from version 1 to 2, reads the old center control rows into
 * {@link PendingDevices} and empties the old table.
 */
public class CenterControlMigration implements SQLiteHelper.OnUpdateListener {
    /**
     * Any upgrade from version 1 to version 2 or later copies the old rows, including an upgrade
     * straight from 1 to 3.
     */
    @Override
    public void onUpdate(SQLiteDatabase db, int oldv, int newv) {
        if (newv >= 2 && oldv == 1) {
            // The whole table is read at once; the raw query binds no arguments.
            Cursor cursor = db.rawQuery("SELECT * FROM tb_center_control", null);
            while (cursor.moveToNext()) {
                // The column indexes are looked up again for every row, and the values are read by
                // name, so the column order of the old table does not matter.
                int idIndex = cursor.getColumnIndex("id");
                int deviceIdentifyIndex = cursor.getColumnIndex("deviceIdentify");
                int deviceNameIndex = cursor.getColumnIndex("deviceName");
                int deviceTypeIndex = cursor.getColumnIndex("deviceType");
                int ipIndex = cursor.getColumnIndex("ip");
                int macIndex = cursor.getColumnIndex("mac");
                int id = cursor.getInt(idIndex);
                String deviceIdentify = cursor.getString(deviceIdentifyIndex);
                String deviceName = cursor.getString(deviceNameIndex);
                int deviceType = cursor.getInt(deviceTypeIndex);
                String ip = cursor.getString(ipIndex);
                String mac = cursor.getString(macIndex);
                // Only the five copied fields are set; the old id is read but not carried over.
                CenterControl centerControl = new CenterControl();
                centerControl.setDeviceIdentify(deviceIdentify);
                centerControl.setDeviceName(deviceName);
                centerControl.setDeviceType(deviceType);
                centerControl.setIp(ip);
                centerControl.setMac(mac);
                // The entity is only held in memory here, and DbManager saves it once the ORM
                // instance exists.
                PendingDevices.addDevice(centerControl);
            }
            // The cursor is closed before the delete, which removes every row but leaves the table
            // in place.
            cursor.close();
            db.delete("tb_center_control", null, null);
        }
    }
}
