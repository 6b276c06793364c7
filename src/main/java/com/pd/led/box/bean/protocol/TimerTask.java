/*
 * Scheduled task for a LED light, held as plain ints and a Long id and made Serializable instead
 * of Gson-annotated. Action, loop type and operate each have two setters: one takes the matching
 * EnumBox enum and stores its value(), the other takes the raw int. The id likewise has both long
 * and Long setters.
 */
package com.pd.led.box.bean.protocol;

import com.pd.led.box.common.EnumBox;

import java.io.Serializable;

/**
 * Led灯的定时任务
 *
 */
public class TimerTask implements Serializable{
    /**
     * Fixed so that Java serialization keeps accepting stored forms after compatible class
     * changes.
     */
    private static final long serialVersionUID = -1485217165523053619L;
    /**
     * 操作类型;
     * @see com.pd.led.box.common.EnumBox.eTimerActionType
     */
    private int action;
    private Long id;
    private int loopType;
    private int week;
    private int execTime;
    private int operate;

    /**
     * Takes raw ints and skips the enum setters, so any int is accepted for action, loopType and
     * operate.
     */
    public TimerTask(int action, Long id, int loopType,
                     int week, int execTime, int operate) {
        super();
        this.action = action;
        this.id = id;
        this.loopType = loopType;
        this.week = week;
        this.execTime = execTime;
        this.operate = operate;
    }

    public TimerTask() {
        super();
    }

    public int getAction() {
        return action;
    }


    public void setAction(EnumBox.eTimerActionType action) {
        this.action = action.value();
    }


    public Long getId() {
        return id;
    }


    /**
     * Autoboxes the primitive, so id is never null after this call; the Long overload below can
     * set null.
     */
    public void setId(long id) {
        this.id = id;
    }


    public int getLoopType() {
        return loopType;
    }


    public void setLoopType(EnumBox.eTimerLoopType loopType) {
        this.loopType = loopType.value();
    }


    public int getWeek() {
        return week;
    }


    /**
     * Stored as given, with no range check.
     */
    public void setWeek(int week) {
        this.week = week;
    }


    public int getExecTime() {
        return execTime;
    }


    /**
     * Stored as given; its unit is not fixed in this class.
     */
    public void setExecTime(int execTime) {
        this.execTime = execTime;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(EnumBox.eTimerOperateType operate) {
        this.operate = operate.value();
    }

    /**
     * Raw-int overload of the enum setter above; no check that the int matches an eTimerActionType
     * value.
     */
    public void setAction(int action) {
        this.action = action;
    }

    public void setLoopType(int loopType) {
        this.loopType = loopType;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
