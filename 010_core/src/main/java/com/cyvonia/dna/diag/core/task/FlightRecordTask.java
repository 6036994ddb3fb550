/*
 * Task value carrying a duration and an optional memo; both are set only by the constructors and
 * read through getters.
 */
package com.cyvonia.dna.diag.core.task;

import com.cyvonia.dna.core.invoke.SimpleTask;

public class FlightRecordTask extends SimpleTask {

    private int duration;
    private String memo;

    /**
     * Defaults: duration 10, no memo.
     */
    public FlightRecordTask() {
        this(10, null);
    }
    public FlightRecordTask(int duration, String memo) {
        this.duration = duration;
        this.memo = memo;
    }

    public int getDuration() {
        return this.duration;
    }
    public String getMemo() {
        return this.memo;
    }

}
