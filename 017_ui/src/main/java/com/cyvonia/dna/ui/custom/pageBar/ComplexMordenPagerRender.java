/*
 * Renders a paging bar into a parent composite and keeps it in step with a PagerData. render
 * builds a DefaultPager from the data's style bits and page size, then wires one
 * MPropertyChangeListener both ways. Data changes (current page, total count, page size, enable)
 * are pushed into the pager, which rebuilds through create or setCurrentPage. Clicks on page
 * labels, on the previous/next labels or in the jump box go through setCurrentPage, which fires
 * pageChanging back into the data; the listener detaches itself around each push so no change
 * bounces back. A parent width set through setProperty recomputes how many page labels fit, so
 * render must run first.
 */
package com.cyvonia.dna.ui.custom.pageBar;

import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.graphics.CBorder;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.MessageDialog;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.util.StringUtils;
import com.cyvonia.xlib.IPropertyHolder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager renderer and as a property holder; getAdaptor hands this object out for
 * IPropertyHolder requests, which is how the parent width reaches setProperty.
 */
public class ComplexMordenPagerRender implements IPagerRender , IPropertyHolder<Object>{

	/**
	 * that the page label data
	 * value type is {@link Integer}.
	 */
	protected static final String KEY_PAGE = "page";
	
	/**
	 * Default colours copied into every DefaultPager; they reach labels only through the pager
	 * getters, for example the hover colours in setLabelHoverStyle and the plain ones in
	 * setGoLabelStyle.
	 */
	private static final Color FOREGROUND = new Color(0x666666);
	private static final Color BACKGROUND = new Color(0xF0F0F0);

	private static final Color HOVER_FOREGROUND = Color.COLOR_WHITE;
	private static final Color HOVER_BACKGROUND = Color.COLOR_DEEPSKYBLUE;

	private static final Color SELECTED_FOREGROUND = Color.COLOR_WHITE;
	private static final Color SELECTED_BACKGROUND = Color.COLOR_DEEPSKYBLUE;

	/**
	 * The normal, hover and selected borders share one instance; only the disabled border differs.
	 */
	private static final CBorder BORDER = new CBorder(1, 0, Color.COLOR_DEEPSKYBLUE.getColor());
	private static final CBorder HOVER_BORDER = BORDER;
	private static final CBorder SELECTED_BORDER = BORDER;
	private static final CBorder DISABLED_BORDER = new CBorder(1, 0, Color.COLOR_LIGHTGRAY.getColor());
	/**
	 * Base size unit: label height hints add fixed offsets to it, and the DefaultPager constructor
	 * multiplies it to get width thresholds.
	 */
	protected static final int HEIGHT = 20;
	
	/**
	 * applyTo, numColumns and spacing return or take the same GridLayout so they nest, as in
	 * applyTo(c, numColumns(spacing(new GridLayout(), 0, 0), 11)).
	 */
	public static void applyTo(Composite composite, GridLayout gridLayout){
		composite.setLayout(gridLayout);
	}
	
	public static GridLayout numColumns(GridLayout gridLayout, int numColumns){
		gridLayout.numColumns = numColumns;
		return gridLayout;
	}
	
	public static GridLayout spacing(GridLayout gridLayout, int hSpacing, int vSpacing){
		gridLayout.horizontalSpacing = hSpacing;
		gridLayout.verticalSpacing = vSpacing;
		return gridLayout;
	}
		
	//创建Composite
	public static Composite createComposite(Composite parent, int columns)
	{		
		// The layout has three columns with 5 px horizontal spacing, 3 px top and bottom margins
		// and 5 px side margins, whatever value columns has.
		Composite composite=new Composite(parent,8192);
		
		GridLayout pageLayout = new GridLayout(3);
		pageLayout.horizontalSpacing = 5;
		pageLayout.marginBottom = 3;
		pageLayout.marginTop = 3;
		pageLayout.marginRight = 5;
		pageLayout.marginLeft = 5;
		pageLayout.makeColumnsEqualWidth = false;
		composite.setLayout(pageLayout);
		return composite;
	}
	//创建Composite
	public static Composite createComposite(Composite parent, int columns, int hspan, int fill) {
		
		Composite pageCom=new Composite(parent);
		GridLayout pageLayout = new GridLayout(columns);
		pageLayout.horizontalSpacing = 0;
		// numColumns is overwritten right after construction, so every composite made here lays
		// out seven columns regardless of columns.
		pageLayout.numColumns = 7;
		pageCom.setLayout(pageLayout);
		
		GridData gd = new GridData(fill);
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = 1;
		gd.horizontalSpan = hspan;
		pageCom.setLayoutData(gd);
		return pageCom;
	}

	/**
	 * Delegates with a default fill style of 128.
	 */
	public static Label createLabel(Composite parent, String text, int hspan) {
		return createLabel(parent, text, hspan, 128);
	}

	//设置对齐方式
	/**
	 * <P>
	 * 根据指定的水平和垂直对齐风格, 修改组合布局数据的对齐方式.
	 * 对齐风格不合法时抛出 {@link IllegalArgumentException}.
	 * </P>
	 * 
	 * @param hAlign
	 *            <p>
	 *            水平对齐风格.
	 *            </p>
	 * @param vAlign
	 *            <p>
	 *            垂直对齐风格.
	 *            </p>
	 * @return <p>
	 *         参数 <code>grid</code>.
	 *         </p>
	 */
	public static GridData align(final GridData grid, final int hAlign, final int vAlign) {
		// Only the listed style constants are accepted on each axis; any other value throws
		// IllegalArgumentException before grid is touched, so a failed call leaves grid unchanged.
		if (hAlign != 1 && hAlign != 16777216 && hAlign != 16777216 && hAlign != 16777224 && hAlign != 16777224
				&& hAlign != 4 && hAlign != 16384 && hAlign != 131072) {
			throw new IllegalArgumentException();
		}
		if (vAlign != 1 && vAlign != 16777216 && vAlign != 16777216 && vAlign != 16777224 && vAlign != 16777224
				&& vAlign != 4 && vAlign != 128 && vAlign != 1024) {
			throw new IllegalArgumentException();
		}
		grid.horizontalAlignment = hAlign;
		grid.verticalAlignment = vAlign;
		return grid;
	}

	//属性方法
	public static GridData hint(final GridData grid, final int xHint, final int yHint) {
		// Returns grid for chaining; createPageLabel passes a width of -1 with a height of HEIGHT.
		grid.widthHint=xHint;
		grid.heightHint=yHint;
		return grid;
	}

	/**
	 * <P>
	 * 设置控件布局数据.
	 * </P>
	 * 
	 * @param control
	 *            <p>
	 *            一个已有布局数据的组合布局控件.
	 *            </p>
	 * @param grid
	 *            <p>
	 *            要设置给被修饰控件的布局数据.
	 *            </p>
	 */
	public static void applyTo(Control control, GridData grid) {
		control.setLayoutData(grid);
	}

	//创建label
	public static Label createLabel(Composite parent, String text,int hspan,int fill) {
		// Sets the text, a fixed 10-point font and grid data carrying the given fill style and
		// column span.
		Label label=new Label(parent, 139264);

		label.setText(text);
		
		Font font = new Font(10, "微软雅黑", 0);
		
		Color color=new Color(0x337AB7);
		
		label.setFont(font);
		GridData gd = new GridData(fill);
		gd.horizontalSpan = hspan;
		label.setLayoutData(gd);
		return label;
	}
	
	//创建Text
	public static Text createText(Composite parent, int style, int hspan, int width, int height, int fill) {
		// createGo calls this with a 30 px width hint and a -1 height hint.
		Text text=new Text(parent, style);
		
		GridData gd = new GridData(fill);
		gd.horizontalSpan = hspan;
		gd.widthHint=width;
		gd.heightHint=height;
		text.setLayoutData(gd);
		return text;
		
	}
	
	//复制GridData
	public static GridData copyData(GridData data)
	{
		// Copies alignment, grab flags, spans, exclude, size hints, indents and minimum sizes into
		// a new object, so changing the copy does not affect data.
		GridData newData=new GridData();
		newData.horizontalAlignment=data.horizontalAlignment;
		newData.verticalAlignment=data.verticalAlignment;
		newData.grabExcessHorizontalSpace=data.grabExcessHorizontalSpace;
		newData.grabExcessVerticalSpace=data.grabExcessVerticalSpace;
		newData.horizontalSpan=data.horizontalSpan;
		newData.verticalSpan=data.verticalSpan;
		newData.exclude=data.exclude;
		newData.heightHint=data.heightHint;
		newData.horizontalIndent=data.horizontalIndent;
		newData.minimumHeight=data.minimumHeight;
		newData.minimumWidth=data.minimumWidth;
		newData.verticalIndent=data.verticalIndent;
		newData.widthHint=data.widthHint;
		return newData;
		
	}
	
	@Override
	public String[] getPropertyNames() {
		return null;
	}


	@Override
	public Integer getProperty(String propertyName) {
		return null;
	}


	@Override
	public void setProperty(String propertyName, Object value) {
		// Null values are ignored, and only PROPERTY_PARENT_WIDTH has an effect. The value is
		// parsed from its toString, so an Integer or a numeric string both work, while a
		// non-numeric value throws NumberFormatException. A null propertyName throws
		// NullPointerException.
		if(value==null)return;
		if(propertyName.equals(PROPERTY_PARENT_WIDTH)){
			int parentWidth = Integer.valueOf(value.toString());
			computePages(parentWidth);
		}
	}
	
	/**
	 * 根据父容器宽度扣除其他控件所占宽度, 计算可显示的页次label数.
	 */
	private void computePages(int parentWidth) {
		// Below 160 px the count is set to 7 and the bar is not rebuilt. Otherwise fixed widths
		// for the enabled parts are subtracted and each page label takes 36 px: with all parts on,
		// 500 px gives 500-8-35-61-56 = 340, and 340/36 = 9 labels, after which create rebuilds.
		if (parentWidth < 160) {
			pager.setMaxPageLabels(7);
			return;
		}
		int pageLabelSpace = parentWidth;
		pageLabelSpace -= 8;
		if (pager.enabelCountText) pageLabelSpace -= 35;
		if (pager.enabelPageJump) pageLabelSpace -= 61;
		if (pager.enabelEndPoint) pageLabelSpace -= 56;
		pager.setMaxPageLabels(pageLabelSpace/36);
		pager.create();
	}


	public static final String PROPERTY_PARENT_WIDTH = "parent_width";
	/**
	 * Set by render; computePages and the listener read pager, so they need render to have run.
	 */
	PagerData item;
	DefaultPager pager;
	Composite mparent;

	@Override
	public void render(Composite parent, PagerData data){
		// A set style bit turns a part off: 0x1000 the count text, 0x10 the jump box, 0x100 the
		// previous/next labels, 1 the page numbers. For example, style 0x10 builds everything
		// except the jump box.
		mparent = parent;
		Composite composite = new Composite(parent);
		composite.setLayout(new FillLayout());
		// The inner composite takes the parent width before the pager is built, because the
		// DefaultPager constructor picks its label count from that width.
		composite.setWidth(parent.getWidth());
		pager = new DefaultPager(composite
				,(data.getStyle()&0x1000)!=0x1000
				,(data.getStyle()&0x10)!=0x10
				,(data.getStyle()&0x100)!=0x100
				,(data.getStyle()&1)!=1
				);
		pager.setPageSize(data.getPageSize());
		// The first build happens before the listener is attached; compute needs the page size set
		// just above, or it throws.
		pager.create();
		MPropertyChangeListener listener = new MPropertyChangeListener();
		this.item = data;
		this.pager.addPageChangedListener(listener);

		data.addPropertyListener(listener);
		// This fires pageChanging into the listener, which writes the page into the data. The data
		// is then reset to 0 and create rebuilds the bar, which also puts the pager back on page 0
		// with the first label selected.
		this.pager.setCurrentPage(data.getCurrentPage());
		
		item.setCurrentPage(0);
		pager.create();
	}
	
	/**
	 * Owns the bar's widgets and paging state. create rebuilds everything from totalCount and
	 * pageSize, while setCurrentPage redraws only the number labels and the previous/next state.
	 */
	class DefaultPager{
		/**
		 * Set once in the constructor; they decide which parts create builds and disposes.
		 */
		protected boolean enabelCountText =true;
		protected boolean enabelPageJump=true;
		protected boolean enabelEndPoint=true;
		protected boolean enabelPages=true;
		protected Composite container;
		protected Composite pageArea;
		protected Composite goArea;
		protected Label lblWhiteSpace;
		protected Label lblPrev;
		protected Label lblNext;
		protected List<Label> lblPages = new ArrayList<>();
		protected Label lblTotal;
		protected Text txtGo;
		protected Label lblGo;
		protected Button btnGo;
		private Color foreground;
		private Color background;
		private Color hoverForeground;
		private Color hoverBackground;
		private Color selectedForeground;
		private Color selectedBackground;
		
		private CBorder border;
		private CBorder hoverBorder;
		private CBorder selectedBorder;
		private CBorder disabledBorder;
		
		private MouseClickListener mouseClickListener;
		private List<IPageChangingListener> listeners = new ArrayList<>();
		/**
		 * Size of the numeric window: when there are more pages, createPages shows maxPageLabels-2
		 * leading numbers, an ellipsis and the last page.
		 */
		private int maxPageLabels = 7;
		
		private int totalCount;
		/**每页显示数据的条数**/
		private int pageSize;
		/**总页数**/
		private int totalPages = 1;
		/**当前页的页码**/
		private int currentPage = 0;
		
		/**
		 * Keeps all four parts enabled and the default of 7 page labels.
		 */
		public DefaultPager(Composite parent) {
			foreground = FOREGROUND;
			background = BACKGROUND;
			hoverForeground = HOVER_FOREGROUND;
			hoverBackground = HOVER_BACKGROUND;
			selectedForeground = SELECTED_FOREGROUND;
			selectedBackground = SELECTED_BACKGROUND;
			
			border = BORDER;
			hoverBorder = HOVER_BORDER;
			selectedBorder = SELECTED_BORDER;
			disabledBorder = DISABLED_BORDER;
			container = this.createContainer(parent);
		}
		
		public DefaultPager(Composite parent, boolean enabelCountText, boolean enabelPageJump, boolean enabelEndPoint, boolean enabelPages) {
			this.enabelCountText = enabelCountText;
			this.enabelPageJump = enabelPageJump;
			this.enabelEndPoint = enabelEndPoint;
			this.enabelPages = enabelPages;
			
			// Picks the label count from the parent width in steps of HEIGHT. With both count text
			// and jump on, extendWidth is 6: above 260 px gives 7, above 240 gives 6, down to
			// above 180 giving 3. Widths of 180 or less, or 60 or less, keep the default 7.
			int parentWidth = parent.getWidth();
			if (parentWidth > 60) {
				int extendWidth = 6;
				if (!enabelCountText) extendWidth -= 3;
				if (!enabelPageJump) extendWidth -= 3;
				if (parentWidth > (7 + extendWidth)*HEIGHT) {
					maxPageLabels = 7;
				} else if (parentWidth > (6 + extendWidth)*HEIGHT) {
					maxPageLabels = 6;
				} else if (parentWidth > (5 + extendWidth)*HEIGHT) {
					maxPageLabels = 5;
				} else if (parentWidth > (4 + extendWidth)*HEIGHT) {
					maxPageLabels = 4;
				} else if (parentWidth > (3 + extendWidth)*HEIGHT) {
					maxPageLabels = 3;
				}
			}
			foreground = FOREGROUND;
			background = BACKGROUND;
			hoverForeground = HOVER_FOREGROUND;
			hoverBackground = HOVER_BACKGROUND;
			selectedForeground = SELECTED_FOREGROUND;
			selectedBackground = SELECTED_BACKGROUND;
			
			border = BORDER;
			hoverBorder = HOVER_BORDER;
			selectedBorder = SELECTED_BORDER;
			disabledBorder = DISABLED_BORDER;
			container = this.createContainer(parent);
		}
		
		/**
		 * Uses the three-column createComposite, so the page row, count label and jump area sit
		 * side by side.
		 */
		protected Composite createContainer(Composite parent){
			return createComposite(parent,9);
		}
		
		/**
		 * A negative count or a page size of 0 or less throws. A count of 0 yields one page and
		 * resets the current page. Otherwise pages are rounded up: 45 records at 10 per page gives
		 * 4 plus 1 for the remainder, so 5 pages.
		 */
		protected void compute(){
			if (totalCount < 0) {
				throw new RuntimeException("totalCount应该大于等于0");
			}
			if(pageSize<=0)
				throw new RuntimeException("perpageCount应该大于0");
			if(totalCount == 0) {
				totalPages = 1;
				currentPage = 0;
				return;
			}
			totalPages = totalCount/pageSize;
			if(totalCount%pageSize>0) totalPages++;
		}
		
		/**
		 * Full rebuild: it disposes the old parts, recomputes the pages and clears the container.
		 * It then builds an 11-column row with previous, numbers and next, followed by the count
		 * label and jump area, and always ends on page 0.
		 */
		public void create(){
			dispose(lblWhiteSpace);
			if (enabelPages) dispose(pageArea);
			if (enabelEndPoint) {
				dispose(lblPrev);
				dispose(lblNext);
			}
			if(enabelCountText) dispose(lblTotal);
			if(enabelPageJump) dispose(goArea);
			if (!lblPages.isEmpty()) lblPages.clear(); 
			
			this.compute();
			container.clear();
			Composite pageActions = new Composite(container);
			applyTo(pageActions, numColumns(spacing(new GridLayout(),0,0), 11));
			//上一页
			if(enabelEndPoint){
				// The page stored on this label comes from the outer pager field, which is this
				// object once render has assigned it; setCurrentPage rewrites it on every page
				// change.
				lblPrev = this.createPageLabel(pageActions, "上一页",ComplexMordenPagerRender.this.pager.getCurrentPage()-1);
				GridData upGD = new GridData();
				upGD.grabExcessHorizontalSpace = true;
				upGD.horizontalAlignment = 1;
				upGD.widthHint = HEIGHT+48;
				upGD.heightHint = HEIGHT+14;
				lblPrev.setLayoutData(upGD);
				
				{
					GridData firstGD = new GridData();
					firstGD.grabExcessHorizontalSpace = true;
					firstGD.horizontalAlignment = 1;
					firstGD.widthHint = HEIGHT+20;
					firstGD.heightHint = HEIGHT+10;
				}
			}
			
			if (enabelPages) {
				//页次label
				this.createPages(pageActions);
			}
			
			if(enabelEndPoint){
				lblNext = this.createPageLabel(pageActions, "下一页",ComplexMordenPagerRender.this.pager.getCurrentPage()+1);
				GridData downGD = new GridData();
				downGD.grabExcessHorizontalSpace = true;
				downGD.horizontalAlignment = 1;
				downGD.widthHint = HEIGHT+48;
				downGD.heightHint = HEIGHT+14;
				lblNext.setLayoutData(downGD);
				GridData lastGD = new GridData();
				lastGD.grabExcessHorizontalSpace = true;
				lastGD.horizontalAlignment = 1;
				lastGD.widthHint = HEIGHT+20;
				lastGD.heightHint = HEIGHT+10;
			}
			
			// The count text shows the total pages and the record count, followed by the jump
			// prompt. It goes into container next to the page row, not into pageActions.
			if (enabelCountText) {
				//共页次label
				this.lblTotal = createLabel(container, "共"+totalPages+"页，"+ComplexMordenPagerRender.this.pager.getTotalCount()+"条记录。跳到",1);
				GridData gd=new GridData();
				gd.grabExcessHorizontalSpace=true;
				gd.horizontalAlignment=16777224;
				gd.verticalAlignment=16777216;
				lblTotal.setLayoutData(gd);
			}
			
			if(enabelPageJump) createGo(container);
			
			//设置选定的页次label的样式
			currentPage = 0;
			if (enabelPages) {
				refreshDescription(0);
				
				setSelectedPageLabelStyle(lblPages.get(0));
				lblPages.get(0).removeMouseClickListener(getMouseClickListener());
			}
			
			// On page 0 there is no previous page, and next is disabled only when there is a
			// single page.
			if (enabelEndPoint) {
				disableLabel(lblPrev);
				if(totalPages == 1) disableLabel(lblNext);
			}
			
			container.layout();
		}
		
		/**
		 * Skips controls that were never built, for example the parts of a disabled feature.
		 */
		protected void dispose(Control control){
			if(control!=null)
				control.dispose();
		}

		protected void createPages(Composite parent) {
			//创建footerPageLabel组合面板
			int minPageLabels = maxPageLabels / 2 + 1;
			int count = Math.min(minPageLabels, totalPages);
			pageArea = createComposite(parent, count, 1, 32);
			
			//创建footerPageLabel1
			if (totalPages <= maxPageLabels) {
				for(int i=0; i<totalPages; i++){
					createPageNumLabel(pageArea,String.valueOf(i+1),i);
				}
				return;
			}
			
			for(int i=0; i<maxPageLabels-2; i++){
				createPageNumLabel(pageArea,String.valueOf(i+1),i);
			}
			//创建footerPageLabel2--[...]
			createPageNumLabel(pageArea,String.valueOf("..."),maxPageLabels-2);
			createPageNumLabel(pageArea,String.valueOf(totalPages),totalPages-1);
		}

		protected void setLabelGridData(Label label){
			// Centred label of HEIGHT+14 = 34 px on each side.
			GridData gridData = new GridData();
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalAlignment = 16777216;
			gridData.widthHint = HEIGHT+14;
			gridData.heightHint = HEIGHT+14;
			label.setLayoutData(gridData);
		}
		
		protected Label createPageLabel(Composite parent,String text,int num) {
			// Empty text falls back to the page number. The 0-based target page is stored under
			// KEY_PAGE, and every label shares one click listener, so a click only needs that
			// stored number.
			String labelText = StringUtils.isNotEmpty(text) ? text : String.valueOf(num);
			Label label = new Label(parent, 16785408);
			applyTo(label, hint(new GridData(), -1, HEIGHT));
			label.setText(labelText);
			label.setData(KEY_PAGE, num);
			setCommonLabelStyle(label);
			label.addMouseClickListener(this.getMouseClickListener());
			return label;
		}
		
		/**
		 * Fixed font, colour and border with a hand cursor; enableLabel and disableLabel reapply
		 * it after changing the enabled state.
		 */
		protected void setCommonLabelStyle(Label label){
			if(label==null)
				return;
			Font font = new Font(10, "微软雅黑", 0);
			
			Color color = new Color(0x337AB7);
			
			CBorder cBorder = new CBorder(1, 0, 0xDDDDDD);
			
			label.setCursor(Cursor.HAND);
			label.setBorder(cBorder);
			label.setFont(font);
			label.setForeground(color);
		}
		
		protected void setGoLabelStyle(Label label) {
			if (label == null) return;
			label.setBackground(this.getBackground());
			label.setForeground(this.getForeground());
		}
		
		/**
		 * A filled background with white text and no cursor marks the current page.
		 */
		protected void setSelectedPageLabelStyle(Label label) {
			if (label == null) return;
			Color color = new Color(0x337AB7);
			CBorder cBorder = new CBorder(1, 0, 0xDDDDDD);
			Font font = new Font(10, "微软雅黑", 0);
			
			label.setBackground(color);
			label.setForeground(Color.COLOR_WHITE);
			label.setCursor(null);
			label.setFont(font);
			label.setBorder(cBorder);
		}
		
		/**
		 * 设置label的hover样式
		 */
		protected void setLabelHoverStyle(Label label) {
			// Takes its colours and border from the pager getters, so the setters change the hover
			// look of labels built afterwards.
			if (label == null) return;
			label.setHoverBackground(this.getHoverBackground());
			label.setHoverForeground(this.getHoverForeground());
			label.setHoverCursor(null);
			label.setHoverBorder(this.getHoverBorder());
		}
		
		public void setCurrentPage(int page){
			// Listeners hear the new page before any redraw. With page numbers disabled, the
			// method returns right after this, before the page is stored.
			if (currentPage == page) return;
			firePageChanging(page);
			if (!enabelPages) return;
			
			// Previous/next enablement follows the bounds 0 and totalPages-1, and their stored
			// targets move with the page so repeated clicks keep stepping.
			if(page>0){
				this.enableLabel(lblPrev);
			}else{
				this.disableLabel(lblPrev);
			}
			
			if(page<totalPages-1){
				this.enableLabel(lblNext);
			}else{
				this.disableLabel(lblNext);
			}
			
			/*  * 下一页和上一页label的数据设置  */
			if (lblNext != null) lblNext.setData(KEY_PAGE, page+1);
			if (lblPrev != null) lblPrev.setData(KEY_PAGE, page-1);
			
			// All number labels are disposed and rebuilt on every change, so lblPages indexes
			// always match display order.
			for(Label lb:lblPages){
				lb.dispose();
			}
			lblPages.clear();
			pageArea.clear();
			
			//footerPageLabel1
			if(totalPages <= maxPageLabels){
				for(int i=0; i<totalPages; i++){
					createPageNumLabel(pageArea,String.valueOf(i+1),i);
				}
				
				setSelectedPageLabelStyle(lblPages.get(page));
			}else{
				/* 总页数大于maxPageLabels时,根据当前页次动态调整显示的页次 */
				int limit = maxPageLabels-2;
				// Case one, the page lies in the leading window: same labels as createPages, and
				// the page index is also its position in lblPages.
				if(page+1<=limit){
					//创建footerPageLabel1
					for(int i=0; i<maxPageLabels-2; i++){
						createPageNumLabel(pageArea,String.valueOf(i+1),i);
					}
					//创建footerPageLabel2--[...]
					createPageNumLabel(pageArea,String.valueOf("..."),maxPageLabels-2);
					createPageNumLabel(pageArea,String.valueOf(totalPages),totalPages-1);
					
					setSelectedPageLabelStyle(lblPages.get(page));
				}else if(page+1>limit && page+1+2 < totalPages){		//当前页次居中
						//创建footerPageLabel1
						createPageNumLabel(pageArea,String.valueOf(1),0);
						//创建footerPageLabel2--[...]
						createPageNumLabel(pageArea,String.valueOf("..."),(page-2));
						//创建footerPageLabel3
						createPageNumLabel(pageArea,String.valueOf(page),page-1);
						//创建footerPageLabel4
						setSelectedPageLabelStyle(createPageNumLabel(pageArea,String.valueOf(page+1),page));
						//创建footerPageLabel5
						createPageNumLabel(pageArea,String.valueOf(page+2),(page+1));
						//创建footerPageLabel6--footerPageLabel7
						if((page+2+1)==totalPages-1){
							createPageNumLabel(pageArea,String.valueOf(totalPages-1),page+2);
						}else{
							createPageNumLabel(pageArea,String.valueOf("..."),page+2);
						}
						createPageNumLabel(pageArea,String.valueOf(totalPages),totalPages-1);
				}else if(page+1+2 >= totalPages){			//当前页次靠近末页
					//创建footerPageLabel1
					createPageNumLabel(pageArea,String.valueOf(1),0);
					//创建footerPageLabel2--[...]
					createPageNumLabel(pageArea,String.valueOf("..."),totalPages-6);
					//创建footerPageLabel3--totalPages-4
					createPageNumLabel(pageArea,String.valueOf(totalPages-4),totalPages-5);
					//创建footerPageLabel4--totalPages-3
					createPageNumLabel(pageArea,String.valueOf(totalPages-3),totalPages-4);
					//创建footerPageLabel5--totalPages-2
					createPageNumLabel(pageArea,String.valueOf(totalPages-2),totalPages-3);
					//创建footerPageLabel6--totalPages-1
					createPageNumLabel(pageArea,String.valueOf(totalPages-1),totalPages-2);
					//创建footerPageLabel7--totalPages
					createPageNumLabel(pageArea,String.valueOf(totalPages),totalPages-1);
					
					setSelectedPageLabelStyle(lblPages.get(maxPageLabels - (totalPages - page)));
				}
			}
			
			pageArea.layout();
			container.layout();
			// The page is stored after the page area and container are laid out, then the parent
			// is laid out so its size follows the new row.
			currentPage = page;
			container.getParent().layout();
		}

		private Label createPageNumLabel(Composite parent, String text, int num) {
			// Labels always go into pageArea and are appended to lblPages, which the selection
			// code indexes.
			Label label=this.createPageLabel(pageArea, text, num);
			this.setLabelGridData(label);
			this.setLabelHoverStyle(label);
			this.lblPages.add(label);
			return label;
		}
		
		protected void refreshDescription(int page){
			String str = "页次：{0,number,integer}/{1,number,integer}页  每页{2,number,integer}项  共{3,number,integer}项";
			MessageFormat.format(str, page+1, totalPages, pageSize, totalCount);
		}
		
		protected void resetGridColumn(Composite composite,int column){
			// The composite's layout must be a GridLayout, or the cast throws ClassCastException.
			GridLayout layout=(GridLayout) composite.getLayout();
			layout.numColumns=column;
			composite.setLayout(layout);
		}

		protected MouseClickListener getMouseClickListener(){
			// Created once and reused, so create can remove the very instance a label holds. A
			// click parses the stored KEY_PAGE value, and a label with no stored value would fail
			// with NumberFormatException.
			if(mouseClickListener==null){
				mouseClickListener = new MouseClickListener(){
					@Override
					public void click(MouseEvent e) {
						Object data = e.widget.getData(KEY_PAGE);
						int page = Integer.valueOf(String.valueOf(data));
						DefaultPager.this.setCurrentPage(page);
					}
				};
			}
			return mouseClickListener;
		}
		
		/**
		 * 启用label
		 */
		protected void enableLabel(Label label) {
			// Reapplies the common style so a label disabled earlier looks normal again.
			if (label == null) return;
			label.setEnabled(true);
			this.setCommonLabelStyle(label);
		}
		/**
		 * 禁用label
		 */
		protected void disableLabel(Label label) {
			if (label == null) return;
			label.setEnabled(false);
			label.setCursor(null);
			this.setCommonLabelStyle(label);
		}

		/*-------------------创建[Go]按钮对象----------------*/

		protected void createGo(Composite parent){
			// Three columns hold the text box, a suffix label and the button; both the text box
			// action and the button click run handleGo. The button is enabled only when there are
			// records, and setTotalCount keeps that in step.
			goArea = new Composite(parent);
			applyTo(goArea, numColumns(spacing(new GridLayout(), 6, 0), 3));
			applyTo(goArea, align(new GridData(), 16777224, 16777216));

			txtGo = createText(goArea, 4, 1, 30, -1, 4);
			txtGo.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					handleGo();
				}
			});
			lblGo = new Label(goArea);
			btnGo = new Button(goArea);

			GridData gd=new GridData();
			gd.grabExcessHorizontalSpace=true;
			gd.horizontalAlignment=16777224;
			gd.verticalAlignment=16777216;
			
			Font font = new Font(10, "微软雅黑", 0);
			lblGo.setFont(font);
			lblGo.setLayoutData(gd);
			applyTo(btnGo,align(new GridData(),16777224,4));
			
			btnGo.setFont(font);
			btnGo.setText(" GO ");
			lblGo.setText(" 页");
			btnGo.setEnabled(this.getTotalCount()>0);
			this.btnGo.addMouseClickListener(new MouseClickListener() {
				@Override
				public void click(MouseEvent e) {
					handleGo();
				}
			});
		}
		
		protected void handleGo() {
			// Blank input does nothing. Non-integer text or a number outside 1..totalPages shows
			// an alert and keeps the text. Valid input is cleared and converted to a 0-based
			// index, so typing 3 calls setCurrentPage(2).
			String text = txtGo.getText();
			if(StringUtils.isEmpty(text)) return;
			int page = -1;
			try {
				page = Integer.valueOf(text);
			} catch (Exception e) {
				MessageDialog.alert("请输入正整数型页码！");
				return; 
			}
			if(page < 1 || page > totalPages) {
 				MessageDialog.alert("请输入合理的页码范围!");
 				return;
 			}
			txtGo.setText("");
 			setCurrentPage(page-1);
		}

		public void addPageChangedListener(IPageChangingListener listener){
			// Plain list semantics: the same listener can be added twice, and remove drops one
			// occurrence.
			listeners.add(listener);
		}

		public void removePageChangedListener(IPageChangingListener listener) {
			listeners.remove(listener);
		}

		protected void firePageChanging(int page) {
			// The list is iterated directly, so a listener must not add or remove listeners on
			// this pager from inside pageChanging.
			for(IPageChangingListener listener:listeners){
				listener.pageChanging(page);
			}
		}
		public final int getMaxPageLabels() {
			return maxPageLabels;
		}

		/**
		 * Does not redraw; computePages calls create afterwards so the new count takes effect.
		 */
		public final void setMaxPageLabels(int maxPageLabels) {
			this.maxPageLabels = maxPageLabels;
		}

		public final int getTotalCount() {
			return totalCount;
		}
		public final void setTotalCount(int totalCount) {
			// Only the jump button follows immediately; totalPages changes on the next create.
			this.totalCount = totalCount;
			if (this.btnGo != null) {
				btnGo.setEnabled(totalCount>0);
			}
		}

		public final int getPageSize() {
			return pageSize;
		}

		public final void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public final int getTotalPages() {
			return totalPages;
		}

		public final int getCurrentPage() {
			return currentPage;
		}

		public Color getForeground() {
			return foreground;
		}

		public final void setForeground(Color foreground) {
			this.foreground = foreground;
		}

		public Color getBackground() {
			return background;
		}

		public final void setBackground(Color background) {
			this.background = background;
		}

		public Color getHoverForeground() {
			return hoverForeground;
		}

		public final void setHoverForeground(Color hoverForeground) {
			this.hoverForeground = hoverForeground;
		}

		public Color getHoverBackground() {
			return hoverBackground;
		}

		public final void setHoverBackground(Color hoverBackground) {
			this.hoverBackground = hoverBackground;
		}

		public Color getSelectedForeground() {
			return selectedForeground;
		}

		public final void setSelectedForeground(Color selectedForeground) {
			this.selectedForeground = selectedForeground;
		}

		public Color getSelectedBackground() {
			return selectedBackground;
		}

		public final void setSelectedBackground(Color selectedBackground) {
			this.selectedBackground = selectedBackground;
		}

		public CBorder getBorder() {
			return border;
		}

		public final void setBorder(CBorder border) {
			this.border = border;
		}

		public CBorder getHoverBorder() {
			return hoverBorder;
		}

		public final void setHoverBorder(CBorder hoverBorder) {
			this.hoverBorder = hoverBorder;
		}

		public CBorder getSelectedBorder() {
			return selectedBorder;
		}

		public final void setSelectedBorder(CBorder selectedBorder) {
			this.selectedBorder = selectedBorder;
		}

		public CBorder getDisabledBorder() {
			return disabledBorder;
		}

		public final void setDisabledBorder(CBorder disabledBorder) {
			this.disabledBorder = disabledBorder;
		}

		/**
		 * Enables or disables the whole bar through its container.
		 */
		public void setEnable(boolean enable) {
			this.container.setEnabled(enable);
		}

	}
	
	interface IPageChangingListener{

		/**
		 * Receives the 0-based page before the bar redraws.
		 */
		void pageChanging(int page);
	}
	
	/**
	 * Bridges PagerData property events into the pager and pager page changes back into the data.
	 */
	class MPropertyChangeListener implements PropertyChangeListener,IPageChangingListener{

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if("page_count".equals(evt.getPropertyName())){
				Integer count = (Integer)evt.getNewValue();
				if(count==0){
				}
			}else if("currentPage".equals(evt.getPropertyName())){
				// The page is clamped into 0..totalPages-1: with 5 pages, 9 becomes 4 and -3
				// becomes 0.
				int currentPageIndex = (Integer)evt.getNewValue();
				if(currentPageIndex<0)
					currentPageIndex = 0;
				if(currentPageIndex>=ComplexMordenPagerRender.this.pager.getTotalPages())
					currentPageIndex = ComplexMordenPagerRender.this.pager.getTotalPages()-1;
				
				
				//remove this listener while the page number comes from the property change, so it is not echoed back.
				ComplexMordenPagerRender.this.pager.removePageChangedListener(this);
				ComplexMordenPagerRender.this.pager.setCurrentPage(currentPageIndex);
				//add this listener back afterwards.
				ComplexMordenPagerRender.this.pager.addPageChangedListener(this);
			}else if("enable".equals(evt.getPropertyName())){
				ComplexMordenPagerRender.this.pager.setEnable((Boolean) evt.getNewValue());
			}else if("total_count".equals(evt.getPropertyName())){
				// Count and page size changes rebuild the whole bar through create, which returns
				// it to page 0. Both casts expect Integer values.
				ComplexMordenPagerRender.this.pager.setTotalCount((Integer) evt.getNewValue());
				ComplexMordenPagerRender.this.pager.create();
			}else if("page_size".equals(evt.getPropertyName())){
				ComplexMordenPagerRender.this.pager.setPageSize((Integer) evt.getNewValue());
				ComplexMordenPagerRender.this.pager.create();
			}
		}

		@Override
		public void pageChanging(int page) {
			// Detaching from the data while writing keeps the property event this write may raise
			// from being fed back into the pager.
			item.removePropertyListener(this);
			item.setCurrentPage(page);
			item.addPropertyListener(this);
		}
	}
	
	@Override
	public <TAdaptor> TAdaptor getAdaptor(Class<TAdaptor> adaptor)  {
		// Only a request for exactly IPropertyHolder returns this object; any other class gets
		// null.
		if(IPropertyHolder.class.equals(adaptor)){
			return (TAdaptor) this;
		}
		return null;
	}

}
