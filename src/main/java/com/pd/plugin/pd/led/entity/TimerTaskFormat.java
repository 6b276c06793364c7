/*
 * Wraps a TimerTask with two list-display flags: whether its check box is shown and whether it is
 * checked. Java serialization of this object also writes task, which succeeds only if that
 * TimerTask instance is itself serializable.
 */
package com.pd.plugin.pd.led.entity;

import com.pd.led.box.bean.protocol.TimerTask;

import java.io.Serializable;

public class TimerTaskFormat implements Serializable {
    private boolean isChecked;
    private boolean isShowCheck;
    private TimerTask task;

    public TimerTask getTask() {
        return task;
    }

    public void setTask(TimerTask task) {
        this.task = task;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    public void setIsShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }
}
