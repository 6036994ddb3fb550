/*
 * Handles composite elements with CompositeHtmlCreator, plus a path that renders a composite's
 * children in an iframe instead of inline. When a plain composite's children all arrive at once
 * under a parent whose adapter renders children by iframe, changeToIframeMode queues an
 * etype/eid/url record in the IO context. It also marks the composite, so ControlAdapter skips
 * inline child rendering. Pages directly under a shell take their iframe mode from
 * DisplayContainer's URL-mode check.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.adapter.browser2.BrowserUIAdapterFactory;
import com.cyvonia.dna.ui.wt.adapter.browser2.IOContextImpl;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.CompositeHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.htmlcreator.ControlHtmlCreator;
import com.cyvonia.dna.ui.wt.adapter.browser2.serverlayout.ServerLayoutManager;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.PageElement;
import com.cyvonia.dna.ui.wt.internal.elements.ShellElement;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeAdapter<TCompositeElement extends CompositeElement>
	extends ControlAdapter<TCompositeElement>
{
	public CompositeAdapter( )
	{
		this.setProcessorStatus( "own_situation", false, true );
	}


	@SuppressWarnings( { "unchecked", "rawtypes" } )
	@Override
	public ControlHtmlCreator<TCompositeElement> getHtmlCreator(
			TCompositeElement element )
	{
		// Going through the raw type lets the one shared creator instance be returned for any
		// composite subtype; the cast is unchecked.
		return (ControlHtmlCreator<TCompositeElement>) (ControlHtmlCreator) CompositeHtmlCreator.INSTANCE;
	}


	public void serverLayout( TCompositeElement composite )
	{
		ServerLayoutManager.layout( composite );
	}

	@Override
	protected void processAddedChildren( IOContextImpl context,
			ServerElementUpdate<TCompositeElement> res )
	{
		TCompositeElement element = res.getTarget( );
		// iOS displays always take the default path, so no iframe switch happens there.
		if ( !Display.getCurrent( ).isIOS( ) && isProcessAddedChildren( context, res ) )
		{
			changeToIframeMode( context, element );
		}
		else
		{
			super.processAddedChildren( context, res );
		}
	}


	protected boolean isProcessAddedChildren( IOContextImpl context,
			ServerElementUpdate<TCompositeElement> res )
	{
		TCompositeElement element = res.getTarget( );
		UIElement parentEle = element.getParent( );
		UIElement[] addedChildren = res.getAddedChildren( );
		List<UIElement> children = element.getChildren( );
		// All of these must hold: both collections are present, the added count equals the total
		// child count (for example 3 added out of 3 children), the element is exactly
		// CompositeElement and not a subclass, and the parent is a WidgetElement.
		if ( addedChildren != null && children != null
				&& ( addedChildren.length == children.size( ) )
				&& element.getClass( ) == CompositeElement.class
				&& parentEle instanceof WidgetElement )
		{
			@SuppressWarnings( "unchecked" )
			WidgetAdapter<WidgetElement> parentAdapter = (WidgetAdapter<WidgetElement>) BrowserUIAdapterFactory.INSTANCE.getIOAdapter( parentEle.getClass( ) );
			if ( parentAdapter.isRenderChildrenByIframeModel( (WidgetElement) parentEle ) )
			{
				return true;
			}
		}
		return false;
	}

	protected void changeToIframeMode( IOContextImpl ioContext, TCompositeElement composite )
	{
		try
		{
			JSONObject json = new JSONObject( );
			json.put( "etype", getEType( composite ) );
			json.put( "eid", composite.getEid( ) );
			String baseUrl = composite.getUIContainer( ).buildUIServiceBaseUrl(
					"browser-html-render2" );
			// String.valueOf turns a null base URL into the text "null" instead of throwing; the
			// eid is then appended as a query parameter.
			StringBuilder urlBuilder = new StringBuilder( String.valueOf( baseUrl ) );
			urlBuilder.append( "&eid=" ).append( composite.getEid( ) );
			json.put( "url", urlBuilder.toString( ) );
			ioContext.getComposite2IframeData( ).put( json );

			// Marking happens only after the record is queued. If a put throws, the catch logs it
			// and the composite stays unmarked, so its children still render inline.
			markIframeParameter(composite, ioContext);
		}
		catch ( JSONException ex )
		{
			LogUtil.log( ex );
		}
	}

	@Override
	public boolean isIframeModel(TCompositeElement element)
	{
		if(element instanceof PageElement && element.getParent() instanceof ShellElement){
			return DisplayContainer.isURLMode(element);
		}
		return false;
	}

}
