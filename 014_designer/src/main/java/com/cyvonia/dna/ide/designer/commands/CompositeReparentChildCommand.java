/*
 * Command that moves a designer element to a different composite parent and back again on undo.
 * The original parent is read from the element when the command is built. Execute and undo both
 * dispose the element while it still points at one parent, switch the parent, then init it again.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;

import org.eclipse.gef.commands.Command;

public class CompositeReparentChildCommand extends Command {

   private ICompositeElement parent;
   private IDesignerElement child;
   private ICompositeElement before;


   public CompositeReparentChildCommand(ICompositeElement parent,
         IDesignerElement child) {
      this.parent = parent;
      this.child = child;
      this.before = child.getParent();
      setLabel(DesignerMessages.ReparentChildCommandLabel);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canExecute()
    */
   @Override
   public boolean canExecute() {
      // Rejects a move onto the parent the element already has, compared by reference.
      if (parent != before) {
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
      child.dispose();
      child.setParent(parent);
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
      child.setParent(before);
      child.init();
   }

}
