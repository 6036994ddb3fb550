/*
 * Keeps a per-parent record of tree changes for a lightweight control and handles each change in
 * one of two ways, chosen by the state of the SpreadInfoNode registered under the parent's id.
 * Each public process method wraps its work in a CommonOperator, and processCommonOperator picks
 * the branch. While the node is spreading, the change is made at once on its SpreadingContent, a
 * doubly linked list of AppendingElements that can also be looked up by id. Otherwise the change
 * is queued as a denotation on the node. Changes for a parent with no node, or a node in default
 * state, are dropped, and every change that is handled is reported to the control's UI element
 * through markUpdate.
 */
package com.cyvonia.dna.ui.lightweight.update;

import com.cyvonia.dna.ui.lightweight.AbstractLWControl;
import com.cyvonia.dna.ui.lightweight.elements.AbstractLWControlElement;
import com.cyvonia.dna.ui.wt.provider.CheckedPropertyProvider;
import com.cyvonia.dna.ui.wt.provider.ContentProvider;
import com.cyvonia.dna.ui.wt.provider.TreeContentProvider;

public class UpdateManager {

	/**
	 * Nodes are created and looked up only through this manager, so each control has its own
	 * registry of per-parent nodes.
	 */
	private SpreadInfoNodeRegistry spreadInfoNodeRegistry;
	private AbstractLWControl lwControl;
	/**
	 * Cached once at construction, so the control's UI element must already exist and be an
	 * AbstractLWControlElement when the manager is built; otherwise the cast throws.
	 */
	private AbstractLWControlElement lwControlElement;
	
	public UpdateManager(AbstractLWControl lwControl){
		this.lwControl = lwControl;
		this.lwControlElement = (AbstractLWControlElement)this.lwControl.getUIElement();
		this.spreadInfoNodeRegistry = new SpreadInfoNodeRegistry();
	}
	
	public SpreadInfoNode getSpreadInfoNode(String id){
		return this.spreadInfoNodeRegistry.get(id);
	}
	
	public SpreadInfoNode createSpreadInfoNode(String parentId, String id){
		return this.spreadInfoNodeRegistry.createSpreadInfoNode(parentId, id);
	}
	
	/**
	 * Builds the sibling list for a freshly loaded set of children; a node that is not spreading
	 * needs no work here.
	 */
	public void processSpreadChildren(final String parentId, final Object[] elements){
		this.processCommonOperator(parentId, new CommonOperator(){
			void processInSpreadingState(SpreadInfoNode renderInfoNode) {
				SpreadingContent spreadingContent = renderInfoNode.getSpreadingContent();
				AppendingElement parentAppendedElement = null;
				// Only when the grandparent node is itself spreading does the parent have an
				// AppendingElement to hang the new children under.
				if(renderInfoNode.getParent() != null && renderInfoNode.getParent().isSpreading()){
					parentAppendedElement = renderInfoNode.getParent().getSpreadingContent().get(parentId);
				}
				AppendingElement prev = null, newAppendedElement;
				if(elements != null){
					// Links the array in order: for [a, b, c], a.next is b, b.prev is a, b.next is
					// c, the content's first is a and its last is c, and each one's parent is the
					// parent's entry or null.
					for(int i=0;i<elements.length;i++){
						String elementId = UpdateManager.this.lwControl.getIdProvider().getElementId(elements[i]);
						newAppendedElement = new AppendingElement(elementId, new ElementContent(elements[i], UpdateManager.this.lwControl), 
								UpdateManager.this.getElementState(elements[i]), UpdateManager.this.hasChildren(elements[i]));
						spreadingContent.put(newAppendedElement);
						if(i == 0){
							if(parentAppendedElement != null){
								parentAppendedElement.firstChild = newAppendedElement;
							}
							spreadingContent.firstAppendedElement = newAppendedElement;
						}
						if(i == elements.length - 1){
							spreadingContent.lastAppendedElement = newAppendedElement;
						}	
						newAppendedElement.parent = parentAppendedElement;
						newAppendedElement.prev = prev;
						if(prev != null){
							prev.next = newAppendedElement;
						}
						prev = newAppendedElement;
			    	}
				}
			}
			void processInSpreadedState(SpreadInfoNode renderInfoNode) {
			}
		});		
	}
	
	public void processNodeInsert(final String parentId, final String elementId, final Object element, 
			final String targetId, final boolean beforeOrAfter){
		this.processCommonOperator(parentId, new CommonOperator(){
			void processInSpreadingState(SpreadInfoNode renderInfoNode) {
				SpreadingContent spreadingContent = renderInfoNode.getSpreadingContent();
				// A target id missing from the content sends the new element to the end of the
				// list instead of next to the target.
				AppendingElement targetAppendedElement = spreadingContent.get(targetId);
				AppendingElement newAppendedElement = new AppendingElement(elementId, new ElementContent(element, 
						UpdateManager.this.lwControl), UpdateManager.this.getElementState(element), UpdateManager.this.hasChildren(element));
				spreadingContent.put(newAppendedElement);
				if(targetAppendedElement != null){
					newAppendedElement.parent = targetAppendedElement.parent;
					// True inserts before the target, false after it; at either end of a sibling
					// run the parent's first or last child is moved, or the content's own first or
					// last when the target has no parent.
					if(beforeOrAfter){
						if(targetAppendedElement.prev != null){
							targetAppendedElement.prev.next = newAppendedElement;
						}else{
							if(targetAppendedElement.parent != null){
								targetAppendedElement.parent.firstChild = newAppendedElement;
							}else{
								spreadingContent.firstAppendedElement = newAppendedElement;
							}
						}
						newAppendedElement.prev = targetAppendedElement.prev;
						newAppendedElement.next = targetAppendedElement;
						targetAppendedElement.prev = newAppendedElement;
					}else{
						if(targetAppendedElement.next != null){
							targetAppendedElement.next.prev = newAppendedElement;
						}else{
							if(targetAppendedElement.parent != null){
								targetAppendedElement.parent.lastChild = newAppendedElement;
							}else{
								spreadingContent.lastAppendedElement = newAppendedElement;
							}
						}
						newAppendedElement.next = targetAppendedElement.next;
						newAppendedElement.prev = targetAppendedElement;
						targetAppendedElement.next = newAppendedElement;
					}
				}else{
					// With no usable target, the element is appended as the last child of the
					// parent's entry when the grandparent is spreading, else to the end of the
					// flat list.
					if(renderInfoNode.getParent() != null && renderInfoNode.getParent().isSpreading()){
						AppendingElement parentAppendedElement = renderInfoNode.getParent().getSpreadingContent().get(parentId);
						newAppendedElement.parent = parentAppendedElement;
						// An empty child list makes the new element the first and last child and
						// also the whole content, keeping first and last in step.
						if(parentAppendedElement.firstChild == null){
							parentAppendedElement.firstChild = newAppendedElement;
							parentAppendedElement.lastChild = newAppendedElement;
							spreadingContent.firstAppendedElement = newAppendedElement;
							spreadingContent.lastAppendedElement = newAppendedElement;
						}else{
							newAppendedElement.prev = parentAppendedElement.lastChild;
							parentAppendedElement.lastChild.next = newAppendedElement;
							parentAppendedElement.lastChild = newAppendedElement;
							spreadingContent.lastAppendedElement = newAppendedElement;
						}
					}else{
						AppendingElement lastAppendedElement = spreadingContent.lastAppendedElement;
						spreadingContent.lastAppendedElement = newAppendedElement;
						if(lastAppendedElement != null){
							newAppendedElement.prev = lastAppendedElement;
							lastAppendedElement.next = newAppendedElement;
						}else{
							spreadingContent.firstAppendedElement = newAppendedElement;
						}
					}
				}
			}
			void processInSpreadedState(SpreadInfoNode renderInfoNode) {
				renderInfoNode.addDenotation(new InsertDenotation(new ElementContent(element, 
						UpdateManager.this.lwControl), elementId, parentId, targetId, beforeOrAfter, UpdateManager.this.getElementState(element), UpdateManager.this.hasChildren(element)));
			}
		});		
	}
	
	public void processNodeRemoved(final String parentId, final String elementId){
		this.processCommonOperator(parentId, new CommonOperator(){
			void processInSpreadingState(SpreadInfoNode renderInfoNode) {
				SpreadingContent spreadingContent = renderInfoNode.getSpreadingContent();
				// An unknown id means nothing to unlink, so the method returns before touching any
				// links.
				AppendingElement removedAppendedElement = spreadingContent.remove(elementId);
				if(removedAppendedElement == null){
					return;
				}
				// Joins the neighbours around the removed element; a missing neighbour means it
				// was at an end, so the parent's first or last child, or the content's first or
				// last, takes the neighbour on the other side.
				if(removedAppendedElement.prev != null){
					removedAppendedElement.prev.next = removedAppendedElement.next;
				}else{
					if(removedAppendedElement.parent != null){
						removedAppendedElement.parent.firstChild = removedAppendedElement.next;
					}else{
						spreadingContent.firstAppendedElement = removedAppendedElement.next;
					}
				}
				if(removedAppendedElement.next != null){
					removedAppendedElement.next.prev = removedAppendedElement.prev;
				}else{
					if(removedAppendedElement.parent != null){
						removedAppendedElement.parent.lastChild = removedAppendedElement.prev;
					}else{
						spreadingContent.lastAppendedElement = removedAppendedElement.prev;
					}
				}
				// Drops the removed element's own node so later changes aimed at it as a parent
				// are ignored.
				UpdateManager.this.spreadInfoNodeRegistry.remove(elementId);
			}
			void processInSpreadedState(SpreadInfoNode renderInfoNode) {
				renderInfoNode.addDenotation(new DisposeDenotation(elementId));	
				UpdateManager.this.spreadInfoNodeRegistry.remove(elementId);
			}
		});
		// Runs even when processCommonOperator ignored the change: if the element's parent, found
		// through the tree provider, no longer has children, its node is dropped too.
		String parentId2 = this.getParentId2(elementId);
		Object parent = this.lwControl.getIdProvider().getElementById(parentId2);
		if(parent != null && !this.hasChildren(parent)){
			this.spreadInfoNodeRegistry.remove(parentId2);
		}
	}
	
	/**
	 * Asks the tree provider for the parent of the id string itself and uses the answer only when
	 * it is a String; any other provider or result gives null.
	 */
	private String getParentId2(String id) {
		ContentProvider contentProvider = this.lwControl.getContentProvider();
		if(contentProvider instanceof TreeContentProvider){
			Object parent = ((TreeContentProvider)contentProvider).getParent(id);
			if(parent instanceof String){
				return (String)parent;
			}
		}
		return null;
	}

	public void processNodeUpdated(final String parentId, final String elementId, final Object element){
		this.processCommonOperator(parentId, new CommonOperator(){
			void processInSpreadingState(SpreadInfoNode renderInfoNode) {
				AppendingElement updateAppendedElement = renderInfoNode.getSpreadingContent().get(elementId);
				if(updateAppendedElement == null){
					return;
				}
				// Only the content is replaced; state and links stay as they were.
				updateAppendedElement.elementContent = new ElementContent(element, UpdateManager.this.lwControl);
			}
			void processInSpreadedState(SpreadInfoNode renderInfoNode) {
				// Children are read again at queueing time, so the denotation carries the
				// element's current hasChildren value.
				renderInfoNode.addDenotation(new UpdateDenotation(elementId, new ElementContent(element, UpdateManager.this.lwControl)
						, UpdateManager.this.hasChildren(element)));
			}
		});
	}
	
	public void processNodeReset(final String parentId, final String elementId, final boolean hasChildren){
		this.processCommonOperator(parentId, new CommonOperator(){
			// Has nothing to do while spreading, yet processCommonOperator still calls markUpdate
			// afterwards.
			void processInSpreadingState(SpreadInfoNode renderInfoNode) {
			}
			void processInSpreadedState(SpreadInfoNode renderInfoNode) {
				renderInfoNode.addDenotation(new ResetDenotation(elementId, hasChildren));
			}
		});
	}
	
	public void processNodeStateChanged(final String parentId, final String elementId, final StateUpdate stateUpdate){
		this.processCommonOperator(parentId, new CommonOperator(){
			void processInSpreadingState(SpreadInfoNode renderInfoNode) {
				AppendingElement updateAppendedElement = renderInfoNode.getSpreadingContent().get(elementId);
				if(updateAppendedElement == null){
					return;
				}
				// The StateUpdate computes the new bits from the old ones, so the same update
				// object serves both branches.
				updateAppendedElement.state = stateUpdate.updateValue(updateAppendedElement.state);
			}
			void processInSpreadedState(SpreadInfoNode renderInfoNode) {
				renderInfoNode.addDenotation(new ChangeStateDenotation(elementId, stateUpdate));
			}
		});		
	}
	
	public void processRemoveAllChildren(final String parentId){
		this.processCommonOperator(parentId, new CommonOperator(){
			void processInSpreadingState(SpreadInfoNode renderInfoNode) {
				// Child nodes are dropped from the registry in both branches before the content is
				// cleared or the dispose-all denotation is queued.
				UpdateManager.this.spreadInfoNodeRegistry.removeChildren(parentId);
				renderInfoNode.getSpreadingContent().clear();
			}
			void processInSpreadedState(SpreadInfoNode renderInfoNode) {
				UpdateManager.this.spreadInfoNodeRegistry.removeChildren(parentId);
				renderInfoNode.addDenotation(new DisposeAllChildrenDenotation());	
			}
		});	
	}
	
	/**
	 * markUpdate follows either branch, even when the operator returned early because the element
	 * was not found.
	 */
	private void processCommonOperator(String parentId, CommonOperator commonOperator){
		SpreadInfoNode renderInfoNode = this.getSpreadInfoNode(parentId);
		if(renderInfoNode == null || renderInfoNode.isDefaultState()){
			return;
		}else{
			if(renderInfoNode.isSpreading()){
				commonOperator.processInSpreadingState(renderInfoNode);
			}else{
				commonOperator.processInSpreadedState(renderInfoNode);
			}
			this.lwControlElement.markUpdate(this);
		}
	}
	
	private abstract class CommonOperator{
		abstract void processInSpreadingState(SpreadInfoNode renderInfoNode);
		abstract void processInSpreadedState(SpreadInfoNode renderInfoNode);
	}
	
	/**
	 * Packs the checked flag into bit 1 and grayed into bit 2: checked and grayed gives 3, grayed
	 * only gives 2, and no provider gives 0.
	 */
	private int getElementState(Object element) {
		CheckedPropertyProvider checkedPropertyProvider = this.lwControl.getCheckedProvider();
		int state = 0;
		if(checkedPropertyProvider != null){
			// An exception keeps whatever bits were already set, so a throw from getGrayed after a
			// true getChecked still yields 1.
			try{
				state |= checkedPropertyProvider.getChecked(element)?1:0;
				state |= checkedPropertyProvider.getGrayed(element)?2:0;
			}catch(Exception e){
			}		
		}
		return state;
	}
	
	/**
	 * Only a TreeContentProvider can report children; with any other provider, every element
	 * counts as a leaf.
	 */
	private boolean hasChildren(Object element) {
		ContentProvider contentProvider = this.lwControl.getContentProvider();
		if(contentProvider instanceof TreeContentProvider){
			return ((TreeContentProvider)contentProvider).hasChildren(element);
		}else{
			return false;
		}
	}

}
