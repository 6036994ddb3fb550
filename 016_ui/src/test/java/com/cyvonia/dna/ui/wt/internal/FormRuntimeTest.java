/*
 * Creates a Form subclass under the main shell of an "empty" entry. It checks that the controls'
 * texts, parent and two-column grid layout come from the form description, and that a button
 * action reaches the matching on_id_Event method. The public field names and the on_btn_1_Action
 * name must match the ids in that description for the binding to find them.
 */
package com.cyvonia.dna.ui.wt.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Form;
import com.cyvonia.dna.ui.wt.widgets.FormControls;
import com.cyvonia.dna.ui.wt.widgets.Label;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Forms at run time: a Form built from its DemoForm.form by the producers, its
 * controls bound to the controls class and its event attributes to its
 * on_id_Event methods.
 */
class FormRuntimeTest {

	public static class DemoFormControls extends FormControls {
		/**
		 * Public fields named after control ids; the form fills them when it is built.
		 */
		public Label lbl_1;
		public Button btn_1;
	}

	public static class DemoForm extends Form<DemoFormControls> {
		public DemoForm(Composite parent) {
			super(parent);
		}

		/**
		 * Public and named on_<id>_<Event>, the name pattern the button's Action event is bound
		 * to.
		 */
		public void on_btn_1_Action(ActionEvent e) {
			controls.lbl_1.setText("clicked");
		}
	}

	private UITestSession ui;

	@BeforeEach
	void open() throws Throwable {
		ui = new UITestSession();
		ui.open("empty");
	}

	@AfterEach
	void close() {
		ui.close();
	}

	@Test
	void formIsBuiltFromItsFormFileAndCallsItsEventMethods() {
		DemoForm form = new DemoForm(ui.container.getDisplay().getMainShell());
		DemoFormControls controls = form.getControls();
		assertEquals("Name", controls.lbl_1.getText());
		assertEquals("OK", controls.btn_1.getText());
		assertSame(form, controls.btn_1.getParent());
		assertTrue(form.getLayout() instanceof GridLayout);
		assertEquals(2, ((GridLayout) form.getLayout()).numColumns);
		// Simulates a client click; the label change shows the action reached on_btn_1_Action.
		controls.btn_1.getUIElement().processAction("input_action_event", new EventActionValue());
		assertEquals("clicked", controls.lbl_1.getText());
	}
}
