/*
 * Checks editing of a test plan. A ConfigWindow is built from a fixed robot_config answer over a
 * Configure preloaded with search's q. The login case's widgets are then edited through synthetic
 * SWT events, the dialog is confirmed, and the plan is written with writeToStream. Editing runs
 * through BundleLoader and returns the written plan parsed as JSON, which the outer test checks.
 * Its all() helper is also used by RobotRunTest.
 */
package com.cyvonia.dna.ui.robot.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.robot.application.editor.ComboList;
import com.cyvonia.dna.ui.robot.application.editor.ComboPanel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * D9, editing a test plan: the robot_config answer opens the plan window as
 * RobotApplication.openConfigWidnow does; the case editors are edited and
 * the plan is written as a .tp file.
 */
class TestPlanEditingTest {

	/**
	 * login is a top case with five config items, including one of unknown type. search is login's
	 * child. about has no config items.
	 */
	static final String ROBOT_CONFIG = "[{id:'login', pid:'', des:'sign in', config:["
			+ "{title:'User', name:'user', 'default':'admin', type:'Text'},"
			+ "{title:'Roles', name:'roles', 'default':'a', type:'CheckGroup', values:'a,b,c'},"
			+ "{name:'mode', 'default':'x', type:'RadioGroup', values:'x,y'},"
			+ "{name:'lang', 'default':'zh', type:'ComboListSingle', values:'zh,en'},"
			+ "{name:'skin', type:'Unknown'}]},"
			+ "{id:'search', pid:'login', config:[{name:'q', 'default':'new', type:'Text'}]},"
			+ "{id:'about', pid:''}]";

	@Test
	void editsCasesAndWritesThePlan() throws Exception {
		JSONObject plan = BundleLoader.call(Editing.class);
		// Set because login was marked as entry through the check tool item.
		assertEquals("login", plan.getString("_system_robot_entry"));
		JSONObject login = plan.getJSONObject("login");
		assertEquals("bob", login.getString("user"));
		// The default "a" stays selected and "c" is added. Checked values are joined with a comma.
		assertEquals("a,c", login.getString("roles"));
		assertEquals("y", login.getString("mode"));
		assertEquals("en", login.getString("lang"));
		// skin has type Unknown, so it is absent from the plan.
		assertFalse(login.has("skin"));
		// The preloaded "old" wins over search's default "new".
		assertEquals("old", plan.getJSONObject("search").getString("q"));
		// about has no config items, so it gets no key.
		assertFalse(plan.has("about"));
	}

	public static class Editing implements Callable<JSONObject> {
		public JSONObject call() throws Exception {
			Display display = Display.getDefault();
			Configure configure = new Configure();
			configure.importFromStream(new ByteArrayInputStream("{search:{q:'old'}}".getBytes(StandardCharsets.UTF_8)));
			ConfigWindow window = new ConfigWindow(display);
			window.setConfigure(configure);
			window.addConfigs(new JSONArray(ROBOT_CONFIG));
			window.open();
			Shell shell = null;
			// The last shell with this title is used if there are several.
			for (Shell s : display.getShells())
				if ("测试计划配置".equals(s.getText()))
					shell = s;
			Tree tree = all(shell, Tree.class).get(0);

			select(tree, "login");
			Text user = all(shell, Text.class).get(0);
			assertEquals("admin", user.getText());
			user.setText("bob");
			assertTrue(button(shell, "a").getSelection());
			// Radio "x" is cleared by hand because setting "y" programmatically does not uncheck
			// its sibling.
			click(button(shell, "c"), true);
			button(shell, "x").setSelection(false);
			click(button(shell, "y"), true);
			ComboList lang = all(shell, ComboList.class).get(0);
			lang.setSelection(new String[] { "en" });
			lang.hidePopup(true, ComboPanel.CLOSE_REASON_CLICK_PROGRAM);
			ToolItem entry = entryItem(shell);
			// The check state is set first because the Selection event alone does not toggle it.
			entry.setSelection(true);
			entry.notifyListeners(SWT.Selection, new Event());

			select(tree, "search");
			// No check tool item is shown when the selected case has a parent.
			assertEquals(null, entryItem(shell), "only a top case can be the entry");
			assertEquals("old", all(shell, Text.class).get(0).getText());

			select(tree, "about");
			assertTrue(all(shell, Label.class).stream().anyMatch(l -> "无可配置项".equals(l.getText())));

			click(button(shell, "确定"), false);
			assertTrue(shell.isDisposed());
			ByteArrayOutputStream tp = new ByteArrayOutputStream();
			configure.writeToStream(tp);
			return new JSONObject(tp.toString());
		}

		/**
		 * Looks at each top item and its direct children only. When a child has the id, that child
		 * replaces top and the event fires for it. For example, "search" is found under login.
		 */
		private static void select(Tree tree, String id) {
			for (TreeItem top : tree.getItems()) {
				for (TreeItem item : top.getItems())
					if (id.equals(item.getText()))
						top = item;
				if (id.equals(top.getText())) {
					Event e = new Event();
					e.item = top;
					tree.notifyListeners(SWT.Selection, e);
				}
			}
		}

		/**
		 * The first CHECK-style tool item in any nested tool bar, or null if there is none.
		 */
		private static ToolItem entryItem(Shell shell) {
			for (ToolBar bar : all(shell, ToolBar.class))
				for (ToolItem item : bar.getItems())
					if ((item.getStyle() & SWT.CHECK) != 0)
						return item;
			return null;
		}

		private static void click(Button button, boolean selection) {
			// Check and radio buttons get their state set first, since notifying listeners does
			// not change it.
			if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
				button.setSelection(selection);
			button.notifyListeners(SWT.Selection, new Event());
		}

		/**
		 * The first button, in depth-first order, whose text equals the given text exactly.
		 */
		private static Button button(Shell shell, String text) {
			for (Button b : all(shell, Button.class))
				if (text.equals(b.getText()))
					return b;
			return null;
		}

		/**
		 * Depth-first and pre-order: each control comes before its descendants. Disposed controls
		 * and their subtrees are skipped.
		 */
		static <T> List<T> all(Composite parent, Class<T> type) {
			List<T> found = new ArrayList<T>();
			for (Control c : parent.getChildren()) {
				if (c.isDisposed())
					continue;
				if (type.isInstance(c))
					found.add(type.cast(c));
				if (c instanceof Composite)
					found.addAll(all((Composite) c, type));
			}
			return found;
		}
	}
}
