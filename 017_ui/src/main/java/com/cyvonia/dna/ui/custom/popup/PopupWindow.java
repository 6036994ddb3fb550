/*
 * Base for popup windows built on Menu. The constructor checks the border and publishes the
 * window's settings as the "popupData" client object. It then builds the window area as two
 * auxiliary children followed by an image-bordered frame, whose page becomes contentArea.
 * bindTargetControl tags each target with the window id and, in Click and Focus modes, registers
 * client handlers whose returned names are kept on the target so unbindTargetControl can remove
 * them. bindingTargets records bound targets: a disposed target leaves the set, and disposing the
 * window unbinds all that remain. showMenu rewrites popupData and notifies the client.
 */
package com.cyvonia.dna.ui.custom.popup;

import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.events.WidgetListener;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.ImageBorderComposite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Menu;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PopupWindow extends Menu implements WidgetListener {

	public static enum ActiveMode {
		Hover,
		Click,
		Focus,
		Program
	}
	
	public static enum Direction {
		Left,
		Right,
		Up,
		Down	
	}
	
	public static enum Style {
		NormalWindow,
		MenuWindow,
		InfoWindow
	}
	
	public static final String CLIENT_EVENT_HoverTarget = "CustomPupupWindow_hoverTarget";
	public static final String CLIENT_EVENT_BeforeShow = "CustomPupupWindow_beforeShow";
	
	/**
	 * Client-object key on each bound target, holding a JSON object whose windowId names the
	 * window it is bound to. TipInfoWindow adds text to the same object.
	 */
	protected static final String MENU_DATA_KEY = "_menu_data_";
	
	protected Composite windowArea;
	protected ImageBorderComposite frameArea;
	protected Composite contentArea;
	
	private Style style;
	private ActiveMode activeMode;
	
	/**
	 * Targets currently bound. Entries leave one by one as targets are disposed, or all together
	 * when this window is disposed.
	 */
	private Set<Control> bindingTargets = new HashSet<Control>();
	private PopupWindow parentWindow;
	
	protected PopupWindow(PopupWindow parentWindow,
			Control owner,
			Style style,
			Direction direction,
			ActiveMode activeMode,
			ImageBorder imageBorder,
			ImageDescriptor image1,
			ImageDescriptor image2,
			long delayTime) {
		super(owner, 266240);
		// imageBorder must be non-null. Because init reads indices 1, 3, 5 and 7, it must also
		// hold at least eight images.
		if (imageBorder == null) {
			throw new IllegalArgumentException();
		}
		// Set before init, because init writes parentWindowId from it into popupData.
		this.parentWindow = parentWindow;
		// Left is the width of image 7, right the width of image 3, top the height of image 1 and
		// bottom the height of image 5.
		init(owner, style, direction, activeMode, 
				imageBorder.getImages()[7].getWidth(),
				imageBorder.getImages()[3].getWidth(),
				imageBorder.getImages()[1].getHeight(),
				imageBorder.getImages()[5].getHeight(),
				delayTime);
		
		// Two children are added to windowArea before the frame in every style, so the frame is
		// always the third child. NormalWindow ignores the images and adds two empty composites.
		if (style == Style.MenuWindow) {
			if (image1 == null || image2 == null) {
				throw new IllegalArgumentException();
			}
			Composite auxArea1 = new Composite(windowArea);
			auxArea1.setBackimage(image1);
			Composite auxArea2 = new Composite(windowArea);
			auxArea2.setBackimage(image2);
			// Left and Right windows size the strips by image width. Up, Down and a null direction
			// size them by height.
			if (direction == Direction.Left || direction == Direction.Right) {
				auxArea1.setWidth(image1.getWidth());
				auxArea2.setWidth(image2.getWidth());
			} else {
				auxArea1.setHeight(image1.getHeight());
				auxArea2.setHeight(image2.getHeight());
			}
		}
		else if (style == Style.InfoWindow) {
			if (image1 == null || image2 == null) {
				throw new IllegalArgumentException();
			}
			Label auxLabel1 = new Label(windowArea);
			auxLabel1.setImage(image1);
			auxLabel1.setSize(image1.getWidth(), image1.getHeight());
			
			Label auxLabel2 = new Label(windowArea);
			auxLabel2.setImage(image2);
			auxLabel2.setSize(image2.getWidth(), image2.getHeight());
		}
		else {
			new Composite(windowArea);
			new Composite(windowArea);
		}
		
		this.frameArea = new ImageBorderComposite(windowArea);
		this.frameArea.setImageBorder(imageBorder);
		this.frameArea.setCssClassName("_system_styled_nobackground_");
		// The frame's content page becomes contentArea, the area that subclasses fill. It also
		// answers the CustomPopupWindow_Hide client message.
		this.contentArea = frameArea.showPage("CustomPopupWindow_ContentPage", new Object[]{});
		this.contentArea.addClientMessageHandler("CustomPopupWindow_Hide", "CustomPopupWindow.handleHidePopupWindow");
		
		// Listens for this window's own disposal. unbindTargetControl does not change
		// bindingTargets, so the loop leaves the set it iterates untouched until the clear.
		addWidgetListener(new WidgetAdapter() {
			public void widgetDisposed(WidgetEvent e) {
				for (Control control : bindingTargets) {
					unbindTargetControl(control);
				}
				bindingTargets.clear();
			}
		});
	}

	/**
	 * Assigns a unique id and publishes the window settings to the client.
	 */
	private void init(Control owner,
			Style style,
			Direction direction,
			ActiveMode activeMode,
			int leftBorder,
			int rightBorder,
			int topBorder,
			int bottomBorder,
			long delayTime) {
		// owner must be non-null.
		if (owner == null) {
			throw new IllegalArgumentException();
		}
		this.style = style;
		this.activeMode = activeMode;
		// The id joins System.nanoTime with a random int, giving the form
		// HoverWindow_<nanos>—_<int>.
		setID(new StringBuilder()
		.append("HoverWindow_")
		.append(System.nanoTime())
		.append("\u2014_")
		.append(new Random().nextInt())
		.toString());
		JSONObject data = new JSONObject();
		try {
			data.put("windowId", getID());
			if (parentWindow != null) {
				data.put("parentWindowId", parentWindow.getID());
			}
			data.put("style", style);
			data.put("activeMode", activeMode);
			data.put("direction", direction);
			data.put("leftBorder", leftBorder);
			data.put("rightBorder", rightBorder);
			data.put("topBorder", topBorder);
			data.put("bottomBorder", bottomBorder);
			// A delayTime below 10 is raised to 10: 0 is sent as 10, while 100 stays 100.
			data.put("delayTime", delayTime >= 10 ? delayTime : 10);
		} catch (JSONException e) {
		}
		setClientObject("popupData", data);
		// windowArea is the Menu's own composite, reached through super because this class's
		// getComposite throws.
		this.windowArea = super.getComposite();
		windowArea.setCssClassName("_system_styled_nobackground_");
		// Click and Focus windows get no init handler here; they attach handlers per target in
		// bindTargetControl.
		if (activeMode == ActiveMode.Hover) {
			this.addClientEventHandler("init", "CustomPopupWindow.handleInit");
		}
		if (activeMode == ActiveMode.Program) {
			this.addClientEventHandler("init", "CustomPopupWindow.showMenu");
			this.addClientEventHandler("server_notify", "CustomPopupWindow.showMenu");
		}
	}
	
	/**
	 * Passes -1 for position and size and supplies only a duration. SecondsWindow uses this form.
	 */
	protected final void showMenuInSeconds(int seconds) {
		showMenu(-1, -1, -1, -1, seconds);
	}
	
	/**
	 * The duration -1 is sent as -1000.
	 */
	protected final void showMenu(int x, int y, int width, int height) {
		showMenu(x, y, width, height, -1);
	}
	
	/**
	 * Writes position, size and duration into the existing popupData, converting seconds to
	 * milliseconds (3 becomes 3000). It then stores the object back and notifies the client.
	 */
	protected final void showMenu(int x, int y, int width, int height, int seconds) {
		JSONObject data = getClientObject("popupData");
		try {
			data.put("x", x);
			data.put("y", y);
			data.put("width", width);
			data.put("height", height);
			data.put("seconds", seconds * 1000);
		} catch (JSONException e) {
		}
		setClientObject("popupData", data);
		notifyClientAction();
	}

	/**
	 * Always throws. Callers use contentArea instead, and internal code reaches the Menu composite
	 * through super.getComposite().
	 */
	public Composite getComposite() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * NormalWindow windows cannot take targets. A target that already carries menu data is unbound
	 * first, so the old handlers are removed before the new data and handlers are set.
	 */
	protected void bindTargetControl(Control target) {
		if (style == Style.NormalWindow) {
			throw new IllegalStateException();
		}
		JSONObject data = target.getClientObject(MENU_DATA_KEY);
		if (data != null) {
			unbindTargetControl(target);
		}
        data = new JSONObject();
        try {
			data.put("windowId", getID());
		} catch (JSONException e) {
		}
        target.setClientObject(MENU_DATA_KEY, data);
        // Hover and Program modes add no per-target handlers here.
        if (activeMode == ActiveMode.Click) {
        	this.addClientEventHandler(target, "click", "CustomPopupWindow.handleTargetClick");
        } else if (activeMode == ActiveMode.Focus) {
        	this.addClientEventHandler(target, "focus_in", "CustomPopupWindow.handleTargetGainFocus");
        	this.addClientEventHandler(target, "focus_out", "CustomPopupWindow.handleTargetLostFocus");
        }
        // This window listens to the target so that widgetDisposed can drop it from
        // bindingTargets.
        target.addWidgetListener(this);
        bindingTargets.add(target);
	}
	
	protected void unbindTargetControl(Control target) {
		// A disposed target is left untouched. Its set entry is removed through widgetDisposed
		// instead.
		if (target.isDisposed())
			return;
		target.setClientObject(MENU_DATA_KEY, null);
        if (activeMode == ActiveMode.Click) {
        	removeClientEventeHandler(target, "click");
        } else if (activeMode == ActiveMode.Focus) {
        	removeClientEventeHandler(target, "focus_in");
        	removeClientEventeHandler(target, "focus_out");
        }
        target.removeWidgetListener(this);
	}

	/**
	 * Receives disposal of bound targets, registered in bindTargetControl, and removes them from
	 * bindingTargets.
	 */
	public void widgetDisposed(WidgetEvent e) {
		bindingTargets.remove(e.widget);
	}
	
	public void widgetInited(WidgetEvent e) {
		
	}
	
	public void setBackimage(ImageDescriptor image) {
		this.contentArea.setBackimage(image);
	}
	
	/**
	 * Stores the handler name returned by the target under a per-event key, so "focus_in" is
	 * stored under _focus_in+handler_ and can be removed later.
	 */
	private void addClientEventHandler(Control target, String eventName, String functionName) {
		target.setData(getHandlerNameKey(eventName), 
				target.addClientEventHandler(eventName, functionName));
	}
	
	/**
	 * Does nothing if no handler name is stored for the event. Otherwise it clears the key and
	 * then removes the handler.
	 */
	private void removeClientEventeHandler(Control target, String eventName) {
		String handlerNameKey = getHandlerNameKey(eventName);
		String handler = (String) target.getData(handlerNameKey);
		if (handler != null) {
			target.setData(handlerNameKey, null);
			target.removeClientEventHandler(handler);
		}
	}
	
	private String getHandlerNameKey(String eventName) {
		return new StringBuilder()
		.append("_").append(eventName).append("+handler_")
		.toString();
	}
}
