/*
 * Command that removes a link by disposing it and restores it by re-initializing the same object.
 * Undo is offered only after execute has run, which the wasRemoved flag tracks.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.gef.commands.Command;

/**
 * 删除连接
 * 
 */

public class LinkDeleteCommand extends Command {

   private ILinkElement link;

   private boolean wasRemoved;

   public LinkDeleteCommand(ILinkElement link) {
      if (link == null)
         throw new NullPointerException("参数link不能为null");
      this.link = link;
      setLabel(DesignerMessages.LinkDeleteCommandLabel);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canExecute()
    */
   @Override
   public boolean canExecute() {
      // Only a link that is currently initialized and allows disposal can be deleted.
      if (link.isInitialized() && link.isDisposable()) {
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
      link.dispose();
      wasRemoved = true;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#undo()
    */
   @Override
   public void undo() {
      link.init();
      wasRemoved = false;
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canUndo()
    */
   @Override
   public boolean canUndo() {
      // False before the first execute and again after an undo, so undo never re-inits a link that
      // was not disposed.
      return wasRemoved;
   }

}
