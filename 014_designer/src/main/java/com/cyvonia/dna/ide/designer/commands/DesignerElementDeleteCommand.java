/*
 * Command that deletes a designer element and can restore it together with its nested figure
 * elements and their links. For a figure element, execute first records every nested figure
 * element and each source and target link of the element and its descendants. It then disposes
 * only the top element. Undo re-inits the element, then the recorded children, then the links, and
 * the wasRemoved flag keeps undo unavailable until execute has run.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.ICompositeElement;
import com.cyvonia.dna.ide.designer.elements.IDesignerElement;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;

/**
 * 删除元素及其子元素和连接
 * 
 */

public class DesignerElementDeleteCommand extends Command {

   private IDesignerElement element;

   private ArrayList<IFigureElement> children = new ArrayList<IFigureElement>();

   private ArrayList<ILinkElement> links = new ArrayList<ILinkElement>();

   private boolean wasRemoved;

   public DesignerElementDeleteCommand(IDesignerElement element) {
      if (element == null)
         throw new NullPointerException("参数element不能为NULL！");
      this.element = element;
      setLabel(DesignerMessages.DesignerElementDeleteCommandLabel);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canExecute()
    */
   @Override
   public boolean canExecute() {
      if (element.isInitialized() && element.isDisposable()) {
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
      // Cleared first so that a redo, which runs execute again, records the current tree instead
      // of adding to the previous lists.
      children.clear();
      links.clear();
      if (element instanceof IFigureElement) {
         if (element instanceof ICompositeElement) {
            addChildren((ICompositeElement) element);
         }
         addLinks((IFigureElement) element);
      }
      element.dispose();
      wasRemoved = true;
   }

   /**
    * @param composite
    */
   private void addChildren(ICompositeElement composite) {
      // Recurses before adding, so descendants enter the list ahead of their container: for A
      // holding B holding C, addChildren(A) yields [C, B].
      for (IDesignerElement elem : composite.getChildren()) {
         if (elem instanceof IFigureElement) {
            if (elem instanceof ICompositeElement) {
               addChildren((ICompositeElement) elem);
            }
            children.add((IFigureElement) elem);
            addLinks((IFigureElement) elem);
         }
      }
   }

   /**
    * @param elem
    */
   private void addLinks(IFigureElement elem) {
      links.addAll(elem.getSourceLinks());
      links.addAll(elem.getTargetLinks());
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#undo()
    */
   @Override
   public void undo() {
      element.init();
      if (element instanceof IFigureElement) {
         if (element instanceof ICompositeElement) {
            initChildren();
         }
         initLinks();
      }
      wasRemoved = false;
   }

   private void initChildren() {
      // Walks the list backwards, so with [C, B] B is initialized before C and each container
      // exists before the elements inside it.
      for (int i = children.size() - 1; i >= 0; i--) {
         children.get(i).init();
      }
   }

   /**
    * Runs after all figures are restored, so both ends of each link are back before the link is
    * re-initialized.
    */
   private void initLinks() {
      for (ILinkElement link : links) {
         link.init();
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canUndo()
    */
   @Override
   public boolean canUndo() {
      return wasRemoved;
   }

}
