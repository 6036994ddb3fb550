/*
 * Adds link and bend point events to DesignerBase. Link and bend point listeners register here,
 * while a link attaching to or detaching from a figure's source or target side goes to
 * DesignerBase's figure listeners. Each fire method returns at once when isEventEnabled is false;
 * otherwise it builds one event and passes that same object to every listener in registration
 * order. Each fireVerify method returns true when events are disabled; otherwise it asks listeners
 * in order and returns false at the first veto.
 */
package com.cyvonia.dna.ide.designer.workflow;

import com.cyvonia.dna.ide.designer.DesignerBase;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;
import com.cyvonia.dna.ide.designer.events.BendpointEvent;
import com.cyvonia.dna.ide.designer.events.FigureEvent;
import com.cyvonia.dna.ide.designer.events.IBendpointListener;
import com.cyvonia.dna.ide.designer.events.IFigureListener;
import com.cyvonia.dna.ide.designer.events.ILinkListener;
import com.cyvonia.dna.ide.designer.events.LinkEvent;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Point;

/**
 * 工作流设计器核心：在 DesignerBase 之上加入连线和拐点的事件
 */
public class WorkflowDesignerBase extends DesignerBase {
	/**
	 * The link fire methods iterate this list directly, so a link listener must not add or remove
	 * link listeners while it is being notified.
	 */
	private ArrayList<ILinkListener> linkListeners = new ArrayList<ILinkListener>();
	private ArrayList<IBendpointListener> bendpointListeners = new ArrayList<IBendpointListener>();

	/**
	 * There is no duplicate check: a listener added twice is notified twice, and one remove call
	 * drops only its first occurrence.
	 */
	public void addLinkListener(final ILinkListener listener) {
		linkListeners.add(listener);
	}

	public void removeLinkListener(final ILinkListener listener) {
		linkListeners.remove(listener);
	}

	public void addBendpointListener(final IBendpointListener listener) {
		bendpointListeners.add(listener);
	}

	public void removeBendpointListener(final IBendpointListener listener) {
		bendpointListeners.remove(listener);
	}

	/**
	 * A single event is shared by all figure listeners of one fire call; it carries the figure and
	 * the link.
	 */
	private FigureEvent createFigureEvent(final IFigureElement figure, final ILinkElement link) {
		FigureEvent event = new FigureEvent(this);
		event.element = figure;
		event.link = link;
		return event;
	}

	/**
	 * Tells DesignerBase's figure listeners that link now leaves figure. The three sibling methods
	 * differ only in the callback they invoke, covering removal and the target side.
	 */
	public void fireSourceLinkAdd(final IFigureElement figure, final ILinkElement link) {
		if (!this.isEventEnabled()) {
			return;
		}
		FigureEvent event = createFigureEvent(figure, link);
		for (IFigureListener listener : this.getFigureListeners()) {
			listener.figureSourceLinkAdd(event);
		}
	}

	public void fireSourceLinkRemove(final IFigureElement figure, final ILinkElement link) {
		if (!this.isEventEnabled()) {
			return;
		}
		FigureEvent event = createFigureEvent(figure, link);
		for (IFigureListener listener : this.getFigureListeners()) {
			listener.figureSourceLinkRemove(event);
		}
	}

	public void fireTargetLinkAdd(final IFigureElement figure, final ILinkElement link) {
		if (!this.isEventEnabled()) {
			return;
		}
		FigureEvent event = createFigureEvent(figure, link);
		for (IFigureListener listener : this.getFigureListeners()) {
			listener.figureTargetLinkAdd(event);
		}
	}

	public void fireTargetLinkRemove(final IFigureElement figure, final ILinkElement link) {
		if (!this.isEventEnabled()) {
			return;
		}
		FigureEvent event = createFigureEvent(figure, link);
		for (IFigureListener listener : this.getFigureListeners()) {
			listener.figureTargetLinkRemove(event);
		}
	}

	/**
	 * The side flags are set only when a node is given. With a node, sourceChanged true gives
	 * sourceChanged true and targetChanged false, and false gives the reverse. Create and delete
	 * pass null, so both flags are false. Example: fireLinkChange(link, n, false) yields node n,
	 * sourceChanged false and targetChanged true.
	 */
	private LinkEvent createLinkEvent(final ILinkElement link, final IFigureElement node, final boolean sourceChanged) {
		LinkEvent event = new LinkEvent(this);
		event.link = link;
		event.node = node;
		event.sourceChanged = node != null && sourceChanged;
		event.targetChanged = node != null && !sourceChanged;
		return event;
	}

	public void fireLinkCreate(final ILinkElement link) {
		if (!this.isEventEnabled()) {
			return;
		}
		LinkEvent event = createLinkEvent(link, null, false);
		for (ILinkListener listener : this.linkListeners) {
			listener.linkCreate(event);
		}
	}

	public void fireLinkDelete(final ILinkElement link) {
		if (!this.isEventEnabled()) {
			return;
		}
		LinkEvent event = createLinkEvent(link, null, false);
		for (ILinkListener listener : this.linkListeners) {
			listener.linkDelete(event);
		}
	}

	/**
	 * @param node 被替换下来的节点
	 */
	public void fireLinkChange(final ILinkElement link, final IFigureElement node, final boolean sourceChanged) {
		// The node travels in event.node together with the side flags, so listeners learn which
		// end moved.
		if (!this.isEventEnabled()) {
			return;
		}
		LinkEvent event = createLinkEvent(link, node, sourceChanged);
		for (ILinkListener listener : this.linkListeners) {
			listener.linkChange(event);
		}
	}

	/**
	 * Example: if listeners A, B and C answer true, false and true, then A and B are asked, C
	 * never is, and the result is false. With no listeners the result is true.
	 */
	public boolean fireVerifyLinkCreate(final ILinkElement link) {
		if (!this.isEventEnabled()) {
			return true;
		}
		LinkEvent event = createLinkEvent(link, null, false);
		for (ILinkListener listener : this.linkListeners) {
			if (!listener.verifyCreate(event)) {
				return false;
			}
		}
		return true;
	}

	public boolean fireVerifyLinkDelete(final ILinkElement link) {
		if (!this.isEventEnabled()) {
			return true;
		}
		LinkEvent event = createLinkEvent(link, null, false);
		for (ILinkListener listener : this.linkListeners) {
			if (!listener.verifyDelete(event)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param node 将要连上的新节点
	 */
	public boolean fireVerifyLinkChange(final ILinkElement link, final IFigureElement node, final boolean sourceChanged) {
		// Here event.node holds the node about to be attached, whereas fireLinkChange puts the
		// detached node in the same field.
		if (!this.isEventEnabled()) {
			return true;
		}
		LinkEvent event = createLinkEvent(link, node, sourceChanged);
		for (ILinkListener listener : this.linkListeners) {
			if (!listener.verifyChange(event)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * One event per fire call, carrying the link, the bend point index and the point.
	 */
	private BendpointEvent createBendpointEvent(final ILinkElement link, final int index, final Point point) {
		BendpointEvent event = new BendpointEvent(this);
		event.link = link;
		event.index = index;
		event.point = point;
		return event;
	}

	public void fireBendpointCreate(final ILinkElement link, final int index, final Point point) {
		if (!this.isEventEnabled()) {
			return;
		}
		BendpointEvent event = createBendpointEvent(link, index, point);
		for (IBendpointListener listener : this.getBendpointListeners()) {
			listener.bendpointCreate(event);
		}
	}

	public void fireBendpointDelete(final ILinkElement link, final int index, final Point point) {
		if (!this.isEventEnabled()) {
			return;
		}
		BendpointEvent event = createBendpointEvent(link, index, point);
		for (IBendpointListener listener : this.getBendpointListeners()) {
			listener.bendpointDelete(event);
		}
	}

	public void fireBendpointMove(final ILinkElement link, final int index, final Point point) {
		if (!this.isEventEnabled()) {
			return;
		}
		BendpointEvent event = createBendpointEvent(link, index, point);
		for (IBendpointListener listener : this.getBendpointListeners()) {
			listener.bendpointMove(event);
		}
	}

	public boolean fireVerifyBendpointCreate(final ILinkElement link, final int index, final Point point) {
		if (!this.isEventEnabled()) {
			return true;
		}
		BendpointEvent event = createBendpointEvent(link, index, point);
		for (IBendpointListener listener : this.getBendpointListeners()) {
			if (!listener.verifyCreate(event)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A move is checked through each listener's verifyChange.
	 */
	public boolean fireVerifyBendpointMove(final ILinkElement link, final int index, final Point point) {
		if (!this.isEventEnabled()) {
			return true;
		}
		BendpointEvent event = createBendpointEvent(link, index, point);
		for (IBendpointListener listener : this.getBendpointListeners()) {
			if (!listener.verifyChange(event)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The point is not passed in. Once events are enabled, its current location is read with
	 * link.getBendpoint(index), so link must be non-null and index should name an existing bend
	 * point. When events are disabled the link is never touched.
	 */
	public boolean fireVerifyBendpointDelete(final ILinkElement link, final int index) {
		if (!this.isEventEnabled()) {
			return true;
		}
		BendpointEvent event = createBendpointEvent(link, index, link.getBendpoint(index));
		for (IBendpointListener listener : this.getBendpointListeners()) {
			if (!listener.verifyDelete(event)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the list into an array, so a listener that adds or removes bend point listeners
	 * during notification affects only later fire calls, not the loop in progress.
	 */
	private IBendpointListener[] getBendpointListeners() {
		return bendpointListeners.toArray(new IBendpointListener[bendpointListeners.size()]);
	}
}
