/*
 * Command that moves or resizes a figure element, or both, and restores the old bounds on undo.
 * The constructor subtracts the positions of all the element's ancestors from the requested x and
 * y. It then compares the result and the requested size with the current values to decide between
 * a move, a resize, both or neither. Execute and undo touch only the parts that changed.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;

import org.eclipse.gef.commands.Command;

/**
 * 元素移动以及大小改变操作
 * 
 */

public class FigureElementChangeConstraintCommand extends Command {

   private IFigureElement element;

   private int x;

   private int y;
   
   private int oldX;
   
   private int oldY;

   private int width;

   private int height;

   private int oldWidth;

   private int oldHeight;

   private boolean isMove;

   private boolean isResize;

   private boolean canMove;

   private boolean canResize;

   public FigureElementChangeConstraintCommand(IFigureElement element, int x,
         int y, int width, int height) {
      if (element == null)
         throw new NullPointerException("参数element不能为NULL！");
      this.element = element;
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      // Must run before isMove is computed, because that comparison uses the converted x and y.
      getRelativeCoordinate(element.getParent());      
      oldX = this.element.getX();
      oldY = this.element.getY();
      oldHeight = element.getHeight();
      oldWidth = element.getWidth();
      setLabel(DesignerMessages.FigureElementChangeConstraintCommandLabel);
      isMove = x != oldX || y != oldY;
      isResize = width != oldWidth || height != oldHeight;
   }

   /**
    * Subtracts each ancestor's position in turn up to the top. With a parent at (10, 20) inside a
    * composite at (5, 5), a requested (100, 100) becomes (85, 75).
    */
   private void getRelativeCoordinate(ICompositeElement composite) {     
      if (composite == null){
         return;
      }
      x -= composite.getX();
      y -= composite.getY();
      getRelativeCoordinate(composite.getParent());
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canExecute()
    */
   @Override
   public boolean canExecute() {
      canMove = element.isMovable();
      // A negative width or height blocks the resize even when the element is resizable.
      canResize = height >= 0 && width >= 0 && element.isResizable();
      boolean result = false;
      if (isMove && isResize) {
         result = canMove && canResize;
      } else if (isMove && !isResize) {
         result = canMove;
      } else if (!isMove && isResize) {
         result = canResize;
      } else {
         // Neither position nor size changes, so there is nothing to do and the command is
         // disabled.
         result = false;
      }
      return result;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#execute()
    */
   @Override
   public void execute() {
      if (isMove) {
         element.setLocation(x, y);
      }
      if (isResize) {
         element.setSize(width, height);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#undo()
    */
   @Override
   public void undo() {
      if (isMove) {
         element.setLocation(oldX, oldY);
      }
      if (isResize) {
         element.setSize(oldWidth, oldHeight);
      }
   }

}
