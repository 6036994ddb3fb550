/*
 * Turns an UpdateManager's tree of SpreadInfoNodes into JSON text for the desktop client; any
 * other value goes to the superclass. Rendering starts at the root node and recurses. A spreading
 * node sends its full element list, built by walking AppendingElement linked lists. A spreaded
 * node sends its pending denotations and then its child nodes. Rendering changes the nodes it
 * reads: element lists mark their node spreaded, and emitted denotations are cleared, so a second
 * call sends no change twice. Subclasses override createElement to add fields for each control.
 */
package com.cyvonia.dna.ui.lightweight.adapter.desktop;

import com.cyvonia.dna.ui.lightweight.update.AppendingElement;
import com.cyvonia.dna.ui.lightweight.update.ChangeStateDenotation;
import com.cyvonia.dna.ui.lightweight.update.Denotation;
import com.cyvonia.dna.ui.lightweight.update.DisposeAllChildrenDenotation;
import com.cyvonia.dna.ui.lightweight.update.DisposeDenotation;
import com.cyvonia.dna.ui.lightweight.update.ElementContent;
import com.cyvonia.dna.ui.lightweight.update.InsertDenotation;
import com.cyvonia.dna.ui.lightweight.update.ResetDenotation;
import com.cyvonia.dna.ui.lightweight.update.SpreadInfoNode;
import com.cyvonia.dna.ui.lightweight.update.StateUpdate;
import com.cyvonia.dna.ui.lightweight.update.UpdateDenotation;
import com.cyvonia.dna.ui.lightweight.update.UpdateManager;
import com.cyvonia.dna.ui.wt.adapter.desktop.WidgetAdapter;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractLWControlAdapter extends WidgetAdapter {
    @Override
    public String toString(Object value) throws JSONException {
        if (value instanceof UpdateManager) {
            UpdateManager updateManager = (UpdateManager) value;
            // A null id asks the manager for the root node of the tree.
            SpreadInfoNode rootSpreadInfoNode = updateManager.getSpreadInfoNode(null);
            JSONObject updateContent = renderSpreadInfoNode(updateManager, rootSpreadInfoNode);
            return updateContent.toString();
        }
        return super.toString(value);
    }

    /**
     * Builds one node's JSON. Type 0 carries "elements", type 1 carries "denotations" and
     * "children". A node that is neither spreading nor spreaded gets only its "id".
     */
    private JSONObject renderSpreadInfoNode(UpdateManager updateManager, SpreadInfoNode spreadInfoNode) throws JSONException {
        JSONObject updateContent = new JSONObject();
        updateContent.put("id", spreadInfoNode.getId());
        if (spreadInfoNode.isSpreading()) {
            updateContent.put("type", 0);
            // After this call the node is marked spreaded, so the next render of the same node
            // takes the type 1 branch.
            updateContent.put("elements",
                    createChildren(
                            updateManager,
                            spreadInfoNode,
                            spreadInfoNode.getSpreadingContent().firstAppendedElement
                    )
            );
        } else if (spreadInfoNode.isSpreaded()) {
            updateContent.put("type", 1);
            List<Denotation> denotationList = spreadInfoNode.getDenotationList();
            // A null or empty list adds no "denotations" key and clears nothing.
            if (denotationList != null && denotationList.size() > 0) {
            	JSONArray jsonArray = new JSONArray();
            	// The array is attached before it is filled; the JSONObject holds the same array,
            	// so later puts still show up in the output.
            	updateContent.put("denotations", jsonArray);
                for (Denotation denotation : denotationList) {
                	JSONObject jsonObject = new JSONObject();
                	// A denotation matching none of the types below still adds an empty object to
                	// the array.
                	jsonArray.put(jsonObject);
                    // Denotation type codes are 0 dispose all children, 1 dispose one element, 2
                    // insert, 3 update, 4 change state and 5 reset.
                    if (denotation instanceof DisposeAllChildrenDenotation) {
                        jsonObject.put("type", 0);
                    } else if (denotation instanceof DisposeDenotation) {
                        jsonObject.put("type", 1);
                        jsonObject.put("id", ((DisposeDenotation) denotation).elementId);
                    } else if (denotation instanceof InsertDenotation) {
                    	InsertDenotation insertDenotation = (InsertDenotation)denotation;
                        jsonObject.put("type", 2);
                        // "parent" and "target" are left out when null, so the client must treat a
                        // missing key as no value.
                        if (insertDenotation.parentId != null) {
                            jsonObject.put("parent", insertDenotation.parentId);
                        }
                        if (insertDenotation.targetId != null) {
                            jsonObject.put("target", insertDenotation.targetId);
                        }
                        JSONObject obj = createElement(insertDenotation.elementContent, insertDenotation.hasChildren);
                        // "id" and "state" are put after createElement, so they replace any
                        // same-named keys a subclass adds.
                        obj.put("id", insertDenotation.elementId);
                        obj.put("state", insertDenotation.state);
                        jsonObject.put("element", obj);
                    } else if (denotation instanceof UpdateDenotation) {
                    	UpdateDenotation updateDenotation = (UpdateDenotation)denotation;
                        // For an update, the id sits on the outer object and the nested element
                        // has no id or state.
                        jsonObject.put("type", 3);
                        jsonObject.put("id", updateDenotation.elementId);
                        JSONObject obj = createElement(updateDenotation.elementContent, updateDenotation.hasChildren);
                        jsonObject.put("element", obj);
                    } else if (denotation instanceof ChangeStateDenotation) {
                        ChangeStateDenotation changeStateDenotation = (ChangeStateDenotation)denotation;
                        jsonObject.put("type", 4);
                        jsonObject.put("id", changeStateDenotation.elementId);
                        JSONArray updates = new JSONArray();
                        jsonObject.put("updates", updates);
                        StateUpdate[] stateUpdates = changeStateDenotation.stateUpdates;
                        // Null slots are skipped, so "updates" can be shorter than stateUpdates.
                        for (int i = 0; i < stateUpdates.length; i++) {
                        	if (stateUpdates[i] != null) {
	                        	JSONObject update = new JSONObject();
	                        	update.put("mask", stateUpdates[i].mask);
	                        	update.put("value", stateUpdates[i].value);
	                        	updates.put(update);
                        	}
                        }
                    } else if (denotation instanceof ResetDenotation) {
                        jsonObject.put("type", 5);
                        jsonObject.put("id", ((ResetDenotation) denotation).elementId);
                        jsonObject.put("hasChildren", ((ResetDenotation) denotation).hasChildren);
                    }
                }
                // Cleared only after every denotation is serialized. An exception in the loop
                // leaves the list in place for the next call.
                spreadInfoNode.clearDenotation();
            }
            // Child nodes are rendered even when this node had no denotations; their order is the
            // Set's iteration order.
            Set<SpreadInfoNode> childrenNodes = spreadInfoNode.getChildren();
            if (childrenNodes != null && childrenNodes.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (SpreadInfoNode childNode : childrenNodes) {
                    jsonArray.put(renderSpreadInfoNode(updateManager, childNode));
                }
                updateContent.put("children", jsonArray);
            }
        }
        return updateContent;
    }

    /**
     * Follows the next links from addedElement; a null start gives an empty array but still marks
     * the node spreaded. An element recurses into its firstChild only if its own node exists and
     * is spreading. For example, with A then B, where only B's node is spreading, B gets
     * "elements" and A does not.
     */
    private JSONArray createChildren(UpdateManager updateManager, SpreadInfoNode spreadInfoNode, AppendingElement addedElement) throws JSONException {
    	JSONArray elements = new JSONArray ();
        for (; addedElement != null; addedElement = addedElement.next) {
            JSONObject element = createElement(addedElement.elementContent, addedElement.hasChildren);
            element.put("id", addedElement.id);
            element.put("state", addedElement.state);
            SpreadInfoNode childSpreadInfoNode = updateManager.getSpreadInfoNode(addedElement.id);
            if (childSpreadInfoNode != null && childSpreadInfoNode.isSpreading()) {
                element.put("elements", createChildren(updateManager, childSpreadInfoNode, addedElement.firstChild));
            }
            elements.put(element);
        }
        spreadInfoNode.markSpreaded();
        return elements;
    }

    /**
     * hasChildren is not used here; it is passed on for subclasses. "image" and "clientdata"
     * appear only when they are non-null.
     */
    protected JSONObject createElement(ElementContent elementContent, boolean hasChildren) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("text", elementContent.getText());
        if (elementContent.getImage() != null) {
            jsonObject.put("image", imageToJsonObject(elementContent.getImage()));
        }
        if (elementContent.getClientData() != null) {
            jsonObject.put("clientdata", elementContent.getClientData());
        }
        return jsonObject;
    }
}
