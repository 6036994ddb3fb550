/*
 * Server-side element for a container control that keeps its layout, size and situation as element
 * properties and can lay out its children on the server. getSituation lazily opens a sub-situation
 * from the parent's situation when a space token was captured at construction or own-situation use
 * was requested, and postDispose closes that sub-situation. Client input for width, height and
 * layout arrives through processInput. Width and height changes raise a size_changed property,
 * while layout input is decoded from a compact JSON object into a layout object stored under
 * "layout". layoutOnServer then either runs a wrapper built from that layout over the children or,
 * without one, re-applies stored bounds to container-like children.
 */
package com.cyvonia.dna.ui.wt.internal.elements;

import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.SpaceToken;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlDispatcher;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.IServerLayout;
import com.cyvonia.dna.ui.wt.internal.serverlayout.layoutwrapper.LayoutWrapperFactory;
import com.cyvonia.dna.ui.wt.layouts.BorderLayout;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.layouts.TableLayout;
import com.cyvonia.dna.ui.wt.widgets.Layout;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompositeElement extends ControlElement {

	/**
	 * Package-private constructor that delegates with style 0.
	 */
	CompositeElement() {
		this(0);
	}

	/**
	 * Captured once, when the element is created; a non-null token makes getSituation open a
	 * sub-situation.
	 */
	private SpaceToken spaceToken = PageElement.spaceTokenHolder.get();
	private SituationSPI situation;
	/**
	 * Once set, the situation choice is fixed, so calling setUseOwnSituation after the first
	 * getSituation no longer opens a sub-situation.
	 */
	private boolean situationInited;
	private boolean useOwnSituation;

	@Override
	public SituationSPI getSituation() {
		if (!situationInited) {
			if (spaceToken != null || useOwnSituation) {
				// The sub-situation is keyed by the captured token and the class of the widget
				// chosen by getLayerWidget.
				situation = this.getParentSituation().newSubSituation(
						spaceToken, getLayerWidget().getClass());
			}
			situationInited = true;
		}
		// Without a sub-situation the element shares its ancestor's situation, found by recursing
		// up through getParent.
		if (situation != null) {
			return situation;
		} else {
			return this.getParentSituation();
		}

	}

	public void setUseOwnSituation() {
		// The flag must be set before the first getSituation call to take effect; the
		// own_situation property is also published.
		useOwnSituation = true;
		setOwnSituation();
	}

	private SituationSPI getParentSituation() {
		return getParent().getSituation();
	}

	@Override
	public void postDispose() {
		super.postDispose();
		// Only a situation this element opened is closed; an inherited parent situation is left
		// open.
		if (situation != null) {
			situation.close();
		}
	}

	public CompositeElement(int style) {
		super(style);
	}

	public Layout getLayout() {
		return (Layout) getProperty("layout");
	}

	public void setLayout(Layout layout) {
		setProperty("layout", layout);
	}

	/**
	 * Forces a lay out (that is, assignment of widths and heights to all its
	 * controls) of all controls in the widget's container.
	 * 
	 * @see Layout
	 */
	@Override
	public void layout() {
		// A fresh millisecond timestamp gives the property a new value on each call, so repeated
		// layout requests still change it.
		setProperty("layout_changed", Calendar.getInstance().getTimeInMillis());
		getUIContainer().getServerUpdateManager().markLayout(this);
	}

	public void setDefaultButton(final UIElement ele) {
		// Stores the button element's id, not the element itself.
		setProperty("default_button", ele.getEid());
	}

	public void setOwnSituation() {
		this.setProperty("own_situation", true);
	}

	public SpaceToken getSpaceToken() {
		return spaceToken;
	}

	/**
	 * <p>
	 * Gets a IServerLayout for the current layout.
	 * </p>
	 */
	public IServerLayout getLayoutWrapper() {
		// A new wrapper is built on each call from the current layout; a null result sends
		// layoutOnServer down its no-layout branch.
		return LayoutWrapperFactory.createLayoutWrapper(getLayout());
	}

	/**
	 * Returns the client area of the receiver.
	 */
	public final Rectangle getClientArea() {
		return ControlDispatcher.getClientArea(this);
	}

	/**
	 * <p>
	 * If Composite have layout, Composite layout its children.
	 * </p>
	 */
	public void layoutOnServer() {
		final IServerLayout layoutWrapper = getLayoutWrapper();
		if (layoutWrapper != null) {
			if (this.getChildrenCount() > 0) {
				layoutWrapper.layout(this, true);
				// After the wrapper has laid the children out, each ControlElement child loses its
				// layoutData parameter.
				for (UIElement elemnet : this.getChildren()) {
					if (elemnet instanceof ControlElement) {
						ControlElement child = (ControlElement) elemnet;
						// drop the layout data after laying out
						child.removeParameter("layoutData");
					}
				}
			}
		} else {
			if (this.getChildrenCount() > 0) {
				for (final UIElement elemnet : this.getChildren()) {
					// Every child is cast to ControlElement in this branch.
					ControlElement child = (ControlElement) elemnet;
					final Rectangle bounds = child.getRectangle();
					// Children that have no stored rectangle are skipped.
					if (bounds == null) {
						continue;
					}
					// Only container-like children get their stored bounds applied again through
					// setBounds; plain controls are left as they are.
					if (child instanceof CompositeElement
							|| child instanceof TabFolderElement
							|| child instanceof AccordionElement
							|| child instanceof ScrolledPanelElement
							|| child instanceof SashFormElement) {
						child.setBounds(bounds.x, bounds.y, bounds.width,
								bounds.height);
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Set size_changed for true.
	 * </p>
	 */
	private void setSizeChanged() {
		this.setProperty("size_changed", true);
	}

	@Override
	public void setHeight(final int height) {
		Rectangle bounds = this.getRectangle();
		// With no rectangle yet, a zero rectangle is used, so a first setHeight(200) differs from
		// 0, marks size_changed and stores (0, 0, 0, 200).
		if (bounds == null) {
			bounds = new Rectangle(0, 0, 0, 0);
		}
		// An unchanged height does not mark size_changed.
		if (bounds.height != height) {
			setSizeChanged();
		}
		bounds.height = height;
		this.setRectanle(bounds);
	}

	@Override
	public void setWidth(final int width) {
		Rectangle bounds = this.getRectangle();
		if (bounds == null) {
			bounds = new Rectangle(0, 0, 0, 0);
		}
		if (bounds.width != width) {
			setSizeChanged();
		}
		bounds.width = width;

		this.setRectanle(bounds);
	}

	@Override
	public void setRectanle(final Rectangle rectangle) {
		final Rectangle bounds = this.getRectangle();
		boolean changed = false;
		if (bounds != null) {
			// Only width and height are compared, so a move that changes just x or y does not mark
			// size_changed; a missing previous rectangle counts as a change.
			if (bounds.width != rectangle.width
					|| bounds.height != rectangle.height) {
				changed = true;
			}
		} else {
			changed = true;
		}
		if (changed) {
			setSizeChanged();
		}
		// The rectangle is stored whether or not the size changed.
		super.setRectanle(rectangle);
	}

	@Override
	public void processInput(final String inputName, final Object inputValue) {

		if ("width".equals(inputName)) {
			// Numeric client values may arrive as Integer or Double; a Double is truncated, so
			// 120.7 becomes 120, and any other type is ignored.
			if (inputValue instanceof Integer)
				setWidth((Integer) inputValue);
			else if (inputValue instanceof Double) {
				final double w = Double.parseDouble(inputValue.toString());
				setWidth((int) w);
			}

		} else if ("height".equals(inputName)) {
			if (inputValue instanceof Integer)
				setHeight((Integer) inputValue);
			else if (inputValue instanceof Double) {
				final double w = Double.parseDouble(inputValue.toString());
				setHeight((int) w);
			}
		} else if ("layout".equals(inputName)) {
			try {
				// A JSONException is logged and not rethrown; each layout case stores its result
				// only after all its reads, so the previous layout stays in place.
				UpdataLayout(inputValue);
			} catch (final JSONException e) {
				LogUtil.log(e);
			}
		} else {
			super.processInput(inputName, inputValue);
		}

	}

	private void UpdataLayout(Object inputValue) throws JSONException {

		// The input must be a JSONObject; "lt" picks the layout kind, 0 to 4 as marked on each
		// case.
		final JSONObject layoutJsonObject = (JSONObject) inputValue;
		int lt = layoutJsonObject.getInt("lt");
		
		switch (lt) {
		case 0://fill
			final FillLayout fillLayout = new FillLayout();
			// Every key is optional; an absent key leaves that layout field at the value the new
			// layout object starts with.
			if(layoutJsonObject.has("p"))
				fillLayout.type = layoutJsonObject.getInt("p");
			if(layoutJsonObject.has("s"))
				fillLayout.spacing = layoutJsonObject.getInt("s");
			if(layoutJsonObject.has("mw"))
				fillLayout.marginWidth = layoutJsonObject.getInt("mw");
			if(layoutJsonObject.has("mh"))
				fillLayout.marginHeight = layoutJsonObject.getInt("mh");
			
			this.setProperty("layout", fillLayout);
			break;
		case 1://row
			final RowLayout rowLayout = new RowLayout();
			
			if(layoutJsonObject.has("p"))
				rowLayout.type = layoutJsonObject.getInt("p");
			if(layoutJsonObject.has("r"))
				rowLayout.wrap = layoutJsonObject.getBoolean("r");
			if(layoutJsonObject.has("pa"))
				rowLayout.pack = layoutJsonObject.getBoolean("pa");
			if(layoutJsonObject.has("j"))
				rowLayout.justify = layoutJsonObject.getBoolean("j");
			if(layoutJsonObject.has("f"))
				rowLayout.fill = layoutJsonObject.getBoolean("f");
			if(layoutJsonObject.has("mb"))
				rowLayout.marginBottom = layoutJsonObject.getInt("mb");
			if(layoutJsonObject.has("ml"))
				rowLayout.marginLeft = layoutJsonObject.getInt("ml");
			if(layoutJsonObject.has("mr"))
				rowLayout.marginRight = layoutJsonObject.getInt("mr");
			if(layoutJsonObject.has("mt"))
				rowLayout.marginTop = layoutJsonObject.getInt("mt");
			if(layoutJsonObject.has("s"))
				rowLayout.spacing = layoutJsonObject.getInt("s");
			
			this.setProperty("layout", rowLayout);
			break;
		case 2://grid
			final GridLayout gridLayout = new GridLayout();
			if(layoutJsonObject.has("n"))
				gridLayout.numColumns = layoutJsonObject.getInt("n");
			if(layoutJsonObject.has("e"))
				gridLayout.makeColumnsEqualWidth = layoutJsonObject.getBoolean("e");
			if(layoutJsonObject.has("hs"))
				gridLayout.horizontalSpacing = layoutJsonObject.getInt("hs");
			if(layoutJsonObject.has("vs"))
				gridLayout.verticalSpacing = layoutJsonObject.getInt("vs");
			if(layoutJsonObject.has("mb"))
				gridLayout.marginBottom = layoutJsonObject.getInt("mb");
			if(layoutJsonObject.has("ml"))
				gridLayout.marginLeft = layoutJsonObject.getInt("ml");
			if(layoutJsonObject.has("mr"))
				gridLayout.marginRight = layoutJsonObject.getInt("mr");
			if(layoutJsonObject.has("mt"))
				gridLayout.marginTop = layoutJsonObject.getInt("mt");
			
			this.setProperty("layout", gridLayout);
			break;
		case 3://border
			final BorderLayout borderLayout = new BorderLayout();
			if(layoutJsonObject.has("mw"))
				borderLayout.marginWidth = layoutJsonObject.getInt("mw");
			if(layoutJsonObject.has("mh"))
				borderLayout.marginHeight = layoutJsonObject.getInt("mh");
			if(layoutJsonObject.has("hg"))
				borderLayout.hgap = layoutJsonObject.getInt("hg");
			if(layoutJsonObject.has("vg"))
				borderLayout.vgap = layoutJsonObject.getInt("vg");
			
			
			this.setProperty("layout", borderLayout);
			break;
		case 4: //tableLayout
			// In this case "cw", "w" and "h" are required; getJSONArray and getLong throw
			// JSONException when they are absent.
			final JSONArray winthsArray = layoutJsonObject.getJSONArray("cw");
			final float widths[] = new float[winthsArray.length()];
			for (int i = 0; i < widths.length; ++i) {
				widths[i] = (float)winthsArray.getDouble(i);
			}
			
			final JSONArray HeightsArray = layoutJsonObject.getJSONArray("cw");
			final float heights[] = new float[HeightsArray.length()];
			for (int i = 0; i < widths.length; ++i) {
				heights[i] = (float)HeightsArray.getDouble(i);
			}
			
			final TableLayout tableLayout = new TableLayout(layoutJsonObject.getLong("w"),layoutJsonObject.getLong("h"),widths,heights);
			if(layoutJsonObject.has("p"))
				tableLayout.setPixelFirst(layoutJsonObject.getBoolean("p"));
			// "ci" is an array of rows, each an array of cell objects; the inner index j is passed
			// first and the row index i second to getTableCellInfo.
			if(layoutJsonObject.has("ci")){
				final JSONArray tableCellInfos = layoutJsonObject.getJSONArray("ci");
				for(int i = 0;i < tableCellInfos.length();++i){
					final JSONArray cellsInfo = tableCellInfos.getJSONArray(i);
					for(int j = 0;j < cellsInfo.length();++j){
						// Each cell entry is cast to JSONObject, and its keys "c", "r", "i" and
						// "s" set column span, row span, ignore and span.
						final JSONObject cellObject = (JSONObject)cellsInfo.get(j);
						final TableLayout.TableCellInfo cellInfo =tableLayout.getTableCellInfo(j, i);
						if(cellObject.has("c"))
							cellInfo.setColumnSpan(cellObject.getInt("c"));
						if(cellObject.has("r"))
							cellInfo.setRowSpan(cellObject.getInt("r"));
						if(cellObject.has("i"))
							cellInfo.setIgnore(cellObject.getBoolean("i"));
						if(cellObject.has("s"))
							cellInfo.setSpan(cellObject.getBoolean("s"));						
					}
				}
			}
			this.setProperty("layout", tableLayout);	
			break;	
		// An unknown layout kind leaves the current layout untouched.
		default:
			break;
		}
	}

	/**
	 * Walks up from this element's widget and returns the first widget whose parent carries
	 * _DIAG_EVENT_COLLECT_PARENT_FLAG data. If this widget A has parent B and B is flagged, A is
	 * returned; if only the grandparent C is flagged, B is returned.
	 */
	private Widget getLayerWidget() {
		Widget parent;
		Widget child = this.getWidget();
		while (child != null) {
			parent = child.getParent();
			if (parent != null) {
				final Object data = parent
						.getData("_DIAG_EVENT_COLLECT_PARENT_FLAG");
				if (data != null) {
					return child;
				}
			}
			child = child.getParent();
		}
		// When no ancestor carries the flag, the element's own widget is used.
		return this.getWidget();
	}
}
