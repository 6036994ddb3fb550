/*
 * Handles client expand and collapse input for a lightweight tree. Tree events update the LWTree's
 * expand state, re-mark the update manager and then notify listeners. Batch "expand_change" input
 * writes expanded flags straight onto SpreadInfoNodes. Loading the class registers LWTreeAdapter.
 */
package com.cyvonia.dna.ui.lightweight.elements;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.lightweight.LWTree;
import com.cyvonia.dna.ui.lightweight.adapter.desktop.LWTreeAdapter;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.UpdateManager;
import com.cyvonia.dna.ui.wt.adapter.desktop.DesktopUIAdapterFactory;
import com.cyvonia.dna.ui.wt.events.TreeEvent;
import com.cyvonia.dna.ui.wt.internal.elements.EventUtil;
import com.cyvonia.util.StringUtils;

public class LWTreeElement extends AbstractLWControlElement {
    static {
        DesktopUIAdapterFactory.INSTANCE.registerAdapter(LWTreeElement.class, new LWTreeAdapter());
    }

    public LWTreeElement(int style) {
        super(style);
    }

    @Override
    public void processAction(String inputName, EventActionValue inputValue) {
        super.processAction(inputName, inputValue);
        // Expand and collapse go to the widget before listeners run. The manager is re-marked for
        // every tree event, even for other method names.
        if ("input_tree_event".equals(inputName)) {
            TreeEvent e = new TreeEvent(this, inputValue);
            e.method = inputValue.getMethodName();
            if (e.method.equals("treeExpanded")) {
                notifyExpand(inputValue.getCustom1());
            } else if (e.method.equals("treeCollapsed")) {
                notifyUnExpand(inputValue.getCustom1());
            }
            markUpdate(getUpdateManager());
            fireTreeEvent(e);
        }
    }

    @Override
	public void processInput(String name, Object value) {
    	// The value is comma-separated "id~flag" pairs: "n1~true,n2~false" expands n1 and
    	// collapses n2. Unknown ids are skipped. Boolean.valueOf treats anything but a
    	// case-insensitive "true" as false. An update manager must already be set.
    	if(name.equals("expand_change")){
    		String expandChangeInfo = (String) value;
    		String[] expandChanges = StringUtils.split(expandChangeInfo, ",");
    		if(expandChanges!=null&&expandChanges.length>0){
    			for(int i=0;i<expandChanges.length;i++){
    				String[] expandInfo = StringUtils.split(expandChanges[i], "~");
    				UpdateManager updateManager = getUpdateManager();
    				SpreadInfoNode spreadInfoNode = updateManager.getSpreadInfoNode(expandInfo[0]);
    				if(spreadInfoNode!=null){
    				spreadInfoNode.setExpanded(Boolean.valueOf(expandInfo[1]));
    				}
    			}
    		}
    	}else{
    		super.processInput(name, value);
    	}
	}

	/**
	 * Both expand helpers assume the widget is an LWTree.
	 */
	private void notifyExpand(String id) {
        ((LWTree) widget).setExpand(id, true);
    }

    private void notifyUnExpand(String id) {
        ((LWTree) widget).setExpand(id, false);
    }

    private void fireTreeEvent(TreeEvent e) {
        EventUtil.fireTreeEvent(this, e);
    }

    public boolean isFocusable() {
        return true;
    }
}
