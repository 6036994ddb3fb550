/*
 * Command that changes a figure element's position among the children of its current parent, using
 * another sibling's slot as the target. The parent and the original index are fixed at
 * construction, and undo puts the child back at that index.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;

import org.eclipse.gef.commands.Command;

public class CompositeMoveChildCommand extends Command {

   private ICompositeElement parent;
   private IFigureElement child;
   private IFigureElement after;
   private int index;

   public CompositeMoveChildCommand(IFigureElement child, IFigureElement after) {
      this.parent = child.getParent();
      this.child = child;
      this.after = after;
      this.index = parent.getChildIndex(child);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canExecute()
    */
   @Override
   public boolean canExecute() {
      if (child != after) {
         return true;
      }
      return false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#execute()
    */
   @Override
   public void execute() {
      parent.removeChild(child);
      // Looked up after the removal, so the child's own old slot no longer shifts the index. For
      // children [A, B, C, D], moving A with after C leaves [B, C, D], idx is 1, and A is added at
      // that index. A result of -1 appends the child instead.
      int idx = parent.getChildIndex(after);
      if (idx != -1) {
         parent.addChild(idx, child);
      } else {
         parent.addChild(child);
      }

   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#undo()
    */
   @Override
   public void undo() {
      parent.removeChild(child);
      if (index != -1) {
         parent.addChild(index, child);
      } else {
         parent.addChild(child);
      }
   }

}
