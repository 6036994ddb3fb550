/*
 * Attaches and removes regular-expression input patterns on Text widgets, with a preset pattern
 * for signed decimal numbers.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.ui.wt.widgets.Text;

public class InternalHandlerLib {
	public static final void bindNumberInputValidator(final Text jtext) {
		// Accepts an optional sign, digits and an optional fraction, for example "-12.5", "+3.",
		// ".5", "-" or "". It rejects "1e5" and "1,000".
		bindTextInputValidator(jtext,"^([+-]?\\d*?(\\.\\d*)?)$");
	}

	public static final void unbindNumberInputValidator(final Text jtext) {
		unbindTextInputValidator(jtext);
	}

	public static final void bindTextInputValidator(final Text jtext,String regstr) {
		jtext.setRegExp(regstr);
	}

	public static final void unbindTextInputValidator(final Text jtext) {
		// Unbinding passes null as the pattern, whether the pattern came from the number helper or
		// from a custom one.
		jtext.setRegExp(null);
	}
}
