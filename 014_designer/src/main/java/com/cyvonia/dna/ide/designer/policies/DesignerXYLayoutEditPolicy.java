/*
 * Turns layout requests on a composite into model commands. Moves and resizes of figure elements
 * become constraint-change commands, and creating a figure element becomes a create command with
 * its bounds already set.
 */
package com.cyvonia.dna.ide.designer.policies;

import com.cyvonia.dna.ide.designer.commands.DesignerElementCreateCommand;
import com.cyvonia.dna.ide.designer.commands.FigureElementChangeConstraintCommand;
import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class DesignerXYLayoutEditPolicy extends XYLayoutEditPolicy {

	@Override
	protected Command createChangeConstraintCommand(
			ChangeBoundsRequest request, EditPart child, Object constraint) {
		Object type = request.getType();
		Object model = child.getModel();

		if (model instanceof IFigureElement
				&& constraint instanceof Rectangle) {

			IFigureElement element = (IFigureElement) model;
			Rectangle bounds = (Rectangle) constraint;
			// Only move and resize request types are handled here. Other types and non-figure
			// children go to the superclass, which delegates to the two-argument form below, and
			// that form returns null.
			if (RequestConstants.REQ_MOVE.equals(type)
					|| RequestConstants.REQ_MOVE_CHILDREN.equals(type)
					|| RequestConstants.REQ_RESIZE.equals(type)
					|| RequestConstants.REQ_RESIZE_CHILDREN.equals(type)) {
				// For example, dragging to x 40, y 60 with a size of 120 by 80 gives a command
				// with 40, 60, 120, 80.
				return new FigureElementChangeConstraintCommand(element,
						bounds.x, bounds.y, bounds.width, bounds.height);
			}
		}
		return super.createChangeConstraintCommand(request, child, constraint);
	}

	@Override
	protected Command createChangeConstraintCommand(EditPart child,
			Object constraint) {
		return null;
	}

	/**
	 * @see XYLayoutEditPolicy#getCreateCommand(CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		Object newObject = request.getNewObject();
		Object parentModel = getHost().getModel();

		if (newObject instanceof IFigureElement
				&& parentModel instanceof ICompositeElement) {
			IFigureElement element = (IFigureElement) newObject;
			ICompositeElement parent = (ICompositeElement) parentModel;

			Rectangle bounds = (Rectangle) getConstraintFor(request);
			// 未指定大小时使用元素自身的宽高
			if (!bounds.isEmpty()) {
				element.setBounds(bounds);
			} else {
				// For example, a click at (30, 40) with no size gives an empty rectangle, so an
				// element 100 wide and 60 high gets bounds (30, 40, 100, 60). The bounds are set
				// while the command is built, before it runs.
				Rectangle rect = new Rectangle(bounds.x, bounds.y, element
						.getWidth(), element.getHeight());
				element.setBounds(rect);
			}

			return new DesignerElementCreateCommand(element, parent);
		}

		// Null means the request is not handled when the new object or the host model has the
		// wrong type.
		return null;
	}
}
