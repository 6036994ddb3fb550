/*
 * Undoable command that removes the bendpoint at an index from a link. Undo re-inserts the point
 * given to the constructor at that index. Callers must therefore pass the bendpoint's current
 * location for undo to restore it exactly.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.draw2d.geometry.Point;

/**
 * 删除折曲点
 * 
 */

public class BendpointDeleteCommand extends BendpointCommand {

   public BendpointDeleteCommand(ILinkElement link, int index, Point point) {
      super(link, index, point);
      setLabel(DesignerMessages.BendPointDeleteCommandLabel);
   }

   @Override
   public boolean canExecute() {
      return link.canDeleteBendpoint(index);
   }

   @Override
   public void execute() {
      link.removeBendpoint(index);
   }

   @Override
   public void undo() {
      link.insertBendpoint(index, point);
   }

}
