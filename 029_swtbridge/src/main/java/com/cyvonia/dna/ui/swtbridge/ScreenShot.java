/*
 * Captures SWT controls into SWT Images by having Windows paint each control into the image's
 * device context with WM_PRINT. For composites it then captures each visible child recursively and
 * draws that child at its offset, clipped to the client area. Each child's capture is kept on the
 * child under a data key, replaced on the next capture and disposed along with the child.
 * Separately, AWT Robot captures arbitrary screen rectangles.
 */
package com.cyvonia.dna.ui.swtbridge;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.image.BufferedImage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

public class ScreenShot {

	/**
	 * Data key under which a child's most recent captured Image is stored on the child.
	 */
	private static final String CONTROL_IMAGE_STRING = "CONTROL_IMAGE_B2AF7A88-AC01-4f15-AF08-9EED2914B906";

	/**
	 * One shared listener, added once per child, that frees the stored image when the child is
	 * disposed.
	 */
	private static DisposeListener disposeChildImageListener = new DisposeListener(){
		public void widgetDisposed(DisposeEvent e) {
			Control control = (Control)e.widget;
			Image ci = (Image)control.getData(CONTROL_IMAGE_STRING);
			if(ci == null || ci.isDisposed())
				return;
			ci.dispose();
		}
	};

	private ScreenShot(){}; 

	/**
	 * Returns null for a zero width or height, or when any step throws; the top-level Image is not
	 * stored, so disposing it is left to the caller.
	 */
	public static Image makeShot(Control control){
		boolean isBrowser = false;
		int width = control.getSize().x;
		int height = control.getSize().y;
		if ((width == 0) || (height == 0)) return null;

		Image image = null;
		try {
			// Zero-sized descendants get hidden here, so the visibility check in the child loop
			// skips them.
			ScreenShot.fixEmptyControls(control);
			image = new Image (Display.getCurrent(), width, height);

			GC gc = new GC(image);
			isBrowser = control instanceof Browser;			
			if (isBrowser){
				ScreenShot.internalMakeShot(control.handle, gc.handle);
			} else if ((control instanceof Canvas && !(control instanceof Shell)) || (control instanceof CTabFolder) || (control instanceof ViewForm)){
				gc.setFont(control.getFont());
				Event event = new Event();
				event.gc = gc;
				event.setBounds(new Rectangle(0, 0, width, height));
				control.notifyListeners(SWT.Paint, event);
				ScreenShot.internalMakeShot(control.handle, gc.handle);

			}  else if ((control instanceof Table)
					 ||(control.getClass().getName().equals("org.eclipse.swt.custom.TableTree"))
					 ||(control instanceof Spinner)
					 ||(control instanceof CCombo)){
				ScreenShot.internalMakeShot(control.handle, gc.handle);

			}else{
				ScreenShot.internalMakeShot(control.handle, gc.handle);	
			}

			// Browsers are excluded, so their children are never composited.
			if ((control instanceof Composite) && !isBrowser){
				// p1 is the control's outer top-left and p2 its client origin, both in display
				// coordinates; their difference is the border or trim offset, e.g. p1=(100,100),
				// p2=(108,130) puts a child at (5,5) at (13,35).
				Point p1 = control.getLocation();
				if(!(control instanceof Shell))
					p1 = control.getParent().toDisplay(p1);
				Point p2 = control.toDisplay(new Point(0, 0));
				Composite composite = (Composite)control;
				Rectangle ca = composite.getClientArea();
				Control[] children = composite.getChildren();
				for (int i =0; i < children.length; i++){			
					// getChildren lists the topmost child first, so walking it backwards draws the
					// topmost child last, over its siblings.
					Control child = children[(children.length - 1) - i];
					if (!child.getVisible())
						continue;

					Image childImage = makeShot(child);
					if (childImage == null)
						continue;

					int x  = (p2.x - p1.x) + child.getLocation().x;
					int y  = (p2.y - p1.y) + child.getLocation().y;
					int w = 0;
					int h = 0;
					Rectangle childBounds = childImage.getBounds();

					// Clips to the client area: with ca=(0,0,200,100) a child at x=150 that is 80
					// wide gets w=min(80,200-150)=50; Group counts the ca offset twice.
					if(composite instanceof Group){
						w = Math.min(childBounds.width, (ca.width + (2 * ca.x)) - child.getLocation().x); 
						h = Math.min(childBounds.height, (ca.height + (2 * ca.y)) - child.getLocation().y);
					} else {
						w = Math.min(childBounds.width, (ca.width + (ca.x)) - child.getLocation().x); 
						h = Math.min(childBounds.height, (ca.height + (ca.y)) - child.getLocation().y);	
					}					

					// A child lying wholly outside the client area would give a negative size, so
					// the size is clamped to 0.
					w = Math.max(w, 0);
					h = Math.max(h, 0);

					// In mirrored layouts x is measured from the opposite edge, so the child's own
					// width is subtracted as well.
					if ((control.getStyle() & SWT.MIRRORED) == SWT.MIRRORED)
						x = (p2.x - p1.x) - child.getLocation().x - child.getSize().x;

					if (child instanceof Tree){
						Tree tree = (Tree)child;
						// With a header of height 20 the destination moves by (2,22) and shrinks
						// by 4 in width and 24 in height.
						if(tree.getHeaderVisible()){
							int  hh = tree.getHeaderHeight();
							x+=2; y+= hh + 2; w-=4; h-=hh+2+2;
						}						
						gc.drawImage(childImage,
								0, 0, w, h,
								x,	y, w, h);
					} else {						
						gc.drawImage(childImage,
								0, 0, w, h,
								x,	y, w, h);
					}

					// the child's image is kept on the child and disposed with it
					if(child.getData(CONTROL_IMAGE_STRING) == null)
						child.addDisposeListener(disposeChildImageListener);
					Image ci = (Image)child.getData(CONTROL_IMAGE_STRING);
					// The image left from a previous capture is freed before the new one replaces
					// it.
					if(ci!=null && !ci.isDisposed()){
						ci.dispose();
					}
					child.setData(CONTROL_IMAGE_STRING, childImage);
				}
			}
			gc.dispose();
		} catch (Throwable t){
			// Any failure, including one inside a child's capture, yields null rather than a
			// partial image.
			image = null;
		}

		return image;
	}    


	/**
	 * Captures raw screen pixels through AWT Robot; this throws AWTException when a Robot cannot
	 * be created.
	 */
	public static BufferedImage makeAwtShot(java.awt.Rectangle r) throws AWTException{
		BufferedImage snapshot = null;    

		snapshot = new Robot().createScreenCapture(r);

		return snapshot;
	}
	
	@SuppressWarnings("restriction")
	public static BufferedImage makeAwtShot(int x, int y, int width, int height) throws AWTException{
		return makeAwtShot(new java.awt.Rectangle(x, y, width, height));
	}
	
	/**
	 * Changes visibility for good: a zero-sized control is hidden and its subtree is not visited,
	 * while other composites are searched recursively.
	 */
	private static void fixEmptyControls(Control control){
		Rectangle bounds = control.getBounds();
		if (bounds.width == 0 || bounds.height == 0){
			control.setVisible(false);
			return;
		}
		if (control instanceof Composite){
			Composite composite = (Composite)control;
			Control[] children = composite.getChildren();
			for (int i = 0; i < children.length; i++) {
				Control child = children[i];
				ScreenShot.fixEmptyControls(child);
			}
		}
	}

	/**
	 * WM_PRINT asks the window to draw its client and non-client areas, its erased background and
	 * its children into the given device context, here the GC's handle on the image.
	 */
	private static void internalMakeShot (long hWnd, long hDC){
		OS.SendMessage(hWnd, OS.WM_PRINT, hDC, OS.PRF_CHILDREN|OS.PRF_CLIENT|OS.PRF_NONCLIENT|OS.PRF_ERASEBKGND);
	}
}
