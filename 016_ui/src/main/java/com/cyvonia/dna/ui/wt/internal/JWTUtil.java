/*
 * Shared helpers for the widget layer. They convert between element and widget arrays, turn
 * numeric error codes into thrown exceptions, check thread access rights before a widget element
 * is read or written, and check index bounds. The access checks rely on getPrivilege, which reads
 * the DisplayContainer's thread state.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.lang.reflect.Array;
import java.util.List;

public class JWTUtil {
	public static final int ERROR_UNSPECIFIED = 1;
	public static final int ERROR_NO_HANDLES = 2;
	public static final int ERROR_NO_MORE_CALLBACKS = 3;
	public static final int ERROR_NULL_ARGUMENT = 4;
	public static final int ERROR_INVALID_ARGUMENT = 5;
	public static final int ERROR_INVALID_RANGE = 6;
	public static final int ERROR_CANNOT_BE_ZERO = 7;
	public static final int ERROR_CANNOT_GET_ITEM = 8;
	public static final int ERROR_CANNOT_GET_SELECTION = 9;
	public static final int ERROR_CANNOT_INVERT_MATRIX = 10;
	public static final int ERROR_CANNOT_GET_ITEM_HEIGHT = 11;
	public static final int ERROR_CANNOT_GET_TEXT = 12;
	public static final int ERROR_CANNOT_SET_TEXT = 13;
	public static final int ERROR_ITEM_NOT_ADDED = 14;
	public static final int ERROR_ITEM_NOT_REMOVED = 15;
	public static final int ERROR_NO_GRAPHICS_LIBRARY = 16;
	public static final int ERROR_NOT_IMPLEMENTED = 20;
	public static final int ERROR_MENU_NOT_DROP_DOWN = 21;
	public static final int ERROR_THREAD_INVALID_ACCESS = 22;
	public static final int UI_THREAD_DISORDER_ACCESS = 23;
	public static final int ERROR_WIDGET_DISPOSED = 24;
	public static final int ERROR_MENUITEM_NOT_CASCADE = 27;
	public static final int ERROR_CANNOT_SET_SELECTION = 28;
	public static final int ERROR_CANNOT_SET_MENU = 29;
	public static final int ERROR_CANNOT_SET_ENABLED = 30;
	public static final int ERROR_CANNOT_GET_ENABLED = 31;
	public static final int ERROR_INVALID_PARENT = 32;
	public static final int ERROR_MENU_NOT_BAR = 33;
	public static final int ERROR_CANNOT_GET_COUNT = 36;
	public static final int ERROR_MENU_NOT_POP_UP = 37;
	public static final int ERROR_UNSUPPORTED_DEPTH = 38;
	public static final int ERROR_IO = 39;
	public static final int ERROR_INVALID_IMAGE = 40;
	public static final int ERROR_UNSUPPORTED_FORMAT = 42;
	public static final int ERROR_INVALID_SUBCLASS = 43;
	public static final int ERROR_GRAPHIC_DISPOSED = 44;
	public static final int ERROR_DEVICE_DISPOSED = 45;
	public static final int ERROR_FAILED_EXEC = 46;
	public static final int ERROR_FAILED_LOAD_LIBRARY = 47;
	public static final int ERROR_INVALID_FONT = 48;

	/**
	 * A null list yields an empty array. Array.newInstance creates an array whose runtime
	 * component type is clazz, so the unchecked cast holds. Each element must be a WidgetElement,
	 * or the cast inside the loop throws ClassCastException.
	 */
	public static <TModel extends Widget> TModel[] convertElements2Models(
			Class<TModel> clazz, List<? extends UIElement> elements) {
		int length = elements == null ? 0 : elements.size();
		@SuppressWarnings("unchecked")
		TModel[] models = (TModel[]) Array.newInstance(clazz, length);
		for (int k = 0; k < length; k++) {
			models[k] = (TModel) ((WidgetElement) elements.get(k)).getWidget();
		}
		return models;
	}

	public static <TElement extends WidgetElement, TModel extends Widget> TModel[] convertElements2Models(
			Class<TModel> clazz, TElement[] elements) {
		// Array variant of the conversion above; a null array likewise gives an empty array of the
		// requested type.
		int length = elements == null ? 0 : elements.length;
		@SuppressWarnings("unchecked")
		TModel[] models = (TModel[]) Array.newInstance(clazz, length);
		for (int k = 0; k < length; k++) {
			models[k] = (TModel) elements[k].getWidget();
		}
		return models;
	}

	/**
	 * Reverse mapping: each widget contributes its own UI element, so a null input yields a
	 * zero-length array and a null entry in models throws NullPointerException.
	 */
	public static <TElement extends UIElement, TModel extends Widget> TElement[] convertModels2Elements(
			Class<TElement> clazz, TModel[] models) {
		int length = models == null ? 0 : models.length;
		@SuppressWarnings("unchecked")
		TElement[] eles = (TElement[]) Array.newInstance(clazz, length);
		for (int k = 0, size = length; k < size; k++) {
			eles[k] = (TElement) models[k].getUIElement();
		}
		return eles;
	}

	/**
	 * Never returns normally: ERROR_NULL_ARGUMENT becomes IllegalArgumentException and every other
	 * code becomes JWTException, each carrying the text from findErrorText.
	 */
	public static void error(final int code) {
		final String message = findErrorText(code);
		switch (code) {
		case ERROR_NULL_ARGUMENT:
			throw new IllegalArgumentException(message);
		default:
			throw new JWTException(message);
		}
	}

	/**
	 * Only five codes have specific text; every other code, including defined ones such as
	 * ERROR_IO, maps to "Unknown error".
	 */
	static String findErrorText(int code) {
		switch (code) {
		case ERROR_UNSPECIFIED:
			return "Unspecified error";
		case ERROR_NULL_ARGUMENT:
			return "Argument cannot be null";
		case ERROR_THREAD_INVALID_ACCESS:
			return "Invalid thread access";
		case UI_THREAD_DISORDER_ACCESS:
			return "非本UI线程控件";
		case ERROR_WIDGET_DISPOSED:
			return "Widget is disposed";
		default:
			return "Unknown error";
		}
	}

	public static void checkReadPrivilege(final WidgetElement e) {
		// In design mode, both disposal and thread checks are skipped entirely.
		if (JWTProperty.DESIGN_MODE) {
			return;
		}
		// Disposal is checked before the thread, so a disposed widget reports
		// ERROR_WIDGET_DISPOSED even from a wrong thread.
		if (e.isDisposed()) {
			JWTUtil.error(ERROR_WIDGET_DISPOSED);
		}
		int privilege = getPrivilege(e);
		// Reading fails only at level 2, so the read-only level 0 still passes.
		if (2 == privilege) {
			JWTUtil.error(ERROR_THREAD_INVALID_ACCESS);
		}
	}

	public static void checkWritePrivilege(final WidgetElement e) {
		if (JWTProperty.DESIGN_MODE) {
			return;
		}
		if (e.isDisposed()) {
			JWTUtil.error(ERROR_WIDGET_DISPOSED);
		}
		int privilege = getPrivilege(e);
		// Writing needs level 1, so both the read-only and the no-access levels throw.
		if (1 != privilege) {
			JWTUtil.error(ERROR_THREAD_INVALID_ACCESS);
		}
	}

	// 1: read and write, 0: read only, 2: no access
	private static int getPrivilege(WidgetElement e) {
		// Checks run in order. The valid UI thread gets 1. Otherwise, a non-null current display
		// object gives 0. Otherwise, URL mode for the element gives 0. Anything else stays at 2.
		int privilege = 2;
		if (DisplayContainer.isValidThread()) {
			privilege = 1;
		} else if (DisplayContainer.getCurrentObject() != null
				&& !DisplayContainer.isValidThread()) {
			privilege = 0;
		} else if (DisplayContainer.isURLMode(e)) {
			privilege = 0;
		}
		return privilege;
	}

	public static void checkIndex(final int count, final int index) {
		// For count 3, indexes 0 to 2 pass and 3 or -1 throw. With count 0, every index throws.
		if (index < 0 || index >= count) {
			throw new JWTException(new StringBuilder("指定的序号[").append(index)
					.append("]超出现有范围！").toString());
		}
	}

}
