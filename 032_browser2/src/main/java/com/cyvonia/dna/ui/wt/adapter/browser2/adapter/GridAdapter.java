/*
 * Adapts a GridElement for the browser. Most property transforms forward to one of three lazily
 * created delegators: a grid-component one, an asynchronous one, or a normal one. getDelegator and
 * getHtmlCreator use the same tests. Unlike the Grid2 adapter, the asynchronous path here depends
 * only on style bit 0x20000000 and not on any system property. triggerLoad and load_data always
 * use the asynchronous and grid-component delegators. Added children are processed only when the
 * grid is not rendered by iframe.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid.AbstractGridAdapterDelegator;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid.AsyncGridAdapterDelegator;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid.GCGridAdapterDelegator;
import com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid.NormalGridAdapterDelegator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.GridAsyncHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.GridHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.grid.GridHtmlCreatorWithComponent;
import com.cyvonia.dna.ui.wt.adapter.browser2.service.DefaultPageRender;
import com.cyvonia.dna.ui.wt.adapter.browser2.util.StreamedJSONObject;
import com.cyvonia.dna.ui.wt.grid.elements.GridElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.util.List;

import org.json.JSONException;

public class GridAdapter extends CompositeAdapter<GridElement> {

	/**
	 * Set by getNormalDelegator on first use and reused afterwards.
	 */
	private AbstractGridAdapterDelegator normalDelegator;

	/**
	 * Set by getAsyncDelegator on first use; the triggerLoad transform casts it to
	 * AsyncGridAdapterDelegator.
	 */
	private AbstractGridAdapterDelegator asyncDelegator;

	/**
	 * Set by getGCDelegator on first use; the load_data transform casts it to
	 * GCGridAdapterDelegator.
	 */
	private AbstractGridAdapterDelegator gcDelegator;

	public GridAdapter() {
		// Bypasses getDelegator, so comp's style and the browser do not matter for this property.
		this.addPropertyTransform("triggerLoad",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						((AsyncGridAdapterDelegator)getAsyncDelegator())
								.loadUpdater(comp, sjo, newValue, lastNotExist);
					}
				});

		this.addPropertyTransform("grid_data",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						// The delegator is picked again for each value, so whether the
						// grid-component path applies is checked at transform time.
						getDelegator(comp).gridDataUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});

		this.addPropertyTransform("ignore_hidden",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).ignoreHiddenUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});

		this.addPropertyTransform("currentCellColor", new WidgetAdapter<GridElement>.PropertyTransform() {
			@Override
			public void transformToJSON(GridElement comp, StreamedJSONObject sjo, Object newValue,
					boolean lastNotExist) throws JSONException {
				getDelegator(comp).currentCellColorUpdater(comp, sjo, newValue, lastNotExist);
			}
		});
		
		this.addPropertyTransform("grid_default_editor",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).gridDefaultEditorUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("gridFormatter",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).formmatterUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("selections",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).selectionsUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("current_cell",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).currentCellUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("open_editor",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).openEditorUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("grid_option",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject sjo, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).gridOptionUpdater(comp, sjo, newValue,
								lastNotExist);
					}
				});
		this.addPropertyTransform("grid_updates",
				new WidgetAdapter<GridElement>.PropertyTransform() {
					@Override
					public void transformToJSON(GridElement comp,
							StreamedJSONObject bigSJO, Object newValue,
							boolean lastNotExist) throws JSONException {
						getDelegator(comp).gridUpdatesUpdater(comp, bigSJO, newValue,
								lastNotExist);
					}
				});
		
		// Uses the grid-component delegator even when getDelegator would pick another one for
		// comp.
		this.addPropertyTransform("load_data",new WidgetAdapter<GridElement>.PropertyTransform() {
			@Override
			public void transformToJSON(GridElement comp,
					StreamedJSONObject bigSJO, Object newValue,
					boolean lastNotExist) throws JSONException {
				((GCGridAdapterDelegator)getGCDelegator()).loadUpdater(comp, bigSJO, newValue,
						lastNotExist);
			}
		});
	}



	/**
	 * Re-renders, recursively, each child whose eid no longer matches its last render eid;
	 * children whose eids match are left as they are. A null child list is a no-op.
	 * Non-ControlElement children, or adapters that are not ControlAdapter, fail at the casts.
	 */
	public static void renderGridChildrenScript(final IOContextImpl ctx,
			final GridElement comp) {

		final List<UIElement> uiElements = comp.getChildren();
		if (uiElements != null) {
			for (int i = 0; i < uiElements.size(); i++) {
				final ControlElement uiElement = (ControlElement) uiElements
						.get(i);
				// The equals call is made on getEid, so a null eid throws NullPointerException
				// rather than counting as changed.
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
			final ServerElementUpdate<GridElement> uiElementDelta) {
		// Only the iframe test in isProcessAddedChildren decides whether added children are
		// handled.
		if (this.isProcessAddedChildren(ctx, uiElementDelta)) {
			this.doProcessAddedChildren(ctx, uiElementDelta);
		}
	}

	@Override
	protected boolean isProcessAddedChildren(IOContextImpl ctx,
			final ServerElementUpdate<GridElement> uiElementDelta) {
		// An iframe-rendered grid skips child processing here.
		return !this.isRenderByIframe(uiElementDelta.getTarget());
	}

	@Override
	public ControlHtmlCreator<GridElement> getHtmlCreator(GridElement ele) {
		// Kept in step with getDelegator so one element's HTML creator and delegator match.
		if (this.isRenderByGridComponent()) {
			return GridHtmlCreatorWithComponent.INSTANCE;
		}
		// style bit selecting asynchronous rendering
		if ((ele.getStyle() & 0x20000000) != 0) {
			// Any element with style bit 0x20000000 set takes this branch once the grid-component
			// path is off; for example, style 0x20000004 does and style 0x4 does not.
			return GridAsyncHtmlCreator.INSTANCE;
		}
		return GridHtmlCreator.INSTANCE;
	}

	public AbstractGridAdapterDelegator getDelegator(GridElement ele){
		// Grid-component rendering overrides the async style bit, so a grid with that bit still
		// gets the grid-component delegator when the test passes.
		if (this.isRenderByGridComponent()) {
			return this.getGCDelegator();
		}
		if ((ele.getStyle() & 0x20000000) != 0) {
			return this.getAsyncDelegator();
		}
		return this.getNormalDelegator();
	}
	private AbstractGridAdapterDelegator getNormalDelegator() {
		// Created on the first call; later calls return the same instance.
		AbstractGridAdapterDelegator delegator = this.normalDelegator;
		if (delegator == null) {
			delegator = this.normalDelegator = new NormalGridAdapterDelegator();
		}
		return delegator;
	}
	private AbstractGridAdapterDelegator getGCDelegator() {
		AbstractGridAdapterDelegator delegator = this.gcDelegator;
		if (delegator == null) {
			delegator = this.gcDelegator = new GCGridAdapterDelegator();
		}
		return delegator;
	}
	private AbstractGridAdapterDelegator getAsyncDelegator() {
		AbstractGridAdapterDelegator delegator = this.asyncDelegator;
		if (delegator == null) {
			delegator = this.asyncDelegator = new AsyncGridAdapterDelegator();
		}
		return delegator;
	}

	@Override
	public String getEType(GridElement ele) {
		// The reported element type follows the delegator chosen for ele.
		return getDelegator(ele).getEType();
	}

	@Override
	boolean isStone(final WidgetElement ele) {
		// Every grid element is a stone, regardless of ele.
		return true;
	}
	
	/**
	 * A gridhtml5 property other than exactly "false", including an unset one, enables the
	 * component path for any non-IE browser and for IE versions that DefaultPageRender.isStrict
	 * accepts. Needs a current Display.
	 */
	private boolean isRenderByGridComponent() {
		return !"false".equals(System.getProperty("com.cyvonia.dna.ui.internal.gridhtml5"))
				&& (!Display.getCurrent().getBrowserType().equals("ie") ||
				DefaultPageRender.isStrict("ie", Display.getCurrent().getBrowserVersion() + ""));
	}

}
