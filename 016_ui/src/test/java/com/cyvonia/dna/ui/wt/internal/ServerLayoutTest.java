/*
 * Runs layoutOnServer on a composite under fixed measurements and checks the bounds that
 * GridLayout and FillLayout give its labels. The mappings registered once for the class make every
 * composite report a 300x200 client area, and every label measures 64x64 unless given size hints.
 * All expected numbers follow from these values, the 5px grid spacing and zero margins.
 */
package com.cyvonia.dna.ui.wt.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyvonia.dna.ui.wt.graphics.Point;
import com.cyvonia.dna.ui.wt.graphics.Rectangle;
import com.cyvonia.dna.ui.wt.internal.elements.CompositeElement;
import com.cyvonia.dna.ui.wt.internal.elements.ControlElement;
import com.cyvonia.dna.ui.wt.internal.elements.LabelElement;
import com.cyvonia.dna.ui.wt.internal.serverlayout.ControlMapping;
import com.cyvonia.dna.ui.wt.internal.serverlayout.MappingRegistry;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Label;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Server-side layout: a composite lays its children out through the Java
 * layout wrappers (CompositeElement.layoutOnServer). As an adapter's mappings
 * would, labels measure their size hints (64x64 without), composites give a
 * 300x200 client area.
 */
class ServerLayoutTest {

	private UITestSession ui;

	private Composite composite;

	@BeforeAll
	static void publish() throws Throwable {
		MappingRegistry.put(CompositeElement.class, new ControlMapping<CompositeElement>() {
			@Override
			public Rectangle getClientArea(CompositeElement e) {
				return new Rectangle(0, 0, 300, 200);
			}
		});
		MappingRegistry.put(LabelElement.class, new ControlMapping<LabelElement>() {
			@Override
			public Point computeSize(LabelElement e, int wHint, int hHint, boolean changed) {
				// -1 means no hint and is answered with 64; any other hint is returned unchanged.
				return new Point(wHint == -1 ? 64 : wHint, hHint == -1 ? 64 : hHint);
			}
		});
	}

	@BeforeEach
	void open() throws Throwable {
		ui = new UITestSession();
		composite = new Composite(ui.open("empty").getDisplay().getMainShell());
	}

	@AfterEach
	void close() {
		ui.close();
	}

	private static Rectangle bounds(Control control) {
		return ((ControlElement) control.getUIElement()).getRectangle();
	}

	@Test
	void gridLayoutGivesTheGrabbingColumnTheSpaceLeft() {
		composite.setLayout(new GridLayout(2));
		Label wide = new Label(composite);
		GridData data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		wide.setLayoutData(data);
		Label right = new Label(composite);
		Label below = new Label(composite);
		CompositeElement element = (CompositeElement) composite.getUIElement();
		element.layoutOnServer();
		// 300 wide less one 5px spacing less the 64px second column
		assertEquals(new Rectangle(0, 0, 231, 64), bounds(wide));
		// The second column starts at 231 + 5 = 236, and the second row starts at 64 + 5 = 69.
		assertEquals(new Rectangle(236, 0, 64, 64), bounds(right));
		assertEquals(new Rectangle(0, 69, 64, 64), bounds(below));
		// The preferred size without hints is two 64px columns or rows plus one 5px gap, 64 + 5 +
		// 64 = 133 in each direction.
		assertEquals(new Point(133, 133), element.getLayoutWrapper().computeSize(element, -1, -1, true));
	}

	@Test
	void gridLayoutSpansAndCentersVertically() {
		composite.setLayout(new GridLayout(2));
		Label spanning = new Label(composite);
		// GridData(100, 30) sets width and height hints, so the spanning label asks for 100x30
		// across both columns, which 50 + 5 + 64 = 119 already covers.
		GridData data = new GridData(100, 30);
		data.horizontalSpan = 2;
		spanning.setLayoutData(data);
		Label tall = new Label(composite);
		tall.setLayoutData(new GridData(50, 80));
		Label centered = new Label(composite);
		((CompositeElement) composite.getUIElement()).layoutOnServer();
		// columns 50 and 64 wide, rows 30 and 80 high, 5px spacing
		assertEquals(new Rectangle(0, 0, 100, 30), bounds(spanning));
		assertEquals(new Rectangle(0, 35, 50, 80), bounds(tall));
		// The 64px label is centred in the 80px row: 35 + (80 - 64) / 2 = 43; its x is 50 + 5 =
		// 55.
		assertEquals(new Rectangle(55, 43, 64, 64), bounds(centered));
	}

	@Test
	void fillLayoutSharesTheClientAreaEqually() {
		composite.setLayout(new FillLayout());
		Label first = new Label(composite);
		Label second = new Label(composite);
		((CompositeElement) composite.getUIElement()).layoutOnServer();
		// No spacing between cells: 300 split in two gives 150 each, and every label takes the
		// full 200 height.
		assertEquals(new Rectangle(0, 0, 150, 200), bounds(first));
		assertEquals(new Rectangle(150, 0, 150, 200), bounds(second));
	}
}
