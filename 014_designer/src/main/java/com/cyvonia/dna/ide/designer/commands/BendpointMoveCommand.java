/*
 * Undoable command that moves one bendpoint of a link to a new location and keeps the old location
 * so undo can put it back.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.draw2d.geometry.Point;

/**
 * 移动折曲点
 * 
 */

public class BendpointMoveCommand extends BendpointCommand {

   private Point oldBendpoint;

   public BendpointMoveCommand(ILinkElement link, int index, Point newLocation) {
      super(link, index, newLocation);
      // Captured when the command is built, not in execute, so undo restores the location as it
      // stood at construction time.
      oldBendpoint = link.getBendpoint(index);
      setLabel(DesignerMessages.BendPointMoveCommandLabel);
   }

   @Override
   public boolean canExecute() {
      return link.canMoveBendpoint(index, point);
   }

   @Override
   public void execute() {
      link.setBendpoint(index, point);
   }

   @Override
   public void undo() {
      link.setBendpoint(index, oldBendpoint);
   }

}
