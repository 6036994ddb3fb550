/*
 * Arranges three children in a one-row TableLayout: a bordered first panel, a narrow column
 * holding a clickable image label, and a bordered second panel. Clicking the label calls hideFirst
 * or showFirst according to the expanded flag, then flips the flag. Both methods swap the label's
 * image and tooltip and rebuild the layout: hiddenWidths gives the first column zero width, and
 * normalWidths restores the weighted split. normalWidths is parsed from the "a:b" weight string by
 * getWeights, and the string is kept so that setFirstCompositeVisible(true) can recompute it.
 */
package com.cyvonia.dna.ui.custom;

import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.dna.ui.wt.widgets.ImageBorderComposite;
import com.cyvonia.dna.ui.wt.widgets.Label;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可收回容器
 * <p>
 * 可以显示左／右容器和一个收拢／扩展按钮。点击收拢／扩展按钮可以
 * 切换第一个容器隐藏或显示。
 * 结构布局：
 * 
 *  ________________
 * ｜  ｜         ｜  ｜
 * ｜First Composite｜ ｜
 * ｜  ｜ 按钮      ｜ ｜
 * ｜Second Composite｜
 * ｜________｜_______｜
 * 
 *
 */
public class ResizableComposite extends Composite {
	/**
	 * 基于自定义表格布局
	 */
	private TableLayout layout;
	
	/**
	 * 第一个容器
	 */
	private Composite firstComposite;
	
	/**
	 * 第二个容器
	 */
	private Composite secondComposite;
	
	/**
	 * 收拢/展开按钮
	 */
	private Label btnLabel;
	
	/**
	 * 收拢展开状态
	 */
	private boolean expanded = true;
	
	/**
	 * 左边框
	 */
	private ImageBorderComposite firstContainer;
	
	/**
	 * 右边框
	 */
	private ImageBorderComposite secondContainer;
	/**
	 * 第一个容器默认权重
	 */
	private float[] normalWidths;
	
	/**
	 * 第一个容器隐藏时权重
	 */
	private final float[] hiddenWidths;
	
	/**
	 * 展开收缩图标
	 */
	private ImageDescriptor switchOpenImage;
	private ImageDescriptor switchCloseImage;
	
	/**
	 * 权重字符串
	 */
	private String weight;

	/**
	 * 构造器
	 * @param parent 父容器
	 */
	public ResizableComposite(Composite parent) {
		this(parent, null);
	}
	
	/**
	 * 构造器
	 * @param parent 父容器
	 * @param weight 权重
	 */
	public ResizableComposite(Composite parent, String weight) {
		this(parent, weight, null);
	}
	
	/**
	 * 构造器
	 * @param parent 父容器
	 * @param weight 权重
	 * @param switchers 图标数组(node: args[0] 为展开图标；args[1] 为收拢图标）
	 */
	public ResizableComposite(Composite parent, String weight, ImageDescriptor[] switchers) {
		super(parent);
		
		ImageBorder imageBorder  = this.getImageBorder();
		
		if(switchers == null) {
			// With no icon array, the open and close icons load from the bundled resize images. A
			// supplied array needs at least two entries, with the open icon first.
			switchOpenImage = this.getImage("resize_1.gif");
			switchCloseImage = this.getImage("resize_2.gif");
		}
		else {
			switchOpenImage = switchers[0];
			switchCloseImage = switchers[1];
		}
		
		// The hidden layout gives the first column no width, the button column the open icon's
		// width plus 4, and the second column weight 1. With an icon 16 wide this is {0, 20, 1}.
		hiddenWidths = new float[]{0.0f,switchOpenImage.getWidth()+4, 1};
		
		// This call must come after the icons are set, because getWeights reads the close icon's
		// width for the middle column.
		this.setWeights(weight);
		
		// The three children are created in the same order as the three width entries: first
		// panel, button column, second panel.
		firstContainer = new ImageBorderComposite(this);
		firstContainer.setImageBorder(imageBorder);
		firstContainer.setLayout(new FillLayout());
		firstComposite = new Composite(firstContainer);
		
		//收拢/展开按钮
		Composite buttonComposite = new Composite(this);
		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);
		btnLabel = new Label(buttonComposite);
		btnLabel.setImage(switchOpenImage);
		
		GridData gridData = new GridData(1572);
		if(switchOpenImage != null)
			gridData.widthHint = switchOpenImage.getWidth();
		btnLabel.setLayoutData(gridData);
		
		btnLabel.setHoverCursor(Cursor.HAND);
		// The tooltip starts as the localized collapse text because the first panel starts
		// expanded. hideFirst and showFirst then switch it between the expand and collapse texts.
		btnLabel.setToolTipText(this.getContext().localize(((CustomInfoGroup) this.getContext().find(CustomInfoGroup.class)).COLLAPSE));
		
		btnLabel.addMouseClickListener(new MouseClickListener(){
			@Override
			public void click(MouseEvent e) {
				if(expanded)
					hideFirst();
				else
					showFirst();
				
				// The flag is flipped after the call, so it records which layout was just applied.
				expanded = !expanded;
			}
			
		});
		
		secondContainer = new ImageBorderComposite(this);
		secondContainer.setImageBorder(imageBorder);
		secondContainer.setLayout(new FillLayout());
		//第二个容器
		secondComposite = new Composite(secondContainer);
	}
	
	/**
	 * 获取第一个容器
	 * @return 第一个容器
	 */
	public Composite getFirstComposite(){
		return this.firstComposite;
	}
	
	/**
	 * 获取第二个容器
	 * @return 第二个容器
	 */
	public Composite getSecondComposite(){
		return this.secondComposite;
	}
	
	/**
	 * 设置第一个容器伸展性
	 * @param expanded
	 */
	public void setFirstCompositeExpanded(boolean expanded) {
		// The flag is stored before the layout is applied, so the next label click toggles from
		// this state.
		this.expanded = expanded;
		if (expanded) {
			this.showFirst();
		} else {
			this.hideFirst();
		}
	}

	/**
	 * 获取第一个容器伸展性
	 */
	public boolean isFirstCompositeExpanded() {
		return this.expanded;
	}
	
	/**
	 * 设置权重
	 * @param weight
	 */
	public void setWeights(String weight) {
		this.weight = weight;
		normalWidths = this.getWeights(weight);
		this.refreshLayout(normalWidths);
	}
	
	/**
	 * 权重处理
	 * @param weight
	 * @return
	 */
	private float[] getWeights(String weight){
		// A null weight falls back to 1:4.
		if(weight == null)
			weight = "1:4";

		String[] weights = weight.split(":");

		if (weight == null || weights.length != 2)
			throw new JWTException(
					"ResizableComposite子容器宽度比重格式不正确"
							+ "，正确格式形如1:4。");

		int w0 = 0,w1 = 0;
		
		// Both parts must parse as integers. If either part is -1, the raw values are returned
		// unscaled: "-1:200" gives {-1, icon+4, 200}. This check runs before the zero-sum check,
		// so "1:-1" is accepted. "2:-2" sums to zero and, like any parse failure, ends in the
		// JWTException below.
		try{
			w0 = Integer.parseInt(weights[0]);
			w1 = Integer.parseInt(weights[1]);
			//任一值为-1时不换算比例
			if(w1 == -1 || w0 == -1) 
				return new float[]{w0, this.switchCloseImage.getWidth() + 4, w1};
			else if(w0 + w1 == 0)
				throw new Exception();	
		}catch(Exception e){
			throw new JWTException(
					"ResizableComposite子容器宽度比重格式不正确"
							+ "，正确格式形如1:4。");
		}

		// Otherwise each part becomes a fraction of the sum: "1:4" gives 0.2 and 0.8, with the
		// close icon's width plus 4 between them.
		float f0 = w0/(float)(w0 + w1);
		float f1 = w1/(float)(w0 + w1);
		return new float[]{f0, this.switchCloseImage.getWidth() + 4, f1};
	}
	
	/**
	 * 隐藏第一个容器
	 */
	private void hideFirst(){
		// When the display container is animated, an "animation" custom object is set on the first
		// container's parent before the relayout.
		if (Display.getCurrent().getDisplayContainer().isAnimated()) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("sashSplit", 3);
			} catch (JSONException e) {
				
			}
			firstContainer.getParent().setCustomObject("animation", obj);
		}
		
		this.btnLabel.setImage(switchCloseImage);
		btnLabel.setToolTipText(this.getContext().localize(((CustomInfoGroup) this.getContext().find(CustomInfoGroup.class)).EXPAND));
		
		this.refreshLayout(hiddenWidths);
	}
	
	/**
	 * 显示到第一个容器
	 */
	private void showFirst(){
		if (Display.getCurrent().getDisplayContainer().isAnimated()) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("sashSplit", 3);
			} catch (JSONException e) {
				
			}
			firstContainer.getParent().setCustomObject("animation", obj);
		}
		
		btnLabel.setImage(switchOpenImage);
		btnLabel.setToolTipText(this.getContext().localize(((CustomInfoGroup) this.getContext().find(CustomInfoGroup.class)).COLLAPSE));
		
		this.refreshLayout(this.normalWidths);
	}

	/**
	 * 刷新布局
	 * @param widths
	 */
	private void refreshLayout(float[] widths){
		// Each call builds a new TableLayout with the given column widths and a single row of
		// weight 1.0, then installs it and lays out at once.
		layout = new TableLayout(1.0f, 1.0f, widths, new float[]{1.0f});
		layout.setPixelFirst(true);
		this.setLayout(layout);
		layout();
	}

	/**
	 * 获取容器边框
	 * @return 容器边框
	 */
	private ImageBorder getImageBorder(){
		// This one border, built from the eight images 0.png to 7.png, is applied to both the
		// first and the second container.
		ImageBorder border = new ImageBorder(new ImageDescriptor[]{
				getImage("0.png"),
				getImage("1.png"),
				getImage("2.png"),
				getImage("3.png"),
				getImage("4.png"),
				getImage("5.png"),
				getImage("6.png"),
				getImage("7.png")
		});
		return border;
	}
	
	/**
	 * 获取图片
	 * @param name 图片名称
	 * @return 图片描述符
	 */
	private ImageDescriptor getImage(String name){
		return FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom", "/images/resize/" + name);
	}

	/**
	 * 设置左边框样式
	 * @param border
	 */
	public void setLeftBorder(ImageBorder border){
		this.firstContainer.setImageBorder(border);
	}
	
	/**
	 * 设置右边框样式
	 * @param border
	 */
	public void setRightBorder(ImageBorder border){
		this.secondContainer.setImageBorder(border);
	}
	
	/**
	 * 设置第一个容器可见性
	 * @param visible
	 */
	public void setFirstCompositeVisible(boolean visible) {
		// Hiding zeroes both the first column and the button column and overwrites normalWidths,
		// so showFirst reuses these zeros until setWeights runs again. The expanded flag is left
		// unchanged. Showing recomputes the widths from the stored weight string.
		if(!visible){
			this.normalWidths = new float[]{0.0f, 0f, 1};
			this.refreshLayout(this.normalWidths);
		}else
			this.setWeights(this.weight);
	}
	
}
