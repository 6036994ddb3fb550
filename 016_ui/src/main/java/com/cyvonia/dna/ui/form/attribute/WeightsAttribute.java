/*
 * Passes the weights attribute to a SashForm as the raw string, with no parsing here, so splitting
 * and checking the weight list is left to setWeights.
 */
package com.cyvonia.dna.ui.form.attribute;

import com.cyvonia.dna.ui.common.internal.XMLElement;
import com.cyvonia.dna.ui.form.runtime.manager.FormRuntime;
import com.cyvonia.dna.ui.wt.widgets.SashForm;

/**
 * 为控件的weights属性添加值
 */
public class WeightsAttribute extends Attribute<SashForm> {
	public WeightsAttribute() {
		super("weights");
	}

	@Override
	public void setAttribute(SashForm component, String value,
			XMLElement element, FormRuntime runtime) {
		component.setWeights(value);
	}
}
