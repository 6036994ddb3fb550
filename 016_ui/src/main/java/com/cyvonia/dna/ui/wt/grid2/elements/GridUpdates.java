/*
 * Collects grid updates in the order they are added, to be read as one list and then cleared with
 * reset for the next batch. getActionUpdates returns the internal list itself, so changes through
 * it affect this collection.
 */
package com.cyvonia.dna.ui.wt.grid2.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新包含于特定传输对象
 * 
 */
public class GridUpdates {

    private List<GridActionUpdate> actionUpdates = new ArrayList<GridActionUpdate>();

    public GridUpdates() {
        super();
    }

    /**
     * 增加更新
     * 
     * @param actionUpdate
     */
    public void addActionUpdate(GridActionUpdate actionUpdate) {
        actionUpdates.add(actionUpdate);
    }

    public List<GridActionUpdate> getActionUpdates() {
        return actionUpdates;
    }

    /**
     * 重置
     */
    public void reset() {
        actionUpdates.clear();
    }

}
