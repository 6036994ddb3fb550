package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.SashFormElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 *
 * 分离栏，用来分离两个Widget。
 * <p>SashForm的风格不是默认的，可以通过直接调用类的构造函数指定风格。
 * <p>SashForm的风格参考如下：
 * <blockquote><pre>
 * | 默认值 |风格		 |含义
 * | J     |H        |竖向分离栏
 * |       |V        |横向分离栏		
 * |       |NONE     |不能拉动	
 * </pre>
 * </blockquote>
 * <p>注意：由NONE赋与的风格只能在构造时赋与，必须与其他风格共同使用。
 * <p>在SashForm里创建的Composite都称之为自由Composite，有默认的布局管理器，没有自己的风格，继承父Composite的风格。在这些Composite上不可以
 * 再创建Composite，但可以创建其它Widget，原则上推荐在自由Composite上放置Widget。
 */
public class SashForm extends Control {
	
	/**
	 * The four fold-arrow images are loaded once for the class. They are used only as defaults by
	 * the deprecated constructor when an image argument is null.
	 */
	private static final ImageDescriptor R2L = FileImageDescriptor.createImageDescriptor(
			"com.cyvonia.dna.ui.wt", "/images/sashform/r2l.gif");
	
	private static final ImageDescriptor L2R = FileImageDescriptor.createImageDescriptor(
			"com.cyvonia.dna.ui.wt", "/images/sashform/l2r.gif");
	
	private static final ImageDescriptor U2D = FileImageDescriptor.createImageDescriptor(
			"com.cyvonia.dna.ui.wt", "/images/sashform/u2d.gif");
	
	private static final ImageDescriptor D2U = FileImageDescriptor.createImageDescriptor(
			"com.cyvonia.dna.ui.wt", "/images/sashform/d2u.gif");

	/**
	 * 收缩第一个Composite。
	 */
	public static final String FIRST_PACK = "-2:-1";
	
	/**
	 * 收缩第二个Composite。
	 */
	public static final String SECOND_PACK = "-1:-2";
	
	/**
	 * 默认分隔条大小。
	 */
	public static final int DEFAULT_BARSIZE = 5;
	
	 /**
	  * 对应的SashFormElement。
	  */
	private SashFormElement se = (SashFormElement)this.getUIElement();
	
	/**
	 * 创建SashForm，允许缺少的风格。
	 * @param parent SashForm的父Composite
	 */
	public SashForm(Composite parent){
		this(parent, 0);
	}
	
	/**
	 * 创建SashForm，允许风格不是缺省的风格。
	 * @param parent SashForm的父Composite
	 * @param style  SashForm的风格是由ST.H或ST.V及ST.NONE标志任意或运算而成，
	 *               可以指定0，这时SashForm的风格默认是ST.V
	 */
	public SashForm(Composite parent,int style){
		super(parent,checkStyle(style));
		
		// Masking with 0x300 keeps only the 256 and 512 bits, the two values setDirection accepts.
		// The element therefore starts with whichever of these the checked style carried.
		this.se.setDirection(this.getStyle() & 0x300);
		this.se.setSeparatorBarSize(DEFAULT_BARSIZE);
		
		// Both composites must exist before clear() runs, because clear() calls clear on each one
		// without checking for null.
		this.createComposite(0);
		this.createComposite(0);
	}
	
	/**
	 * 创建SashForm，允许风格不是缺省的风格，以及指定分离栏上折叠前及折叠后的图标。
	 * @param parent SashForm的父Composite
	 * @param style  SashForm的风格是由ST.H或ST.V及ST.NONE标志任意或运算而成，
	 *               可以指定0，这时SashForm的风格默认是ST.V
	 * @param first  折叠前分离栏上的图标。如果值为null，采用默认的值。
	 * @param second 折叠后分离栏上的图标。如果值为null，采用默认的值。
	 */
	@Deprecated
	public SashForm(Composite parent,int style,ImageDescriptor first,ImageDescriptor second){
		this(parent,style);
		
		// Style bit 0x100 (256) picks R2L and L2R as defaults; any other style picks D2U and U2D.
		// Only null arguments are replaced, so a caller can supply one image and take the default
		// for the other.
		if ((this.getStyle() & 0x100) > 0){
			if (first == null){
	        	first = R2L;
	        }
	        if (second == null){
	        	second = L2R;
	        }
		}else{
			if (first == null){
	        	first = D2U;
	        }
	        if (second == null){
	        	second = U2D;
	        }
		}
		
		ImageDescriptor[] images = {first, second};
		
		this.se.setFoldingImages(images);
		
		// This constructor also overrides the bar background with a fixed RGB colour. A later
		// setSeparatorBarBackground call is the way to change it.
		this.setSeparatorBarBackground(new Color(0xD8E3E9));
	}
	
	@Override
	protected WidgetElement createUIElement(int style) {
		return new SashFormElement(style);
	}
	
	static int checkStyle(int style){
		
		// Masking with 0x3e0 drops every bit outside the range 0x20 to 0x200 before checkBits is
		// given the 256 and 512 values.
		style = style & 0x3e0;
		
		style = checkBits(style, 256, 512, 0 ,0 ,0 ,0 );
    	return style;
	}
	
	/**
	 * 设置SashForm的分离方向。
	 * <p>如果传入JWT.H，则SashForm竖向分隔。
	 * <p>如果传入JWT.V，则SashForm横向分隔。
	 * @param direction 分隔的方向，只能是JWT.H或JWT.V。
	 */
	public void setDirection (int direction) {
		// Only exactly 256 or 512 passes; a combined value such as 768 is rejected. This changes
		// only the element's direction, not getStyle(), which setSeparatorBarSize reads to choose
		// between width and height.
		if (direction != 256 && direction != 512) 
			throw new IllegalArgumentException("SashForm的方向值只能是JWT.HORIZONTA或者JWT.VERTICAL");		
		
		this.se.setDirection(direction); 
	}
	
	/**
	 * 得到SashForm的分隔方向。
	 * <p>如果返回JWT.H，则SashForm由横向分隔。
	 * <p>如果返回JWT.V，则SashForm由竖向分隔。
	 * @return 分隔的方向，只能是JWT.H或JWT.V。
	 */
	public int getDirection (){
		Integer d = this.se.getDirection();
		
		// When the element holds no direction yet, 256 is reported.
		return (d == null) ? 256 : d;
	}
	
	/**
	 * 得到SashForm的第一个Composite。
	 * @return SashForm的第一个Composite。
	 */
	public Composite getFirstComposite(){
		return this.se.getFirstComposite();
	}
	
	/**
	 * 得到SashForm的第二个Composite。
	 * @return SashForm的第二个Composite。
	 */
	public Composite getSecondComposite(){
		return this.se.getSecondComposite();
	}
	
	/**
	 * 得到SashForm第一个Composite与第二个Composite占的百分比。
	 * <p>返回的字符串结构为：String = x:y;<br>
	 * 其中x为第一个Composite占百分比的字符串，y为第二个Composite占百分比的字符串，x,y为大于0的数字，
	 * 如果x,y包含小数，则保留整数部分。<br>
	 * 特殊情况下，如果第一个Composite是收缩状态，那么x为-1，y为-2；
	 * 如果第二个Composite是收缩状态，那么x为-2，y为-1；如果x或者y不是具体的数字，而是standard，
	 * 那么x为0，y为0<br>
	 * 如果返回的字符串只有一个冒号，比如:x，那么表示第一个Composite采用standard分离栏大小，
	 * 剩余空间归第二个Composite,冒号的位置表示第一个Composite在父Composite中的位置。
	 * @return SashForm的第一个Composite与第二个Composite的权重
	 */
	public String getWeights (){
		return this.se.getWeights();
	}
	
	/**
	 * 设置SashForm第一个Composite与第二个Composite占的百分比。
	 * <p>传入的字符串结构为：String = x:y;<br>
	 * 其中x为第一个Composite占百分比的字符串，y为第二个Composite占百分比的字符串，x,y为大于0的数字<br>
	 * 特殊情况下，x为-1，y为-2表示第一个Composite收缩；x为-2，y为-1表示第二个Composite收缩；
	 * x为0，y为0表示采用standard大小<br>
	 * 如果传入的字符串只有一个冒号，表示第一个采用standard分离栏大小，剩余空间归第二个Composite
	 * @param weights SashForm第一个Composite与第二个Composite占的百分比。
	 * @throws IllegalArgumentException 传入的权重值不合法。
	 */
	public void setWeights (String weights){
		if (weights == null) 
			throw new IllegalArgumentException("setWeights参数不合法");
		
		// String.split drops trailing empty parts, so "30:" yields a single part and is rejected,
		// while "30:70:0" yields three parts and is also rejected.
		String[] sizes = weights.split(":");
		if (sizes == null || sizes.length != 2 ){
			throw new IllegalArgumentException("setWeights参数不合法");
		}
		int x = 0;
		int y = 0;
		
		try{ 
			x = Integer.parseInt(sizes[0]);
			y = Integer.parseInt(sizes[1]);
		}catch(NumberFormatException e){
			throw new IllegalArgumentException("setWeights参数不合法");
		}
		
		// A -2 on either side is accepted only when paired with -1 on the other, so only "-2:-1"
		// and "-1:-2" pass these two checks.
		if (x == -2 && y != -1){
			throw new IllegalArgumentException("setWeights参数不合法");
		}
		if (y == -2 && x != -1){
			throw new IllegalArgumentException("setWeights参数不合法");
		}
		
		// A zero on either side is accepted only if the sum is 1. For example "0:1" gives 0*1 = 0
		// and 0+1 = 1, so it passes, while "0:5" gives a sum of 5 and is rejected.
		if (x*y == 0){
			if (x+y != 1){
				throw new IllegalArgumentException("setWeights参数不合法");
			}
		}else if (x*y < 0){
			// A mixed-sign pair passes only when one side has magnitude 1. For example "-1:30"
			// gives |-30| = 30 = |y| and passes, while "-3:30" gives 90, which equals neither 3
			// nor 30, and is rejected.
			if (Math.abs(x*y) != Math.abs(x) && Math.abs(x*y) != Math.abs(y)){
				throw new IllegalArgumentException("setWeights参数不合法");
			}
		}        
		// The caller's text is forwarded as written, not rebuilt from x and y, so "07:3" reaches
		// the element unchanged.
		this.se.setWeights(weights);
	}
	
	@Override
	public void clear() {
		this.getFirstComposite().clear();
		this.getSecondComposite().clear();
	}
	
	/**
	 * 设置分离栏的背景颜色。
	 * @param color 分离栏的背景颜色
	 */
	@Deprecated
	public void setSeparatorBarBackground(Color color){
		this.se.setSeparatorBarBackground(color);			
	}
	
	/**
	 * 设置分离栏的背景ImageDescriptor。
	 * @param image 分离栏的背景ImageDescriptor
	 */
	@Deprecated
	public void setSeparatorBarBackimage(ImageDescriptor image){
		this.se.setSeparatorBarBackimage(image);	
	}
	
	/**
	 * 设置分离栏的大小。
	 * @param size 分离栏的大小(高、宽)
	 * @throws IllegalArgumentException 传入的数值小于0，或者不小于可用高度(宽度)。
	 */
	public void setSeparatorBarSize(int size){
		if (size < 0){
			throw new IllegalArgumentException("setSeparatorBarSize参数不合法");
		}                
		// Before the element has bounds, only the negative check applies. Once it has bounds, with
		// style bit 0x100 and a width of 200, a size of 199 is accepted and 200 is rejected;
		// otherwise the height is the limit.
		Rectangle bounds = this.se.getRectangle();
		if(bounds != null){
			if ((this.getStyle() & 0x100) != 0){
				if (size >= bounds.width){
					throw new IllegalArgumentException("setSeparatorBarSize参数不合法");
				}
			} else {
				if (size >= bounds.height){
					throw new IllegalArgumentException("setSeparatorBarSize参数不合法");
				}
			}
		}	
		this.se.setSeparatorBarSize(size);
	}
	
	/**
	 * 得到分离栏的大小
	 * @return 分离栏的大小(高、宽)
	 */
	public int getSeparatorBarSize(){
		return this.se.getSeparatorBarSize();
	}
	
}
