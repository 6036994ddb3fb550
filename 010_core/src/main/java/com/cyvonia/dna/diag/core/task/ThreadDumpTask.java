/*
 * Task value carrying a period, times and an optional memo; all three are set only by the
 * constructors and read through getters.
 */
package com.cyvonia.dna.diag.core.task;

import com.cyvonia.dna.core.invoke.SimpleTask;

public class ThreadDumpTask extends SimpleTask {

    private int period;
    private int times;
    private String memo;

    /**
     * Defaults: period 60, times 5, no memo.
     */
    public ThreadDumpTask() {
        this(60, 5, null);
    }
    /**
     * No range checks are made, so zero or negative values are stored as given.
     */
    public ThreadDumpTask(int period, int times, String memo) {
        this.period = period;
        this.times = times;
        this.memo = memo;
    }

    public int getPeriod() {
        return this.period;
    }
    public int getTimes() {
        return this.times;
    }
    public String getMemo() {
        return this.memo;
    }

}
