/*
 * Draws one history tile: an image canvas stretched to fill the tile, above a row with an icon, a
 * URL text label and a delete button. The canvas, labels, toolbar and tool item all store the tile
 * under TOP_SITE_ITEM, so a listener on any of them can reach the tile. A mouse press on the tile,
 * canvas, icon or text fires SWT.Selection on the tile for listeners added through
 * addSelectionListener. The delete button reports only to addDeleteSelectionListener listeners.
 */
package com.cyvonia.dna.ui.platform.http.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.TypedListener;

public class TopSiteItem extends Composite {

	public static final String TOP_SITE_ITEM = "topSiteItem";
	private Canvas imageCanvas;
	private Label textLabel;
	private Label iconLabel;
	private ToolBar toolBar;
	private Image image;
	private ToolItem toolItem;

	public TopSiteItem(TopSite parent, int style) {
		super(parent, style);
		init();
		// Must follow init, because registering the mouse listener goes through the overridden
		// addMouseListener, which touches child widgets that init creates.
		registerListener();
	}

	private void init(){
		this.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
		this.setLayout(new GridLayout());
		createImageBody(this);
		createTextLabel(this);
		this.setData(TOP_SITE_ITEM, this);
		imageCanvas.setData(TOP_SITE_ITEM, this);
		textLabel.setData(TOP_SITE_ITEM, this);
		iconLabel.setData(TOP_SITE_ITEM, this);
		toolBar.setData(TOP_SITE_ITEM, this);
		toolItem.setData(TOP_SITE_ITEM, this);
		// any of these style bits marks a hidden placeholder item
		int mask = 0x17;
		// DefaultPage passes 23, which equals 0x17; style 0 (SWT.NONE) leaves the tile visible.
		if((getStyle() & mask) != 0){
			this.setVisible(false);
		}
	}

	private void createImageBody(Composite parent){
		imageCanvas = new Canvas(parent,SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
		imageCanvas.setLayoutData(gridData);
	}

	private void createTextLabel(Composite parent){
		Composite composite = new Composite(parent,SWT.NONE);
		GridLayout gridLayout = new GridLayout(3,false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.iconLabel = new Label(composite,SWT.NONE);
		this.textLabel = new Label(composite,SWT.NONE);
		this.textLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.toolBar = new ToolBar(composite,SWT.NONE);
		this.toolItem = new ToolItem(toolBar,SWT.NONE);
		// This local delete icon shadows the image field. It belongs to the tool item and is freed
		// with it.
		final Image image = ImageDescriptor.createFromFile(this.getClass(), "/icons/delete.gif").createImage();
		toolItem.setImage(image);
		toolItem.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				if(image != null && !image.isDisposed()){
					image.dispose();
				}
			}});
		toolItem.setToolTipText("删除");
	}

	private void registerListener(){
		MouseListener mouseListener = new MouseAdapter(){
			@Override
			public void mouseDown(MouseEvent e) {
				// Turns any press on the tile into a selection event, so selection happens on
				// mouse-down rather than on release.
				TopSiteItem.this.notifyListeners(SWT.Selection, new Event());
			}
		};
		this.addMouseListener(mouseListener);
		imageCanvas.addPaintListener(new PaintListener(){
			public void paintControl(PaintEvent e) {
				if(image == null){
					return;
				}
				GC gc = e.gc;
				gc.drawImage(image, 0, 0, image.getBounds().width, image.getBounds().height,
						0, 0, imageCanvas.getSize().x, imageCanvas.getSize().y);
				gc.dispose();
			}});
	}

	/**
	 * The tile frees the image given here when the tile is disposed. The redraw makes the canvas
	 * paint the new image at once.
	 */
	public void setImage(Image image){
		this.image = image;
		imageCanvas.redraw();
	}

	public void setText(String text){
		if(text != null){
			textLabel.setText(text);
		}else{
			textLabel.setText("");
		}
	}

	public String getText(){
		return textLabel.getText();
	}

	public void setIcon(Image image){
		iconLabel.setImage(image);
	}

	/**
	 * The paint listener is added only on the first call, while borderColor data is unset. Later
	 * calls just swap the stored color and redraw, so hover changes never stack listeners, and the
	 * first call's width stays in effect.
	 */
	public void setBorder(final int width, Color color, int style){
		if(getData("borderColor") == null){
			this.addPaintListener(new PaintListener(){
				public void paintControl(PaintEvent e) {
					e.gc.setForeground((Color)getData("borderColor"));
					e.gc.setLineWidth(width);
					// Subtracting the width keeps the outline inside the tile: on a 100 by 80 tile
					// with width 1 it spans x 0 to 99 and y 0 to 79.
					e.gc.drawRectangle(0, 0, getSize().x - width, getSize().y - width);
				}});
		}
		setData("borderColor", color);
		redraw();
	}

	@Override
	public void setForeground(Color color){
		textLabel.setForeground(color);
	}

	public void addSelectionListener(SelectionListener listener){
		checkWidget();
		TypedListener typedListener = new TypedListener(listener);
		this.addListener(SWT.Selection, typedListener);
		this.addListener(SWT.DefaultSelection, typedListener);
	}

	public void addDeleteSelectionListener(SelectionListener listener){
		checkWidget();
		TypedListener typedListener = new TypedListener(listener);
		toolItem.addListener(SWT.Selection, typedListener);
		toolItem.addListener(SWT.DefaultSelection, typedListener);
	}

	@Override
	public void addMouseTrackListener(MouseTrackListener listener){
		super.addMouseTrackListener(listener);
		this.imageCanvas.addMouseTrackListener(listener);
		this.textLabel.addMouseTrackListener(listener);
		this.iconLabel.addMouseTrackListener(listener);
		this.toolBar.addMouseTrackListener(listener);
	}

	@Override
	public void addMouseListener(MouseListener listener){
		super.addMouseListener(listener);
		this.imageCanvas.addMouseListener(listener);
		this.textLabel.addMouseListener(listener);
		this.iconLabel.addMouseListener(listener);
	}

	@Override
	protected void checkSubclass() {
		super.checkSubclass();
	}

	@Override
	public void dispose() {
		super.dispose();
		if(image != null && !image.isDisposed()){
			image.dispose();
		}
	}

}
