/*
 * Task value carrying a live-only flag and an optional memo; both are set only by the constructors
 * and read through getters.
 */
package com.cyvonia.dna.diag.core.task;

import com.cyvonia.dna.core.invoke.SimpleTask;

public class HeapDumpTask extends SimpleTask {

    private boolean liveOnly;
    private String memo;

    /**
     * Defaults: liveOnly false, no memo.
     */
    public HeapDumpTask() {
        this(false, null);
    }
    public HeapDumpTask(boolean liveOnly, String memo) {
        this.liveOnly = liveOnly;
        this.memo = memo;
    }

    public boolean isLiveOnly() {
        return this.liveOnly;
    }
    public String getMemo() {
        return this.memo;
    }

}
