/*
 * Renders a page-navigation bar into a UI composite and keeps it in step with a PagerData model.
 * render builds an inner DefaultPager whose optional parts (first/last arrows, numbered page
 * labels, page-count text, go-to box) are switched off by bits of the data's style. The pager is
 * created with a page size of one, so each counted item is one page. One MPropertyChangeListener
 * is registered on both the model and the pager: model changes to page count, current page or
 * enablement rebuild or move the pager, and page clicks write the page back to the model. Static
 * helpers build and tune grid composites, labels and text fields, and setting the parent-width
 * property recomputes how many page labels fit.
 */
package com.cyvonia.dna.ui.custom.pageBar;

import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.util.StringUtils;
import com.cyvonia.xlib.IPropertyHolder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as its own property holder through getAdaptor, so callers can push the parent width
 * in after render.
 */
public class MordenPagerRender implements IPagerRender, IPropertyHolder<Object> {
	/**
	 * Control-data key under which each page label stores its 0-based page index; the shared click
	 * listener reads it back.
	 */
	protected static final String KEY_PAGE="page";
	private static final Color FOREGROUND=new Color(0x666666);
	private static final Color BACKGROUND=new Color(0xf0f0f0);
	private static final Color HOVER_FOREGROUND=Color.COLOR_WHITE;
	private static final Color HOVER_BACKGROUND=Color.COLOR_DEEPSKYBLUE;
	private static final Color SELECTED_FOREGROUND=Color.COLOR_WHITE;
	private static final Color SELECTED_BACKGROUND=Color.COLOR_DEEPSKYBLUE;
	private static final CBorder BORDER=new CBorder(1, 0, Color.COLOR_DEEPSKYBLUE.getColor());
	private static final CBorder HOVER_BORDER=BORDER;
	private static final CBorder SELECTED_BORDER=BORDER;
	private static final CBorder DISABLED_BORDER=new CBorder(1, 0, Color.COLOR_LIGHTGRAY.getColor());
	/**
	 * Height of each page label in pixels, also used by DefaultPager as the approximate width of
	 * one label slot when deciding how many labels fit.
	 */
	protected static final int HEIGHT=20;

	/**
	 * Property name handled by setProperty; its value is the available width in pixels, as an
	 * Integer or any object whose toString is a number.
	 */
	public static final String PROPERTY_PARENT_WIDTH="parent_width";
	/**
	 * Bridges model and pager in both directions; each direction detaches this listener from the
	 * other side before writing, so a change does not bounce back and forth.
	 */
	class MPropertyChangeListener implements PropertyChangeListener,IPageChangingListener{
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if ("page_count".equals(evt.getPropertyName())) {
				//每页条数固定，就不改变了，只出改变总的页码数和当前页码
				if((Integer)evt.getNewValue()==0||pager!=null) {
					// Page size is fixed at one, so the new page count becomes the total count,
					// and create rebuilds every control, which also returns the selection to the
					// first page.
					pager.setTotalCount((Integer) evt.getNewValue());
					pager.create();
				}
			}else if("currentPage".equals(evt.getPropertyName())){
				int currentPageIndex=(Integer)evt.getNewValue();
				// Clamp the requested index into 0..totalPages-1, e.g. with 5 pages a value of 7
				// becomes 4 and -2 becomes 0.
				if(currentPageIndex<0){
					currentPageIndex=0;
				}
				if(currentPageIndex>=pager.getTotalPages()){
					currentPageIndex=pager.getTotalPages()-1;
				}
				// Detached while moving so firePageChanging does not call pageChanging, which
				// would write the page straight back into the model; re-adding puts it at the end
				// of the pager's listener list.
				pager.removePageChangedListener(this);
				pager.setCurrentPage(currentPageIndex);
				pager.addPageChangedListener(this);
			}else if ("enable".equals(evt.getPropertyName())) {
				// Enables or disables the pager's whole grid container.
				pager.setEnable((Boolean) evt.getNewValue());
			}
		}

		@Override
		public void pageChanging(int page) {
			// Detached from the model while setting its page so any resulting currentPage property
			// event does not call back into pager.setCurrentPage.
			item.removePropertyListener(this);
			item.setCurrentPage(page);
			item.addPropertyListener(this);

		}
	}
	/**
	 * Model passed to render; the listener writes clicked pages into it.
	 */
	PagerData item;
	/**
	 * Created by render; setProperty and the listener rely on render having run first.
	 */
	DefaultPager pager;
	Composite mparent;

	@Override
	public void render(Composite parent, PagerData data) {
		mparent=parent;
		Composite composite=new Composite(parent);
		composite.setLayout(new FillLayout());
		// Width is copied before the pager is built because the DefaultPager constructor reads its
		// parent's width to choose maxPageLabels.
		composite.setWidth(parent.getWidth());
		// Each style bit turns one part off when set: 0x1000 the page-count text, 0x10 the go-to
		// box, 0x100 the first/last arrows, 1 the numbered page labels.
		pager=new DefaultPager(composite,(data.getStyle()&0x1000)!=0x1000,(data.getStyle()&0x10)!=0x10,(data.getStyle()&0x100)!=0x100,(data.getStyle()&1)!=1);
		// With one item per page the page count equals the total count, which is what the
		// page_count property delivers.
		pager.setPageSize(1);
		pager.create();
		// A single listener instance goes on both sides, so the remove/add pairs inside it act on
		// the same object.
		MPropertyChangeListener listener=new MPropertyChangeListener();
		item=data;
		pager.addPageChangedListener(listener);
		data.addPropertyListener(listener);
		// Moves the pager to the model's page; if that differs from 0, pageChanging writes it back
		// into the model.
		pager.setCurrentPage(data.getCurrentPage());
		// The model is then set to page 0 and create rebuilds the bar, which also resets the
		// pager's own current page to 0.
		item.setCurrentPage(0);
		pager.create();
		
	}
	/**
	 * The static helpers below modify and return the same layout or data object, so calls can be
	 * nested as in createGo.
	 */
	public static void applyTo(Composite  c,GridLayout gridLayout){
		c.setLayout(gridLayout);
	}
	/**
	 * @param gridLayout
	 * @param 列数
	 * @return
	 */
	public static GridLayout numColumns(GridLayout gridLayout,int numColumns) {
		gridLayout.numColumns = numColumns;
		return gridLayout;
	}

	/**
	 * @param gridLayout
	 * @param 元素之间的水平间距
	 * @param 元素之间的垂直间距
	 * @return
	 */
	public static GridLayout spacing(GridLayout gridLayout,int hSpacing,int vSpacing) {
		gridLayout.horizontalSpacing = hSpacing;
		gridLayout.verticalSpacing = vSpacing;
		return gridLayout;
	}
	public static Composite createComposite(Composite parent,int columns,int hspan,int fill,int marginwidth,int marginheight){
		// Style value 4 is passed to the Composite constructor; the same margin goes on left and
		// right, and another on top and bottom.
		Composite g=new Composite(parent,4);
		GridLayout layout=new GridLayout(columns);
		layout.marginRight=marginwidth;
		layout.marginLeft=marginwidth;
		layout.marginBottom=marginheight;
		layout.marginTop=marginheight;
		g.setLayout(layout);
		GridData gd=new GridData(fill);
		gd.horizontalSpan=hspan;
		g.setLayoutData(gd);
		return g;
	}
	public static Composite createComposite(Composite parent,int columns,int hspan,int fill){
		// Same as the margin overload but with style 0 and the GridLayout's default margins.
		Composite g=new Composite(parent,0);
		g.setLayout(new GridLayout(columns));
		GridData gd=new GridData(fill);
		gd.horizontalSpan=hspan;
		g.setLayoutData(gd);
		return g;
	}
	public static Label createLabel(Composite parent,String text,int hspan){
		// Uses fill value 256 for the label's GridData.
		return createLabel(parent,text,hspan,256);
	}
	/**
	 * @param data
	 * @param 水平对齐
	 * @param 垂直对齐
	 * @return
	 */
	public static GridData align(GridData data,int hAlign,int vAlign) {
		// Only the listed alignment constants are accepted; any other value throws
		// IllegalArgumentException before either field is set, so data is left unchanged on
		// failure.
		if (hAlign != 1
				&& hAlign != 16777216
				&& hAlign != 16777216
				&& hAlign != 16777224
				&& hAlign != 16777224
				&& hAlign != 4
				&& hAlign != 16384
				&& hAlign != 131072) {
			throw new IllegalArgumentException();
		}
		if (vAlign != 1
				&& vAlign != 16777216
				&& vAlign != 16777216
				&& vAlign != 16777224
				&& vAlign != 16777224
				&& vAlign != 4
				&& vAlign != 128
				&& vAlign != 1024) {
			throw new IllegalArgumentException();
		}
		data.horizontalAlignment = hAlign;
		data.verticalAlignment = vAlign;
		return data;
	}

	/**
	 * @param data
	 * @param 宽度提示
	 * @param 高度提示
	 * @return
	 */
	public static GridData hint(GridData data,int xHint,int yHint) {
		data.widthHint = xHint;
		data.heightHint = yHint;
		return data;
	}
	public static void applyTo(Control control,GridData data){
		control.setLayoutData(data);
	}
	
	public static Label createLabel(Composite parent,String text,int hspan,int fill){
		Label l=new Label(parent,0);
		l.setText(text);
		GridData gd=new GridData(fill);
		gd.horizontalSpan=hspan;
		l.setLayoutData(gd);
		return l;
	}

	public static Text createText(Composite parent,int  style,int hspan,int width,int height,int fill){
		Text t=new Text(parent,style);
		
		GridData gd=new GridData(fill);
		gd.horizontalSpan=hspan;
		gd.widthHint=width;
		gd.heightHint=height;
		t.setLayoutData(gd);
		return t;
	}
	/**
	 * Builds a fresh GridData and copies the listed fields one by one, so later changes to the
	 * copy do not touch the original; fields not listed keep the defaults of new GridData().
	 */
	public static GridData copyData(GridData data) {
		GridData newData=new GridData();
		newData.horizontalAlignment = data.horizontalAlignment;
		newData.verticalAlignment = data.verticalAlignment;
		newData.grabExcessHorizontalSpace = data.grabExcessHorizontalSpace;
		newData.grabExcessVerticalSpace = data.grabExcessVerticalSpace;
		newData.horizontalSpan = data.horizontalSpan;
		newData.verticalSpan = data.verticalSpan;
		newData.exclude = data.exclude;
		newData.heightHint = data.heightHint;
		newData.horizontalIndent = data.horizontalIndent;
		newData.minimumHeight = data.minimumHeight;
		newData.minimumWidth = data.minimumWidth;
		newData.verticalIndent = data.verticalIndent;
		newData.widthHint = data.widthHint;
		return newData;
	}
	/**
	 * Builds and updates the row of paging controls inside one seven-column grid container and
	 * holds the paging state: totalCount and pageSize give totalPages, and currentPage is the
	 * 0-based selected page.
	 */
	class DefaultPager{
		protected boolean enabelCountText=true;
		protected boolean enabelPageJump=true;
		protected boolean enabelEndPoint=true;
		protected boolean enabelPages=true;
		protected Composite container;
		protected Composite pageArea;
		protected Composite goArea;
		protected Label lblWhiteSpace;//最左边的空白
		protected Label lblFirst;//第一页的标签
		protected Label lblLast;//最后一页的标签
		/**
		 * Numbered page labels currently shown, left to right; when all pages fit, index i is page
		 * i.
		 */
		protected List<Label> lblPages=new ArrayList<Label>();
		protected Label lblTotal;
		protected Text txtGo;
		protected Label lblGo;
		//配色
		private Color foreground=FOREGROUND;
		private Color background=BACKGROUND;
		private Color hoverForeground=HOVER_FOREGROUND;
		private Color hoverBackground=HOVER_BACKGROUND;
		private Color selectedForeground=SELECTED_FOREGROUND;
		private Color selectedBackground=SELECTED_BACKGROUND;
		private CBorder border=BORDER;
		private CBorder hoverBorder=HOVER_BORDER;
		private CBorder selectedBorder=SELECTED_BORDER;
		private CBorder disabledBorder=DISABLED_BORDER;
		
		/**
		 * Created lazily by getMouseClickListener and reused, so the same instance can later be
		 * removed from a label.
		 */
		private MouseClickListener mouseClickListener;
		private List<IPageChangingListener> listeners=new ArrayList<IPageChangingListener>();
		/**
		 * Upper bound on numbered labels once the page window slides; createPages first shows
		 * maxPageLabels/2+1 of them.
		 */
		private int maxPageLabels=9;//默认最多显示9个，包括当前页
		private int totalCount;
		private int pageSize;
		private int totalPages=1;
		private int currentPage=0;
		public DefaultPager(Composite parent) {
			container=createContainer(parent);
		}
		public DefaultPager(Composite parent,boolean enabelCountText,boolean enabelPageJump,boolean  enabelEndPoint,boolean enabelPages) {
			this.enabelCountText=enabelCountText;
			this.enabelPageJump=enabelPageJump;
			this.enabelEndPoint=enabelEndPoint;
			this.enabelPages=enabelPages;
			// Estimates how many labels fit: each slot is HEIGHT pixels wide and extendWidth slots
			// are reserved, 6 with both count text and go-to box on, 3 fewer for each one off.
			// E.g. width 300 with both on: 15*20=300 is not exceeded but 14*20=280 is, giving 8.
			// Widths of 60 or less, or too narrow for 3 labels, keep the default 9.
			int parentWidth=parent.getWidth();
			if(parentWidth>60){
				int extendWidth=6;
				if(!enabelCountText){
					extendWidth-=3;
				}
				if(!enabelPageJump){
					extendWidth-=3;
				}
				if(parentWidth>(9+extendWidth)*HEIGHT){
					maxPageLabels=9;
				}else if(parentWidth>(8+extendWidth)*HEIGHT){
					maxPageLabels=8;
				}
				else if(parentWidth>(7+extendWidth)*HEIGHT){
					maxPageLabels=7;
				}
				else if(parentWidth>(6+extendWidth)*HEIGHT){
					maxPageLabels=6;
				}
				else if(parentWidth>(5+extendWidth)*HEIGHT){
					maxPageLabels=5;
				}
				else if(parentWidth>(4+extendWidth)*HEIGHT){
					maxPageLabels=4;
				}
				else if(parentWidth>(3+extendWidth)*HEIGHT){
					maxPageLabels=3;
				}
			}
			container=createContainer(parent);
		}
		private Composite createContainer(Composite parent,int style){
			// Seven columns, one per possible part, span 1, fill 4 and margin 3; the style
			// argument of this overload is not used.
			return createComposite(parent, 7, 1, 4,3,3);
		}
		protected Composite createContainer(Composite parent){
			return createComposite(parent, 7, 1, 4,3,3);
		}
		protected void compute() {
			// Negative counts and non-positive page sizes are rejected with a RuntimeException.
			if(totalCount<0)throw new RuntimeException("totalCount应该大于等于0");
			if(pageSize<=0)throw new RuntimeException("perpageCount应该大于0");
			// An empty result still has one page, so the bar always shows page 1.
			if(totalCount==0){
				totalPages=1;
				currentPage=0;
				return;
			}
			// Ceiling division: 23 items at 10 per page gives 2 with remainder 3, so 3 pages;
			// currentPage is left as is here.
			totalPages=totalCount/pageSize;
			if(totalCount%pageSize>0)totalPages++;
		}
		
		public void create(){
			// Controls of a part are only disposed when that part is on, since only then were they
			// created.
			dispose(lblWhiteSpace);
			if(enabelPages){
				dispose(pageArea);
			}
			if(enabelEndPoint){
				dispose(lblFirst);
				dispose(lblLast);
			}
			if(enabelCountText){
				dispose(lblTotal);
			}
			if(enabelPageJump){
				dispose(goArea);
			}
			// Only the list is cleared; its labels were created inside pageArea.
			if(!lblPages.isEmpty())lblPages.clear();
			compute();
			// Children are added in grid order, so this sequence sets left-to-right placement:
			// blank filler (fill 768), <<, page labels, >>, count text, go-to box.
			lblWhiteSpace=createLabel(container, "", 1, 768);

			if(enabelEndPoint){
				// The arrows carry page 0 and the last page as their KEY_PAGE data, so the shared
				// click listener moves there.
				lblFirst=createPageLabel(container, "<<",0);
				lblFirst.setToolTipText("第1页");
			}
			if(enabelPages){
				createPages(container);
			}
			if(enabelEndPoint){
				lblLast=createPageLabel(container, ">>",totalPages-1);
				lblLast.setToolTipText("最后1页");
			}
			if(enabelCountText){
				lblTotal=createLabel(container, "共"+(totalPages)+"页", 1);
				lblTotal.setForeground(getForeground());
			}
			if(enabelPageJump){
				createGo(container);
			}
			
			// create always resets currentPage to 0 and, with page labels on, selects the first
			// label and removes its click listener so clicking it does nothing.
			currentPage=0;
			if(enabelPages){
				refreshDescription(0);
				setSelectedPageLabelStyle(lblPages.get(0));
				//do nothing when selected
				lblPages.get(0).removeMouseClickListener(getMouseClickListener());
			}
			//初始化
			if(enabelEndPoint){
				// On page 0 << is disabled, and >> too when there is only one page.
				disableLabel(lblFirst);
				if(totalPages==1){
					disableLabel(lblLast);
				}
			}
			

			container.layout();
		}
		protected void dispose(Control control){
			if(control!=null){
				control.dispose();
			}
		}
		protected void createPages(Composite parent) {
			// Initial labels cover only the first pages, e.g. maxPageLabels 9 with 20 pages shows
			// pages 1 to 5; the grid gets one column per label so they sit in one row.
			int minPageLabels=maxPageLabels/2+1;
			int count=Math.min(minPageLabels,totalPages);
			pageArea=createComposite(parent, count, 1, 32);
			for(int i=0;i<count;i++){
				Label label=createPageLabel(pageArea, String.valueOf(i+1), i);
				setLabelHoverStyle(label);
				lblPages.add(label);
			}
		}
		protected Label createPageLabel(Composite parent,String text,int num){
			// Empty text falls back to the number; the text is padded with a space on each side,
			// and the 0-based page goes in KEY_PAGE.
			String labelText=StringUtils.isNotEmpty(text)?text:String.valueOf(num);
			Label label=new Label(parent, 16785408);
			applyTo(label, hint(new GridData(), -1, HEIGHT));
			label.setText(new StringBuilder(" ").append(labelText).append(" ").toString());
			label.setData(KEY_PAGE, num);
			setCommonLabelStyle(label);
			label.addMouseClickListener(getMouseClickListener());
			return label;
		}
		protected void setCommonLabelStyle(Label label){
			if(label==null){
				return;
			}
			label.setBackground(getBackground());
			label.setForeground(getForeground());
			label.setCursor(Cursor.HAND);
			label.setBorder(getBorder());
		}
		protected void setSelectedPageLabelStyle(Label label){
			if(label==null){
				return;
			}
			label.setBackground(getSelectedBackground());
			label.setForeground(getSelectedForeground());
			// Selected labels show no hand cursor since they are not clickable.
			label.setCursor(null);
			label.setBorder(getSelectedBorder());
		}
		protected void setLabelHoverStyle(Label label){
			if(label==null){
				return;
			}
			label.setHoverBackground(getHoverBackground());
			label.setHoverForeground(getHoverForeground());
			label.setHoverCursor(null);
			label.setHoverBorder(getHoverBorder());
		}
		/**
		 * Changes the selected 0-based page. Listeners are told first, even when page labels are
		 * off, in which case nothing else is updated, currentPage included.
		 */
		public void setCurrentPage(int page){
			if(currentPage==page){
				return;
			}
			firePageChanging(page);
			if(!enabelPages){
				return;
			}
			refreshDescription(page);


			//显示左右的箭头
			if(page>0){
				// enableLabel and disableLabel accept null, so this also works when the arrows are
				// off.
				enableLabel(lblFirst);
			}else{
				disableLabel(lblFirst);
			}
			if(page<totalPages-1){
				enableLabel(lblLast);
			}else{
				disableLabel(lblLast);
			}
			//总页数不超过maxPageLabels/2+1时，只切换已有标签的样式，不重新创建
			if(totalPages<=maxPageLabels/2+1){
				setCommonLabelStyle(lblPages.get(currentPage));
				lblPages.get(currentPage).addMouseClickListener(getMouseClickListener());
				setSelectedPageLabelStyle(lblPages.get(page));
				lblPages.get(page).removeMouseClickListener(getMouseClickListener());
				currentPage=page;
				return;
			}
			// Otherwise the window of labels is rebuilt from scratch around the new page.
			for(Label label:lblPages){
				label.dispose();
			}
			lblPages.clear();
			
			// For maxPageLabels 9: maxLeft 4, middle 5, maxRight 4; for 8: maxLeft 3, middle 4,
			// maxRight 4.
			int maxLeft=(maxPageLabels+1)/2-1;
			int middle=(maxPageLabels+1)/2;
			int maxRight=maxPageLabels/2;
			// Near the start: pages 0 to page+maxRight, capped at totalPages. E.g. 9 labels, 20
			// pages, page 2 gives pages 0..6, shown as 1 to 7.
			if(page<middle){
				//整个编码在前面了
				int count=page+maxRight+1;
				count=Math.min(count, totalPages);
				resetGridColumn(pageArea, count);
				for(int i=0;i<count;i++){
					int num=i;
					Label label=createPageLabel(pageArea, String.valueOf(num+1), num);
					setLabelHoverStyle(label);
					if(num==page){
						setSelectedPageLabelStyle(label);
						label.removeMouseClickListener(getMouseClickListener());
					}
					lblPages.add(label);
				}
			}else if(page>totalPages-maxRight-1){
				int count=totalPages-page+maxLeft;
				resetGridColumn(pageArea, count);
				for(int i=0;i<count;i++){
					int num=page-maxLeft+i;
					Label label=createPageLabel(pageArea, String.valueOf(num+1), num);
					setLabelHoverStyle(label);
					if(num==page){
						setSelectedPageLabelStyle(label);
						label.removeMouseClickListener(getMouseClickListener());
					}
					lblPages.add(label);
				}
			}else{
				// Middle: a full window with the page at position middle-1, e.g. page 10 with 9
				// labels gives pages 6..14.
				int count=maxPageLabels;
				resetGridColumn(pageArea, count);
				for(int i=0;i<count;i++){
					int num=page-middle+i+1;
					Label label=createPageLabel(pageArea, String.valueOf(num+1), num);
					setLabelHoverStyle(label);
					if(num==page){
						setSelectedPageLabelStyle(label);
						label.removeMouseClickListener(getMouseClickListener());
					}
					lblPages.add(label);
				}
				
			}
			// Layouts run from the page area outward since the number of columns and labels
			// changed.
			pageArea.layout();
			container.layout();
			currentPage=page;
			container.getParent().layout();
			
		}
		protected void refreshDescription(int page) {
			String pattern="页次：{0,number,integer}/{1,number,integer}页  每页{2,number,integer}项  共{3,number,integer}项";
			MessageFormat.format(pattern, page+1,totalPages,pageSize,totalCount);
		}
		protected void resetGridColumn(Composite composite,int column){
			// Changes the existing GridLayout's column count and sets it again so the composite
			// takes up the new count.
			GridLayout layout=(GridLayout)composite.getLayout();
			layout.numColumns=column;
			composite.setLayout(layout);
		}
		protected MouseClickListener getMouseClickListener() {
			if(mouseClickListener==null){
				mouseClickListener=new MouseClickListener() {
					
					@Override
					public void click(MouseEvent e) {
						// Reads the 0-based page stored by createPageLabel; going through
						// String.valueOf accepts the Integer stored there.
						Object data=e.widget.getData(KEY_PAGE);
						int page=Integer.valueOf(String.valueOf(data));
						MordenPagerRender.DefaultPager.this.setCurrentPage(page);
					}

				};
			}
			
			return mouseClickListener;
		}
		protected void enableLabel(Label label){
			if(label==null){
				return;
			}
			label.setEnabled(true);
			label.setCursor(Cursor.HAND);
			label.setBorder(getBorder());
			// Re-adds the shared listener that disableLabel removed.
			label.addMouseClickListener(getMouseClickListener());
		}
		protected void disableLabel(Label label){
			if(label==null){
				return;
			}
			label.setEnabled(false);
			label.setCursor(null);
			label.setBorder(getDisabledBorder());
			label.removeMouseClickListener(getMouseClickListener());
		}
		protected void createGo(Composite parent) {
			// Go-to area: a two-column grid with no spacing holding a text field (width hint 30)
			// and a GO label; the text field's action and a click on GO both call handleGo.
			goArea=new Composite(parent);
			
			
			GridLayout gl_container = new GridLayout();
			applyTo(goArea,numColumns(spacing(gl_container, 0, 0), 2));
			GridData d_container = new GridData();

			align(d_container, 1, 4);
			applyTo(goArea, d_container);
			txtGo = createText(goArea, 4, 1, 30, -1, 16);// 跳转框长度
			txtGo.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					handleGo();
				}
			});
			lblGo = new Label(goArea, 16785408);// 跳转标签
			GridData d_lblGo = new GridData();
			align(d_lblGo, 1, 4);
			applyTo(lblGo,d_lblGo);
			lblGo.setText(" GO ");
			setCommonLabelStyle(lblGo);
			lblGo.addMouseClickListener(new MouseClickListener() {
				
				@Override
				public void click(MouseEvent e) {
					handleGo();
				}
			});

		}
		/**
		 * Input is 1-based. Empty text, non-numeric text or a page outside 1..totalPages is
		 * ignored and left in the box; a valid entry clears the box and moves to page-1, e.g. 5 of
		 * 12 pages selects index 4.
		 */
		protected void handleGo(){
			String text=txtGo.getText();
			if(StringUtils.isEmpty(text)){
				return;
			}
			int page=-1;
			try{
				page=Integer.valueOf(text);
			}catch(Exception e){
				return;
			}
			if(page<1||page>totalPages){
				return;
			}
			txtGo.setText("");
			setCurrentPage(page-1);
		}
		
		public void addPageChangedListener(IPageChangingListener listener){
			// The list keeps duplicates; firePageChanging calls listeners in the order added.
			listeners.add(listener);
		}
		public void removePageChangedListener(IPageChangingListener listener){
			listeners.remove(listener);
		}
		protected void firePageChanging(int page){
			for(IPageChangingListener listener:listeners){
				listener.pageChanging(page);
			}
		}
		//set&get
		/**
		 * @return the maxPageLabels
		 */
		public final int getMaxPageLabels() {
			return maxPageLabels;
		}
		/**
		 * @param maxPageLabels the maxPageLabels to set
		 */
		public final void setMaxPageLabels(int maxPageLabels) {
			// Takes effect only on the next create or setCurrentPage.
			this.maxPageLabels = maxPageLabels;
		}
		/**
		 * @return the totalCount
		 */
		public final int getTotalCount() {
			return totalCount;
		}
		/**
		 * @param totalCount the totalCount to set
		 */
		public final void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}
		/**
		 * @return the pageSize
		 */
		public final int getPageSize() {
			return pageSize;
		}
		/**
		 * @param pageSize the pageSize to set
		 */
		public final void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}
		/**
		 * @return the totalPages
		 */
		public final int getTotalPages() {
			return totalPages;
		}
		/**
		 * @return the currentPage
		 */
		public final int getCurrentPage() {
			return currentPage;
		}

		/**
		 * @return the foreground
		 */
		public Color getForeground() {
			return foreground;
		}
		/**
		 * @param foreground the foreground to set
		 */
		public final void setForeground(Color foreground) {
			// Colour and border setters affect only labels styled after the change, such as on the
			// next create.
			this.foreground = foreground;
		}
		/**
		 * @return the background
		 */
		public Color getBackground() {
			return background;
		}
		/**
		 * @param background the background to set
		 */
		public final void setBackground(Color background) {
			this.background = background;
		}
		/**
		 * @return the hoverForeground
		 */
		public Color getHoverForeground() {
			return hoverForeground;
		}
		/**
		 * @param hoverForeground the hoverForeground to set
		 */
		public final void setHoverForeground(Color hoverForeground) {
			this.hoverForeground = hoverForeground;
		}
		/**
		 * @return the hoverBackground
		 */
		public Color getHoverBackground() {
			return hoverBackground;
		}
		/**
		 * @param hoverBackground the hoverBackground to set
		 */
		public final void setHoverBackground(Color hoverBackground) {
			this.hoverBackground = hoverBackground;
		}
		/**
		 * @return the selectedForeground
		 */
		public Color getSelectedForeground() {
			return selectedForeground;
		}
		/**
		 * @param selectedForeground the selectedForeground to set
		 */
		public final void setSelectedForeground(Color selectedForeground) {
			this.selectedForeground = selectedForeground;
		}
		/**
		 * @return the selectedBackground
		 */
		public Color getSelectedBackground() {
			return selectedBackground;
		}
		/**
		 * @param selectedBackground the selectedBackground to set
		 */
		public final void setSelectedBackground(Color selectedBackground) {
			this.selectedBackground = selectedBackground;
		}
		/**
		 * @return the border
		 */
		public  CBorder getBorder() {
			return border;
		}
		/**
		 * @param border the border to set
		 */
		public final void setBorder(CBorder border) {
			this.border = border;
		}
		/**
		 * @return the hoverBorder
		 */
		public  CBorder getHoverBorder() {
			return hoverBorder;
		}
		/**
		 * @param hoverBorder the hoverBorder to set
		 */
		public final void setHoverBorder(CBorder hoverBorder) {
			this.hoverBorder = hoverBorder;
		}
		/**
		 * @return the selectedBorder
		 */
		public  CBorder getSelectedBorder() {
			return selectedBorder;
		}
		/**
		 * @param selectedBorder the selectedBorder to set
		 */
		public final void setSelectedBorder(CBorder selectedBorder) {
			this.selectedBorder = selectedBorder;
		}
		/**
		 * @return the disabledBorder
		 */
		public  CBorder getDisabledBorder() {
			return disabledBorder;
		}
		/**
		 * @param disabledBorder the disabledBorder to set
		 */
		public final void setDisabledBorder(CBorder disabledBorder) {
			this.disabledBorder = disabledBorder;
		}
		public void setEnable(boolean enable) {
			container.setEnabled(enable);
		}
		
	}
	public String[] getPropertyNames() {
		return null;
	}

	@Override
	public Integer getProperty(String name) {
		return null;
	}

	public void setProperty(String name, Object value) {
		// Null values are ignored and only PROPERTY_PARENT_WIDTH is handled; render must have run
		// first since computePages uses the pager.
		if(value==null){
			return;
		}
		if(name.equals(PROPERTY_PARENT_WIDTH)){
			int parentWidth=Integer.valueOf(value.toString());
			computePages(parentWidth);
		}
	}
	private void computePages(int parentWidth) {
		// Under 160 pixels only three labels are allowed and no rebuild happens, so the limit
		// applies on the next page change.
		if(parentWidth<20*8){
			//少于160px时只显示3个页码
			pager.setMaxPageLabels(3);
			return;
		}
		// Subtracts 8 pixels plus a fixed width for each enabled part and divides the rest by 36
		// per label. E.g. 500 pixels with all parts on: 500-8-35-61-56=340, and 340/36=9.
		int pageLabelSpace=parentWidth-8;
		if(pager.enabelCountText){
			pageLabelSpace-=35;
		}
		if(pager.enabelPageJump){
			pageLabelSpace-=61;
		}
		if(pager.enabelEndPoint){
			pageLabelSpace-=56;
		}
		pager.setMaxPageLabels(pageLabelSpace/36);
		// Rebuilding also resets the selection to the first page.
		pager.create();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <TAdaptor> TAdaptor getAdaptor(Class<TAdaptor> clazz) {
		// Only the IPropertyHolder adaptor is offered; any other class gets null.
		if(IPropertyHolder.class.equals(clazz)){
			return (TAdaptor) this;
		}
		return null;
	}

	interface IPageChangingListener{
		/**
		 * Receives the 0-based target page before the pager updates its labels.
		 */
		void pageChanging(int page);
	}
}
