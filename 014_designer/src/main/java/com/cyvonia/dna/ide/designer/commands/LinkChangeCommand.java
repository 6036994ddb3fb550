/*
 * Command that reconnects one end of a link to a different figure element: the source end when the
 * flag is true, the target end when it is false. The old end node is read in the constructor.
 * Execute and undo each update three places so they stay in agreement: the old node's link list,
 * the new node's link list and the link's own end.
 */
package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.DesignerMessages;
import com.cyvonia.dna.ide.designer.elements.IFigureElement;
import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.gef.commands.Command;

public class LinkChangeCommand extends Command {

   private ILinkElement link;
   private IFigureElement node;
   private IFigureElement oldNode;
   private boolean sourceChanged;

   public LinkChangeCommand(ILinkElement link, IFigureElement node,
         boolean sourceChanged) {
      if (null == link)
         throw new NullPointerException("参数link不能为NULL！");
      if (null == node)
         throw new NullPointerException("参数node不能为NULL！");

      this.link = link;
      this.node = node;
      this.sourceChanged = sourceChanged;

      if (sourceChanged) {
         // Captured at construction, so undo reconnects to the node the link had when the command
         // was built.
         oldNode = link.getSource();
      } else {
         oldNode = link.getTarget();
      }
      setLabel(DesignerMessages.LinkChangeCommandLabel);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#canExecute()
    */
   @Override
   public boolean canExecute() {
      // The link itself decides whether the proposed node may take the chosen end.
      return link.isChangeable(node, sourceChanged);
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#execute()
    */
   @Override
   public void execute() {
      if (sourceChanged) {
         oldNode.removeSourceLink(link);
         node.addSourceLink(link);
         link.setSource(node);
      } else {
         oldNode.removeTargetLink(link);
         node.addTargetLink(link);
         link.setTarget(node);
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see org.eclipse.gef.commands.Command#undo()
    */
   @Override
   public void undo() {
      if (sourceChanged) {
         node.removeSourceLink(link);
         oldNode.addSourceLink(link);
         link.setSource(oldNode);
      } else {
         node.removeTargetLink(link);
         oldNode.addTargetLink(link);
         link.setTarget(oldNode);
      }
   }

}
