/*
 * Command that adds a new designer element under a composite by initializing it, and removes it
 * again by disposing it.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;

import org.eclipse.gef.commands.Command;

/**
 * 添加新元素到Composite元素下
 * 
 */

public class DesignerElementCreateCommand extends Command {

   private IDesignerElement element;

   private ICompositeElement parent;

   public DesignerElementCreateCommand(IDesignerElement element,
         ICompositeElement parent) {
      if (null == element)
         throw new NullPointerException("参数element不能为NULL");
      if (null == parent)
         throw new NullPointerException("参数parent不能为NULL");
      this.element = element;
      this.parent = parent;
      // The parent is set at construction, before canExecute or execute run, so the element
      // already knows its parent even if the command is never executed.
      element.setParent(this.parent);
      setLabel(DesignerMessages.DesignerElementCreateCommandLabel);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canExecute()
    */
   @Override
   public boolean canExecute() {
      // Only an element that is not initialized yet and reports that it can be initialized may be
      // created; an element that is already initialized is rejected.
      if (!element.isInitialized() && element.isInitializable()) {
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
      element.init();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#undo()
    */
   @Override
   public void undo() {
      element.dispose();
   }
}
