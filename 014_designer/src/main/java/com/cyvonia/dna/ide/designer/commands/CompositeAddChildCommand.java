/*
 * Command that puts a figure element under a new composite parent at a chosen position and can
 * move it back. Both positions are resolved in the constructor: the target index comes from the
 * sibling passed as after, and the old index from the child's current parent. Execute and undo
 * take the same steps (dispose, set parent, set initial child index, init) and differ only in the
 * parent and index they use.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;

import org.eclipse.gef.commands.Command;

public class CompositeAddChildCommand extends Command {

   private ICompositeElement parent;
   private ICompositeElement oldParent;
   private IFigureElement child;
   private IFigureElement after;
   /**
    * Both stay -1 when after or the old parent is null.
    */
   private int index = -1;
   private int oldIndex = -1;

   public CompositeAddChildCommand(ICompositeElement parent,
         IFigureElement child, IFigureElement after) {
      this.parent = parent;
      this.child = child;
      oldParent = child.getParent();
      this.after = after;
      if (this.after != null) {
         index = parent.getChildIndex(this.after);
      }
      if (oldParent != null) {
         oldIndex = oldParent.getChildIndex(child);
      }
      setLabel("");
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canExecute()
    */
   @Override
   public boolean canExecute() {

      return super.canExecute();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#execute()
    */
   @Override
   public void execute() {
      child.dispose();
      child.setParent(parent);
      child.setInitChildIndex(index);
      child.init();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#undo()
    */
   @Override
   public void undo() {
      child.dispose();
      child.setParent(oldParent);
      child.setInitChildIndex(oldIndex);
      child.init();
   }

}
