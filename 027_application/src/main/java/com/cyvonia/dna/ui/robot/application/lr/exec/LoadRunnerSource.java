/*
 * Feeds runner rows and their actions to a JFace tree, renders six columns for each row and colors
 * the text by execute state. Runners are the top-level elements, each expands to its action list,
 * and each action reports its runner as its parent.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

import com.cyvonia.dna.ui.robot.application.lr.actions.ActionInstance;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class LoadRunnerSource extends ColumnLabelProvider implements ITreeContentProvider {
	/**
	 * These system colors are fetched from the current Display when the class loads, so the class
	 * must first be used on the UI thread.
	 */
	private static final Color BLUE = Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
	private static final Color GREEN = Display.getCurrent().getSystemColor(SWT.COLOR_GREEN);
	private static final Color RED = Display.getCurrent().getSystemColor(SWT.COLOR_RED);

	private LoadRunner[] loadRunners;

	public LoadRunnerSource(LoadRunner[] loadRunners) {
		this.loadRunners = loadRunners;
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof LoadRunner) {
			return ((LoadRunner) parent).getActionInstanceList().toArray();
		} else {
			// Only runners have children; any other element gets null.
			return null;
		}
	}

	public Object getParent(Object element) {
		if (element instanceof ActionInstance) {
			return ((ActionInstance) element).getLoadRunner();
		} else {
			return null;
		}
	}

	public boolean hasChildren(Object parent) {
		if (parent instanceof LoadRunner) {
			return true;
		} else {
			return false;
		}
	}

	public Object[] getElements(Object input) {
		return this.loadRunners;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}

	public String getText(Object element) {
		if (element instanceof ActionInstance) {
			return ((ActionInstance) element).getName();
		}
		else if (element instanceof LoadRunner) {
			return ((LoadRunner) element).getName();
		}

		else{
			// Elements of any other type get an empty label.
			return "";
		}
	}

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		if (element instanceof ActionInstance || element instanceof LoadRunner) {
			ExecuteResult executeResult = null;
			String name = null;
			if (element instanceof ActionInstance) {
				ActionInstance actionInstance = (ActionInstance) element;
				executeResult = actionInstance.getExecuteResult();
				name = actionInstance.getName();
			} else {
				LoadRunner loadRunner = (LoadRunner) element;
				executeResult = loadRunner.getExecuteResult();
				name = loadRunner.getName();
			}
			if (cell.getColumnIndex() == 0) {
				cell.setText(name);
			} else if (cell.getColumnIndex() == 1) {
				cell.setText(executeResult.getState().getTitle());
			} else if (cell.getColumnIndex() == 2) {
				// Column 2 shows the last run's time, which is -1 while unset, running or failed.
				cell.setText(executeResult.getExecuteTime() + "");
			} else if (cell.getColumnIndex() == 3) {
				cell.setText(executeResult.getTotalCount() + "/" + executeResult.getFailCount());
			} else if (cell.getColumnIndex() == 4) {
				// Averages over the successful attempts: 5 attempts with 1 failure and 2000 ms in
				// total give 500, and -1 is shown if none succeeded.
				int count = executeResult.getTotalCount() - executeResult.getFailCount();
				cell.setText(((count == 0 ? -1 : executeResult.getTotalExecuteTime() / count)) + "");
			} else if (cell.getColumnIndex() == 5) {
				cell.setText(executeResult.getMaxExecuteTime() + "");
			}
			// The foreground follows the state: blue while executing, green on success, red on
			// failure and the default color for NA.
			if (executeResult.getState() == ExecuteState.EXECUTING) {
				cell.setForeground(BLUE);
			} else if (executeResult.getState() == ExecuteState.SUCCESS) {
				cell.setForeground(GREEN);
			} else if (executeResult.getState() == ExecuteState.FAILURE) {
				cell.setForeground(RED);
			} else {
				cell.setForeground(null);
			}
		} else {
			// Other elements fall back to the plain label provider.
			super.update(cell);
		}
	}
}
