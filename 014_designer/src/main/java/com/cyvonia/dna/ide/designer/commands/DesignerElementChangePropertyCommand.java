/*
 * Command that writes one named property value on a designer element and keeps the previous value
 * for undo.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;
import com.cyvonia.dna.ide.designer.elements.Property;

import org.eclipse.gef.commands.Command;

/**
 * 更改 IDesignerElement 对象的属性值
 * 
 */

public class DesignerElementChangePropertyCommand extends Command {

   private IDesignerElement element;

   private Property property;

   private String oldValue;

   public DesignerElementChangePropertyCommand(IDesignerElement element,
         Property property) {
      this.element = element;
      this.property = property;
      setLabel(DesignerMessages.DesignerElementChangePropertyCommandLabel);
   }

   @Override
   public boolean canExecute() {
      // Fails when the element or property is missing, and whenever the element refuses changes to
      // that property name.
      if (element == null || property == null
            || !element.canModifyProperty(property.getName())) {
         return false;
      }
      return true;
   }

   @Override
   public void execute() {
      // Saved here rather than in the constructor, so undo restores the value current when the
      // change was applied. A redo runs execute again and re-reads it.
      oldValue = element.getPropertyValue(property.getName());
      element
            .setPropertyValue(property.getName(), property.getValue());
   }

   @Override
   public void undo() {
      element.setPropertyValue(property.getName(), oldValue);
   }
}
