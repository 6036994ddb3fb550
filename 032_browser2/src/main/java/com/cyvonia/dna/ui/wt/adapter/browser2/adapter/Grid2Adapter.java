/*
 * Adapts a Grid2Element for the browser. Each property change goes through a registered transform,
 * and most transforms forward it to one of three delegators that are created on first use: a
 * grid-component delegator, an asynchronous one, or a normal one. getDelegator and getHtmlCreator
 * pick by the same rule, so the markup and the later updates for one element go through the same
 * path. The triggerLoad and load_data transforms skip that choice and go straight to the
 * asynchronous and grid-component delegators. Added children are processed only when the grid is
 * not rendered by iframe.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid.AbstractGrid2AdapterDelegator;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid.AsyncGrid2AdapterDelegator;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid.GCGrid2AdapterDelegator;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid.NormalGrid2AdapterDelegator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.Grid2AsyncHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.Grid2HtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.Grid2HtmlCreatorWithComponent;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.DefaultPageRender;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.grid2.elements.Grid2Element;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.util.List;

import org.json.JSONException;

public class Grid2Adapter extends CompositeAdapter<Grid2Element> {

	/**
	 * Filled by getNormalDelegator on first use, then shared by every element this adapter serves.
	 */
	private AbstractGrid2AdapterDelegator normalDelegator;

	/**
	 * Filled by getAsyncDelegator on first use; the triggerLoad transform relies on it being an
	 * AsyncGrid2AdapterDelegator.
	 */
	private AbstractGrid2AdapterDelegator asyncDelegator;

	/**
	 * Filled by getGCDelegator on first use; the load_data transform casts it to
	 * GCGrid2AdapterDelegator.
	 */
	private AbstractGrid2AdapterDelegator gcDelegator;

	public Grid2Adapter() {
		// Uses the asynchronous delegator even when getDelegator would pick another one for comp.
		// The cast holds because getAsyncDelegator only ever stores an AsyncGrid2AdapterDelegator.
		this.addPropertyTransform("triggerLoad",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						((AsyncGrid2AdapterDelegator) getAsyncDelegator())
								.loadUpdater(comp, sjo, newValue, lastNotExist);
					}
				});

		this.addPropertyTransform("grid2_data",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						// The delegator is chosen again each time a value is transformed, so the
						// system properties and the current browser at that moment decide which
						// delegator writes it.
						getDelegator(comp).grid2DataUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});

		this.addPropertyTransform("currentCellColor", new WidgetAdapter<Grid2Element>.PropertyTransform() {
			@Override
			public void transformToJSON(Grid2Element comp, StreamedJSONObject sjo, Object newValue,
					boolean lastNotExist) throws JSONException {
				getDelegator(comp).currentCellColorUpdater(comp, sjo, newValue, lastNotExist);
			}
		});

		this.addPropertyTransform("ignore_hidden",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).ignoreHiddenUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});

		this.addPropertyTransform("grid_default_editor",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).gridDefaultEditorUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("gridFormatter",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).formmatterUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("selections",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).selectionsUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("current_cell",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).currentCellUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("open_editor",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).openEditorUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("grid_option",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).gridOptionUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("add_control",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						// The add_control property is handled only by this grid adapter, through
						// the chosen delegator.
						getDelegator(comp).addControlUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("grid_updates",
				new WidgetAdapter<Grid2Element>.PropertyTransform() {
					@Override
					public void transformToJSON(Grid2Element comp,
							StreamedJSONObject bigSJO, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).gridUpdatesUpdater(comp, bigSJO, newValue,
								lastNotExist);
					}
				});
		
		// Uses the grid-component delegator regardless of style bits or browser; the cast holds
		// because getGCDelegator only creates a GCGrid2AdapterDelegator.
		this.addPropertyTransform("load_data",new WidgetAdapter<Grid2Element>.PropertyTransform() {
			@Override
			public void transformToJSON(Grid2Element comp,
					StreamedJSONObject bigSJO, Object newValue,
					boolean lastNotExist) throws JSONException {
				((GCGrid2AdapterDelegator)getGCDelegator()).loadUpdater(comp, bigSJO, newValue,
						lastNotExist);
			}
		});
	}



	/**
	 * Renders, with their descendants, the children of comp whose current eid differs from the eid
	 * they were last rendered with. A null child list does nothing. Every child must be a
	 * ControlElement whose adapter is a ControlAdapter, or the casts throw.
	 */
	public static void renderGridChildrenScript(final IOContextImpl ctx,
			final Grid2Element comp) {

		final List<UIElement> uiElements = comp.getChildren();
		if (uiElements != null) {
			for (int i = 0; i < uiElements.size(); i++) {
				final ControlElement uiElement = (ControlElement) uiElements
						.get(i);
				// A child whose getEid returns null throws NullPointerException here. A child with
				// eid "x" and last render eid "x" is skipped as already rendered.
				if (!uiElement.getEid().equals(uiElement.getLastRenderEid())) {
					final ControlAdapter adapter = (ControlAdapter) BrowserUIAdapterFactory.INSTANCE
							.getIOAdapter(uiElement.getClass());
					adapter.renderAddRecursive(ctx, uiElement, true, true);
				}
			}
		}
	}

	@Override
	protected void processAddedChildren(final IOContextImpl ctx,
			final ServerElementUpdate<Grid2Element> uiElementDelta) {
		// The check is delegated so that the iframe rule in isProcessAddedChildren is the only
		// gate.
		if (this.isProcessAddedChildren(ctx, uiElementDelta)) {
			this.doProcessAddedChildren(ctx, uiElementDelta);
		}
	}

	@Override
	protected boolean isProcessAddedChildren(IOContextImpl ctx,
			final ServerElementUpdate<Grid2Element> uiElementDelta) {
		// Children of an iframe-rendered grid are left unprocessed by this adapter.
		return !this.isRenderByIframe(uiElementDelta.getTarget());
	}

	@Override
	public ControlHtmlCreator<Grid2Element> getHtmlCreator(Grid2Element ele) {
		// Same order of tests as getDelegator, which keeps the HTML creator and the delegator
		// paired; changing one test without the other would split them.
		if (this.isRenderByGridComponent()) {
			return Grid2HtmlCreatorWithComponent.INSTANCE;
		}
		// style bit selecting asynchronous rendering
		if ((ele.getStyle() & 0x20000000) != 0
				&& Boolean.getBoolean("com.cyvonia.dna.ui.grid.ie8.async")) {
			// Reached for style 0x20000001 only when the system property reads "true"; if it is
			// absent, Boolean.getBoolean gives false and Grid2HtmlCreator is used.
			return Grid2AsyncHtmlCreator.INSTANCE;
		}
		return Grid2HtmlCreator.INSTANCE;
	}

	/**
	 * The grid-component test comes first, so the style bit and the async property only matter
	 * when that test fails.
	 */
	public AbstractGrid2AdapterDelegator getDelegator(Grid2Element ele){
		if (this.isRenderByGridComponent()) {
			return this.getGCDelegator();
		}
		if ((ele.getStyle() & 0x20000000) != 0
				&& Boolean.getBoolean("com.cyvonia.dna.ui.grid.ie8.async")) {
			return this.getAsyncDelegator();
		}
		return this.getNormalDelegator();
	}
	private AbstractGrid2AdapterDelegator getNormalDelegator() {
		// The field is read into a local once, and the same instance is returned on every later
		// call.
		AbstractGrid2AdapterDelegator delegator = this.normalDelegator;
		if (delegator == null) {
			delegator = this.normalDelegator = new NormalGrid2AdapterDelegator();
		}
		return delegator;
	}
	private AbstractGrid2AdapterDelegator getGCDelegator() {
		AbstractGrid2AdapterDelegator delegator = this.gcDelegator;
		if (delegator == null) {
			delegator = this.gcDelegator = new GCGrid2AdapterDelegator();
		}
		return delegator;
	}
	private AbstractGrid2AdapterDelegator getAsyncDelegator() {
		AbstractGrid2AdapterDelegator delegator = this.asyncDelegator;
		if (delegator == null) {
			delegator = this.asyncDelegator = new AsyncGrid2AdapterDelegator();
		}
		return delegator;
	}

	@Override
	public String getEType(Grid2Element ele) {
		// The element type comes from whichever delegator getDelegator chooses for ele.
		return getDelegator(ele).getEType();
	}

	@Override
	boolean isStone(final WidgetElement ele) {
		// Every grid element is reported as a stone, whatever ele holds.
		return true;
	}
	
	/**
	 * True unless the gridhtml5 property is exactly "false" (an unset property counts as enabled),
	 * and only when the browser is not "ie" or DefaultPageRender.isStrict accepts the reported IE
	 * version. For example, with the property unset, browser "ie" and isStrict false, the result
	 * is false. Display.getCurrent() must be non-null.
	 */
	public static boolean isRenderByGridComponent() {
		return !"false".equals(System.getProperty("com.cyvonia.dna.ui.internal.gridhtml5"))
				&& (!Display.getCurrent().getBrowserType().equals("ie") ||
				DefaultPageRender.isStrict("ie", Display.getCurrent().getBrowserVersion() + ""));
	}

}
