/*
 * Shares SWT images loaded from classpath resources among widgets by reference counting.
 * createImage keys each image by the class's canonical name plus the resource path, loads it once,
 * increments its count and records the holder in a list kept in the widget's data. When the widget
 * is disposed, the listener walks that list and decrements each holder, which disposes the image
 * and drops it from the cache once its count reaches zero. A widget that asks for the same image
 * twice holds two counts, and both are released when it is disposed.
 */
package com.cyvonia.dna.ui.platform.ui.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Widget;

public class ImageResource {
	private static final String IMAGE_CONTANTS = "UI_image_hodler_list";
	private static ImageResource instance;
	private Map<String, ImageHolder> map;

	private ImageResource() {
		map = new HashMap<String, ImageHolder>();
	}

	private static final Object locker = new Object();

	public static ImageResource getInstance() {
		if (instance == null) {
			synchronized (locker) {
				if (instance == null)
					instance = new ImageResource();
			}
		}
		return instance;
	}

	private DisposeListener disposeListener = new DisposeListener() {
		public void widgetDisposed(DisposeEvent e) {
			Widget widget = e.widget;
			@SuppressWarnings("unchecked")
			ArrayList<ImageHolder> imageHolderList = (ArrayList<ImageHolder>) widget.getData(IMAGE_CONTANTS);
			if (imageHolderList != null) {
				for (ImageHolder imageHolder : imageHolderList) {
					imageHolder.remove();
				}
			} else {
				return;
			}
		}
	};

	public Image createImage(Widget widget, Class<?> clazz, String imageName) {
		String name = clazz.getCanonicalName() + "." + imageName;
		// A null or disposed widget gets null and nothing is counted or cached.
		if (widget == null || widget.isDisposed())
			return null;
		@SuppressWarnings("unchecked")
		ArrayList<ImageHolder> imageHolderList = (ArrayList<ImageHolder>) widget.getData(IMAGE_CONTANTS);
		// The first image for a widget attaches the dispose listener once, so one disposal
		// releases every image in the list.
		if (imageHolderList == null) {
			imageHolderList = new ArrayList<ImageHolder>();
			widget.addDisposeListener(disposeListener);
			widget.setData(IMAGE_CONTANTS, imageHolderList);
		}
		ImageHolder imageHolder = map.get(name);
		if (imageHolder == null) {
			imageHolder = new ImageHolder(clazz, imageName);
			map.put(name, imageHolder);
		}
		imageHolder.add();
		imageHolderList.add(imageHolder);
		return imageHolder.getImage();
	}

	private class ImageHolder {
		private Class<?> clazz;
		private String name;
		private Image image;
		private int counter;

		public ImageHolder(Class<?> clazz, String name) {
			this.clazz = clazz;
			this.name = name;
			// The image is loaded relative to the given class only when the holder is created,
			// i.e. on the first request for that key.
			this.image = ImageDescriptor.createFromFile(clazz, name).createImage();
		}

		public Image getImage() {
			return image;
		}

		public void add() {
			synchronized (image) {
				counter++;
			}
		}

		public void remove() {
			synchronized (image) {
				counter--;
				// With two widgets sharing an image the count is 2; the first disposal leaves 1,
				// the second reaches 0, disposes the image and removes its key so a later request
				// loads it again.
				if (counter <= 0) {
					if (image != null && !image.isDisposed()) {
						image.dispose();
						map.remove(clazz.getCanonicalName() + "." + name);
					}
				}
			}
		}
	}

}
