package com.cyvonia.dna.ide.designer.commands;

import com.cyvonia.dna.ide.designer.elements.ILinkElement;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * 连接线折曲点操作的抽象类
 */
public abstract class BendpointCommand extends Command {

   /**
    * 操作的链接线
    */
   protected ILinkElement link;

   /**
    * 折曲点所在列表的索引
    */
   protected int index;

   /**
    * 折曲点坐标
    */
   protected Point point;

   public BendpointCommand(ILinkElement link, int index, Point location) {
      if (link == null)
         throw new NullPointerException("参数link不能为NULL");
      if (index < 0 || index > link.getBendpoints().size())
         throw new IllegalArgumentException("参数index非法");
      if (location == null)
         throw new NullPointerException("参数point不能为NULL");
      this.link = link;
      this.index = index;
      this.point = location;
   }

   /**
    * @return the link
    */
   public ILinkElement getLink() {
      return link;
   }

   /**
    * @param link
    *           the link to set
    */
   public void setLink(ILinkElement link) {
      this.link = link;
   }

   /**
    * @return the index
    */
   public int getIndex() {
      return index;
   }

   /**
    * @param index
    *           the index to set
    */
   public void setIndex(int index) {
      this.index = index;
   }

   /**
    * @return the point
    */
   public Point getPoint() {
      return point;
   }

   /**
    * @param point
    *           the point to set
    */
   public void setPoint(Point point) {
      this.point = point;
   }
}
