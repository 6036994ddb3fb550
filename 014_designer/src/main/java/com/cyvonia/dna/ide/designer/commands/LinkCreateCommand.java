/*
 * Command that adds a new link to a root element by initializing it and removes it by disposing
 * it. The link's parent is set in the constructor, before execute.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;
import com.cyvonia.dna.ide.designer.elements.IRootElement;

import org.eclipse.gef.commands.Command;

/**
 * 添加新链接线到元素下
 * 
 */

public class LinkCreateCommand extends Command {

   private ILinkElement link;

   private IRootElement root;

   /**
    * @param link
    *           链接线对象
    * @param root
    *           链接线的父元素
    */
   public LinkCreateCommand(ILinkElement link, IRootElement root) {
      if (link == null)
         throw new NullPointerException("参数link不能为NULL！");
      if (root == null)
         throw new NullPointerException("参数root不能为NULL！");
      this.link = link;
      this.root = root;
      link.setParent(this.root); // 设置link的父元素
      setLabel(DesignerMessages.LinkCreateCommandLabel);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canExecute()
    */
   @Override
   public boolean canExecute() {
      // Accepts only a link that is not yet initialized and reports that it can be, so running it
      // on a link that was already created is rejected.
      if (!link.isInitialized() && link.isInitializable()) {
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
      link.init();
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#undo()
    */
   @Override
   public void undo() {
      link.dispose();
   }

   /**
    * 
    * @return link object
    */
   public ILinkElement getLink() {
      // Gives callers the same link instance that this command initializes and disposes.
      return link;
   }

}
