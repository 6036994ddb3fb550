/*
 * Undoable command that inserts a new bendpoint into a link at a given index in its bendpoint
 * list. Undo removes whatever sits at that same index, so it relies on the list being as execute
 * left it.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.draw2d.geometry.Point;

/**
 * 新建折曲点
 * 
 */

public class BendpointCreateCommand extends BendpointCommand {

   public BendpointCreateCommand(ILinkElement link, int index, Point point) {
      super(link, index, point);
      setLabel(DesignerMessages.BendPointCreateCommandLabel);
   }

   @Override
   public boolean canExecute() {
      return link.canCreateBendpoint(index, point);
   }

   @Override
   public void execute() {
      link.insertBendpoint(index, point);
   }

   @Override
   public void undo() {
      link.removeBendpoint(index);
   }

}
