/*
 * Task value carrying a period, a duration and an optional memo; all three are set only by the
 * constructors and read through getters.
 */
package com.cyvonia.dna.diag.core.task;

import com.cyvonia.dna.core.invoke.SimpleTask;

public class MonitorDumpTask extends SimpleTask {

    private int period;
    private int duration;
    private String memo;

    /**
     * Defaults: period 5, duration 5, no memo.
     */
    public MonitorDumpTask() {
        this(5, 5, null);
    }
    /**
     * No range checks are made, so zero or negative values are stored as given.
     */
    public MonitorDumpTask(int period, int duration, String memo) {
        this.period = period;
        this.duration = duration;
        this.memo = memo;
    }

    public int getPeriod() {
        return this.period;
    }
    public int getDuration() {
        return this.duration;
    }
    public String getMemo() {
        return this.memo;
    }

}
