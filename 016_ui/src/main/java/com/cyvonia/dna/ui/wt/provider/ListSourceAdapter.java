/*
 * Base class that bundles the content, label, id, comparer, client-data and checked-state roles,
 * with defaults, so subclasses still supply elements, text and ids.
 */
package com.cyvonia.dna.ui.wt.provider;

import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.viewers.IElementComparer;

import org.json.JSONObject;

public abstract class ListSourceAdapter
		implements ContentProvider, LabelProvider, IdProvider, IElementComparer, ClientDataProvider, CheckedPropertyProvider {

	@Override
	public ImageDescriptor getImage(Object element) {
		return null;
	}

	@Override
	public JSONObject getClientData(Object element) {
		return null;
	}

	@Override
	public boolean getChecked(Object element) {
		return false;
	}

	@Override
	public boolean getGrayed(Object element) {
		return false;
	}

	/**
	 * Two nulls match through ==; otherwise the equals of the non-null side decides.
	 */
	@Override
	public boolean equals(Object a, Object b) {
		if (a == b) {
			return true;
		}
		if (a != null) {
			return a.equals(b);
		}
		return b.equals(a);
	}

	@Override
	public int hashCode(Object element) {
		// element must not be null, because its own hashCode is called.
		return element.hashCode();
	}

}
