/*
 * Draw2d label that shows a workflow element's image, places its text below the image, and draws a
 * one-pixel line border.
 */
package com.cyvonia.dna.ide.designer.workflow;

import com.cyvonia.dna.ide.designer.elements.IFigureElement;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;

/**
 * 工作流节点的图形：元素的图片，其下为元素的文本。
 */
public class WorkflowNodeFigure extends Label {

    private IFigureElement figureElement;

    public WorkflowNodeFigure() {
        this.setTextPlacement(PositionConstants.SOUTH);
        this.setBorder(new LineBorder(1));
    }

    public IFigureElement getFigureElement() {
        return this.figureElement;
    }

    /**
     * 设置本图形所表现的元素，并取其图片和文本。
     * 
     * @param figureElement
     *            IFigureElement
     */
    public void setFigureElement(IFigureElement figureElement) {
        // The image and text are copied once here, so later changes on the element show only after
        // this is called again. A null element throws.
        this.figureElement = figureElement;
        this.setIcon(figureElement.getImage());
        this.setText(figureElement.getText());
    }
}
