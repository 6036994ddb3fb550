/*
 * Designer element with a position, a size, an image and two lists of links: those it starts and
 * those it ends. Geometry lives in int fields and, when the toolkit declares them, in the x, y,
 * width and height properties; each public setter updates both and then reports a move or resize
 * to the designer. init inserts the element into the parent's figure list at a chosen index, and
 * dispose first disposes every attached link. Link events go only to a designer that is a
 * WorkflowDesignerBase.
 */
package com.cyvonia.dna.ide.designer.elements;

import com.cyvonia.dna.ide.designer.workflow.WorkflowDesignerBase;

import java.util.ArrayList;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class FigureElement extends DesignerElement implements IFigureElement{

	private static final long serialVersionUID = -3108493586815265138L;
	/**
	 * Position defaults to 0, 0 and size to 50 by 50 until set or loaded from properties.
	 */
	private int x;
	private int y;
	private int height = 50;
	private int width = 50;
	
	private Image image;
	
	/**
	 * An initChildIndex below zero or beyond the parent's figure child count becomes that count,
	 * so the element is appended: with three figure children, -1 or 7 both become 3.
	 */
	public void init() {
		if (isInitialized())
			return;
		
		//异常保护，如果为初始化或初始值为-1，则放在最末尾
		if (initChildIndex < 0 || initChildIndex > parent.getFigureChildSize())
			initChildIndex = parent.getFigureChildSize();
		
		initProperties();
		
		fireCreate();
		
		setInitialized(true);
		
		parent.addChild(initChildIndex, this);

		if (toolkitElement != null) {
			if (toolkitElement.getImage() != null)
				setImage(toolkitElement.getImage());
			// Runs after initialization, so a default text taken from the toolkit name is reported
			// as a property change when text is declared.
			if (getText() == null || "".equals(getText()))
				setText(toolkitElement.getName());
		}
	}

	
	@Override
	protected void initProperty(String propertyName) {
		super.initProperty(propertyName);
		
		// Integer.parseInt throws NumberFormatException for a null or non-integer value such as
		// "12.5", which aborts init.
		if ("x".equals(propertyName)) 
			x = Integer.parseInt(getPropertyValue("x"));
		
		if ("y".equals(propertyName)) 
			y = Integer.parseInt(getPropertyValue("y"));
		
		if ("width".equals(propertyName)) 
			width = Integer.parseInt(getPropertyValue("width"));
		
		if ("height".equals(propertyName)) 
			height = Integer.parseInt(getPropertyValue("height"));
	}
	
	/**
	 * 这个方法做了以下工作<br>
	 * 将连接自己的下级和上级链接都删除，并删除自己 <br>
	 * 从父节点移除自己
	 * <p>
	 * 
	 */
	public void dispose() {
		if (!isInitialized())
			return;
		
		ILinkElement[] links;
		
		// Links are disposed from array copies so changes to the lists during disposal cannot
		// break the loops; unlike a composite, there are no children to dispose.
		links = new ILinkElement[this.getSourceLinks().size()];
		links = this.getSourceLinks().toArray(links);
		for(ILinkElement link : links)
			link.dispose();
		
		links = new ILinkElement[this.getTargetLinks().size()];
		links = this.getTargetLinks().toArray(links);
		for(ILinkElement link : links)
			link.dispose();
		

		
		//remove self
		this.parent.removeChild(this); 

		//fire the event
		fireDelete(); 
		
		// Cleared only after fireDelete, which needs the flag still set.
		setInitialized(false);
	}


	public Image getImage() {
		return image;
	}

	//TODO 这是图形对象
	public void setImage(Image image) {
		this.image = image;
	}

	
	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * @see #height
	 * @see #fireResize()
	 * 修改本对象的高度
	 */
	public void setHeight(int height) {
		internalSetHeight(height);
		fireResize();
	}

	/**
	 * @see #width 
	 * @see #fireResize()
	 * 修改本对象的宽度
	 */
	public void setWidth(int width) {
		internalSetWidth(width);
		fireResize();
	}

	public void setX(int x) {
		internalSetX(x);
		fireMove();
	}

	public void setY(int y) {
		internalSetY(y);
		fireMove();
	}

	/**
	 * @see #height 
	 * @see #width 
	 * @see #fireResize()
	 * 同时修改本对象的宽度和高度
	 */
	public void setSize(int width, int height) {
		// Both dimensions change before a single resize event is fired.
		internalSetHeight(height);
		internalSetWidth(width);
		fireResize();
	}

	/**
	 * @see #x
	 * @see #y
	 * 同时修改本对象的X坐标和Y坐标
	 */
	public void setLocation(int x, int y) {
		internalSetX(x);
		internalSetY(y);
		fireMove();
	}
	
	private void internalSetHeight(int height) {
		this.height = height;
		if (hasProperty("height"))
			setPropertyValue("height", String.valueOf(height));
	}
	
	private void internalSetWidth(int width) {
		this.width = width;
		if (hasProperty("width"))
			setPropertyValue("width", String.valueOf(width));
	}
	
	private void internalSetX(int x) {
		this.x = x;
		if (hasProperty("x"))
			setPropertyValue("x", String.valueOf(x));
	}
	
	private void internalSetY(int y) {
		this.y = y;
		if (hasProperty("y"))
			setPropertyValue("y", String.valueOf(y));
	}
	
	public Rectangle getBounds() {
		return new Rectangle (this.x, this.y, this.width, this.height);
	}

	/**
	 * Updates all four values without a move or resize event; only property change events for
	 * declared properties are sent.
	 */
	public void setBounds(Rectangle bounds) {
		//这是一个线程安全操作么？
		internalSetX(bounds.x);
		internalSetY(bounds.y);
		internalSetWidth(bounds.width);
		internalSetHeight(bounds.height);
	}

	public boolean containsPoint(int x, int y) {
		// Bounds are half-open: with x 10 and width 50, x values 10 to 59 are inside and 60 is
		// not; the same holds for y and height.
		if (y < this.y || y >= this.y + height)
			return false;
		if (x < this.x || x >= this.x + width)
			return false;
		else
			return true;
	}

	public boolean containsPoint(Point point) {
		return containsPoint(point.x, point.y);
	}

	/**
	 * 添加一个资源链接
	 */
	public void addSourceLink(ILinkElement link) {
		// No duplicate check: adding the same link twice lists it twice.
		sourceLinks.add(link);
		fireSourceLinkAdd(link);
	}

	public void addTargetLink(ILinkElement link) {
		targetLinks.add(link);
		fireTargetLinkAdd(link);
	}

	private ArrayList<ILinkElement> sourceLinks = new ArrayList<ILinkElement>(); //本对象作为资源的线
	private ArrayList<ILinkElement> targetLinks = new ArrayList<ILinkElement>(); //本对象作为目标的线
	
	/**
	 * @return 获得这个对象所有作为资源节点的链接
	 * @see #addSourceLink(ILinkElement)
	 * @see #addTargetLink(ILinkElement)
	 * @see #removeSourceLink(ILinkElement)
	 * @see #removeTargetLink(ILinkElement)
	 */
	public ArrayList<ILinkElement> getSourceLinks() {
		return sourceLinks;
	}
	
	/**
	 * @return 获得这个对象所有作为目标节点的链接
	 * @see #addSourceLink(ILinkElement)
	 * @see #addTargetLink(ILinkElement)
	 * @see #removeSourceLink(ILinkElement)
	 * @see #removeTargetLink(ILinkElement)
	 */
	public ArrayList<ILinkElement> getTargetLinks() {
		return targetLinks;
	}


	/**
	 * @see #addSourceLink(ILinkElement)
	 * @see #addTargetLink(ILinkElement)
	 * @see #removeTargetLink(ILinkElement)
	 */
	public void removeSourceLink(ILinkElement link) {
		// Removes the first occurrence, and fires the remove event even when the link was not in
		// the list.
		sourceLinks.remove(link);
		fireSourceLinkRemove(link);
	}

	/**
	 * @see #addSourceLink(ILinkElement)
	 * @see #addTargetLink(ILinkElement)
	 * @see #removeSourceLink(ILinkElement)
	 */
	public void removeTargetLink(ILinkElement link) {
		targetLinks.remove(link);
		fireTargetLinkRemove(link);
	}


	public boolean isResizable() {	
		return fireVerifyResize();
	}
	
	public boolean isMovable() {
		return fireVerifyMove();
	}

	private ILayoutDataElement layoutData;

	public ILayoutDataElement getLayoutData() {
		return layoutData;
	}

	public void setLayoutData(ILayoutDataElement sizeInfo) {
		this.layoutData = sizeInfo;
	}
	
	/**
	 * -1 means append; init clamps any out-of-range value to the parent's figure child count.
	 */
	private int initChildIndex = -1;
	
	public void setInitChildIndex(int childIndex) {
		initChildIndex = childIndex;
	}

	
	protected void fireResize() {
		// Move and resize events are dropped without a designer or before init, so setting
		// geometry then reports nothing.
		if (designer != null && isInitialized()) {
			designer.fireFigureResize(this);
		}
	}
	
	protected void fireMove( ) {
		if (designer != null && isInitialized()) {
			designer.fireFigureMove(this);
		}
	}
	
	protected void fireSourceLinkAdd(ILinkElement link ) {
		// Link events go only to a WorkflowDesignerBase designer; other designers never see them.
		if (designer != null && isInitialized() &&
				designer instanceof WorkflowDesignerBase) {
			((WorkflowDesignerBase)designer).fireSourceLinkAdd(this, link);
		}
	}
	
	protected void fireSourceLinkRemove(ILinkElement link ) {
		if (designer != null && isInitialized() &&
				designer instanceof WorkflowDesignerBase) {
			((WorkflowDesignerBase)designer).fireSourceLinkRemove(this, link);
		}
	}
	
	protected void fireTargetLinkAdd(ILinkElement link ) {
		if (designer != null && isInitialized() &&
				designer instanceof WorkflowDesignerBase) {
			((WorkflowDesignerBase)designer).fireTargetLinkAdd(this, link);
		}
	}
	
	protected void fireTargetLinkRemove(ILinkElement link ) {
		if (designer != null && isInitialized() &&
				designer instanceof WorkflowDesignerBase) {
			((WorkflowDesignerBase)designer).fireTargetLinkRemove(this, link);
		}
	}
	
	protected boolean fireVerifyMove( ) {
		// Moving and resizing are allowed by default when no designer is attached or the element
		// is not initialized.
		if (designer != null && isInitialized()) {
			return designer.fireVerifyFigureMove(this);
		} 
		return true;
	}
	
	protected boolean fireVerifyResize( ) {
		if (designer != null && isInitialized()) {
			return designer.fireVerifyFigureResize(this);
		} 
		return true;
	}
}
