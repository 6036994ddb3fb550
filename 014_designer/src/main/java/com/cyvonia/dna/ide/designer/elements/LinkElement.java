/*
 * Models a connection between two figure elements inside a parent element, with an ordered list of
 * bendpoints. Each lifecycle, endpoint and bendpoint change is checked and announced through a
 * workflow designer. Without one, every verification returns false and no event is sent.
 * Initialization registers the link on both endpoints and disposal unregisters it, so both
 * endpoints must be initialized first.
 */
package com.cyvonia.dna.ide.designer.elements;

import com.cyvonia.dna.ide.designer.DesignerBase;
import com.cyvonia.dna.ide.designer.workflow.WorkflowDesignerBase;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Point;

/**
 * 设计器连线元素
 *
 */
public class LinkElement extends DesignerElement implements ILinkElement {
	private static final long serialVersionUID = 8167257747988143424L;
	protected WorkflowDesignerBase workflowDeisgner;
	private IFigureElement source;
	private IFigureElement target;
	private ArrayList<IBendpointElement> bendpoints = new ArrayList<IBendpointElement>();

	@Override
	public void init() {
		// super.init runs first, then the link is registered as outgoing on source and incoming on
		// target.
		super.init();
		source.addSourceLink(this);
		target.addTargetLink(this);
	}

	@Override
	public boolean isInitializable() {
		// Both endpoints must be set and initialized, they must differ, and the workflow designer
		// must approve; without a workflow designer fireVerifyCreate gives false.
		if (getParent() != null
				&& getParent().isInitialized()
				&& getSource() != null
				&& getSource().isInitialized()
				&& getTarget() != null
				&& getTarget().isInitialized()
				&& !getSource().equals(getTarget())
				&& fireVerifyCreate()) {
			return true;
		}
		return false;
	}

	@Override
	protected void initProperties() {
	}

	@Override
	public void dispose() {
		// A link that was never initialized or is already disposed is left untouched, so repeated
		// calls do nothing.
		if (!isInitialized()) {
			return;
		}
		source.removeSourceLink(this);
		target.removeTargetLink(this);
		parent.removeChild(this);
		// fireDelete only fires while the link is initialized, so it must come before
		// setInitialized(false).
		fireDelete();
		setInitialized(false);
	}

	public ArrayList<Point> getBendpoints() {
		// Builds a new list on each call, so adding or removing entries does not change the link's
		// bendpoints.
		ArrayList<Point> points = new ArrayList<Point>();
		for (IBendpointElement bendPoint : bendpoints) {
			points.add(bendPoint.getLocation());
		}
		return points;
	}

	public Point getBendpoint(int pos) {
		return bendpoints.get(pos).getLocation();
	}

	public void setBendpoint(int pos, Point bendPoint) {
		IBendpointElement bendpoint = bendpoints.get(pos);
		bendpoint.setLocation(bendPoint);
		fireBendpointMove(bendpoint);
	}

	public void insertBendpoint(int pos, Point bendPoint) {
		// The new bendpoint carries pos as its index, and the ones after it shift one place right
		// in the list; a pos outside 0..size throws IndexOutOfBoundsException.
		IBendpointElement bendpoint = new BendpointElement(pos, bendPoint);
		bendpoints.add(pos, bendpoint);
		fireBendpointCreate(bendpoint);
	}

	public void removeBendpoint(int pos) {
		IBendpointElement bendpoint = bendpoints.remove(pos);
		fireBendpointDelete(bendpoint);
	}

	public IFigureElement getSource() {
		return source;
	}

	public IFigureElement getTarget() {
		return target;
	}

	/**
	 * 检查给定新节点创建新连线后，连线是否合法
	 * @param node 新节点
	 * @param isSourceChange True＝改变stratNode, False=改变endNode
	 * @return True=可改变,False=不能改变
	 */
	public boolean isChangeable(IFigureElement node, boolean isSourceChange) {
		// False whenever the link is not yet initialized or no workflow designer is set.
		return fireVerifyChange(node, isSourceChange);
	}

	/**
	 * 设置连线开始点（改变移动线的起点）
	 * @param source 连线开始点
	 */
	public void setSource(IFigureElement source) {
		// Keeps the old endpoint so listeners receive both; before initialization only the field
		// changes.
		IFigureElement oldSource = this.source;
		this.source = source;
		fireChange(oldSource, true);
	}
	/**
	 * 设置连线结束点（改变移动线的终点）
	 * @param target 连线结束点
	 */
	public void setTarget(IFigureElement target) {
		IFigureElement oldTarget = this.target;
		this.target = target;
		fireChange(oldTarget, false);
	}

	public boolean canCreateBendpoint(int index, Point p) {
		// Builds a throwaway bendpoint only to ask the designer; nothing is added to the list.
		IBendpointElement bendpoint = new BendpointElement(index, p);
		return fireVerifyCreateBendpoint(bendpoint);
	}

	public boolean canDeleteBendpoint(int index) {
		IBendpointElement bendpoint = bendpoints.get(index);
		return fireVerifyDeleteBendpoint(bendpoint);
	}

	public boolean canMoveBendpoint(int index, Point p) {
		IBendpointElement bendpoint = bendpoints.get(index);
		return fireVerifyMoveBendpoint(bendpoint);
	}

	/**
	 * 判断元素是否相等的标识符
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof LinkElement) {
			LinkElement link = (LinkElement)o;
			// Compares both endpoints by identity, so two links between the same source and target
			// are equal whatever their bendpoints; objects that are not links fall back to the
			// superclass.
			if (source == link.source && target == link.target) {
				return true;
			}else{
				return false;
			}
		}else{
			return super.equals(o);
		}
	}

	@Override
	public void setDesigner(DesignerBase designer) {
		// Only a workflow designer is stored in the typed field that every fire method here uses;
		// the general designer still goes to the superclass.
		if (designer instanceof WorkflowDesignerBase) {
			workflowDeisgner = (WorkflowDesignerBase)designer;
		}
		super.setDesigner(designer);
	}

	@Override
	protected void fireCreate() {
		// Unlike the other events, this one does not require isInitialized.
		if (workflowDeisgner != null) {
			workflowDeisgner.fireLinkCreate(this);
		}
	}

	@Override
	protected void fireDelete() {
		if (workflowDeisgner != null && isInitialized()) {
			workflowDeisgner.fireLinkDelete(this);
		}
	}

	protected void fireChange(IFigureElement oldNode, boolean sourceChanged) {
		if (workflowDeisgner != null && isInitialized()) {
			workflowDeisgner.fireLinkChange(this, oldNode, sourceChanged);
		}
	}

	protected void fireBendpointCreate(IBendpointElement bendpoint) {
		if (workflowDeisgner != null && isInitialized()) {
			workflowDeisgner.fireBendpointCreate(this, bendpoint.getIndex(), bendpoint.getLocation());
		}
	}

	protected void fireBendpointDelete(IBendpointElement bendpoint) {
		if (workflowDeisgner != null && isInitialized()) {
			workflowDeisgner.fireBendpointDelete(this, bendpoint.getIndex(), bendpoint.getLocation());
		}
	}

	protected void fireBendpointMove(IBendpointElement bendpoint) {
		if (workflowDeisgner != null && isInitialized()) {
			workflowDeisgner.fireBendpointMove(this, bendpoint.getIndex(), bendpoint.getLocation());
		}
	}

	@Override
	protected boolean fireVerifyCreate(){
		// Without a workflow designer, creation is refused, which keeps isInitializable false.
		if (workflowDeisgner != null) {
			return workflowDeisgner.fireVerifyLinkCreate(this);
		}
		return false;
	}

	@Override
	protected boolean fireVerifyDelete(){
		if (workflowDeisgner != null && isInitialized()) {
			return workflowDeisgner.fireVerifyLinkDelete(this);
		}
		return false;
	}

	protected boolean fireVerifyChange(IFigureElement oldNode, boolean sourceChanged) {
		if (workflowDeisgner != null && isInitialized()) {
			return workflowDeisgner.fireVerifyLinkChange(this, oldNode, sourceChanged);
		}
		return false;
	}

	protected boolean fireVerifyCreateBendpoint(IBendpointElement bendpoint) {
		if (workflowDeisgner != null && isInitialized()) {
			return workflowDeisgner.fireVerifyBendpointCreate(this, bendpoint.getIndex(), bendpoint.getLocation());
		}
		return false;
	}

	protected boolean fireVerifyDeleteBendpoint(IBendpointElement bendpoint) {
		if (workflowDeisgner != null && isInitialized()) {
			return workflowDeisgner.fireVerifyBendpointDelete(this, bendpoint.getIndex());
		}
		return false;
	}

	protected boolean fireVerifyMoveBendpoint(IBendpointElement bendpoint) {
		if (workflowDeisgner != null && isInitialized()) {
			return workflowDeisgner.fireVerifyBendpointMove(this, bendpoint.getIndex(), bendpoint.getLocation());
		}
		return false;
	}
}
