/*
 * Shows a list of load-test actions next to insert, edit and delete buttons, with spinners and a
 * text box for user count, per-second start rate and user arguments. actionList and the list
 * widget are kept parallel: row i shows actionList.get(i).toString(), and every insert, delete or
 * refresh changes both at the same index. After each change handleListSelectionChanged recomputes
 * which buttons apply to the selected row. The getters read the live list and widgets, so callers
 * get the user's current edits.
 */
package com.cyvonia.dna.ui.robot.application.lr;

import com.cyvonia.dna.ui.robot.application.util.Utility;
import com.cyvonia.dna.ui.robot.application.lr.actions.Action;
import com.cyvonia.dna.ui.robot.application.lr.actions.AssembleAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.RequestAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.ThinkAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class LoadConfigurationPage extends Composite {
    /**
     * Model behind listControl; its indices match the widget's rows.
     */
    private List<Action> actionList = new ArrayList<Action>();
    private Spinner spinner1;
    private Spinner spinner2;
    private Text text;
    private org.eclipse.swt.widgets.List listControl;
    private Button button1, button2, button3, button4;

    public LoadConfigurationPage(Composite parent, Action[] actions, int userCount, int rampup, String userArguments) {
        super(parent, SWT.NONE);

        if (actions != null) {
            for (Action action : actions) {
                // 过滤录制结果
                if (action instanceof RequestAction) {
                    String requestData = ((RequestAction) action).getRequestData();
                    if (requestData == null || requestData.trim().length() == 0)
                        continue;
                }
                actionList.add(action);
            }
        }

        GridLayout gl = new GridLayout();
        gl.verticalSpacing = 10;
        this.setLayout(gl);

        gl = new GridLayout();
        gl.numColumns = 2;
        Group group = new Group(this, SWT.NONE);
        group.setBackground(group.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        group.setText("请求列表：");
        group.setLayout(gl);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.heightHint = 250;
        group.setLayoutData(gd);

        listControl = new org.eclipse.swt.widgets.List(group, SWT.H_SCROLL | SWT.V_SCROLL);
        Utility.setBorder(listControl, 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY), 1);
        if (actionList != null) {
            for (int i = 0; i < actionList.size(); i++) {
                Action action = actionList.get(i);
                listControl.add(action.toString());
            }
        }
        listControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite buttonArea = new Composite(group, SWT.NONE);
        gd = new GridData(GridData.FILL_VERTICAL);
        gd.widthHint = 100;
        buttonArea.setLayoutData(gd);
        RowLayout rl = new RowLayout(SWT.VERTICAL);
        rl.fill = true;
        buttonArea.setLayout(rl);

        button1 = new Button(buttonArea, SWT.PUSH);
        button1.setText(" 插入思考点 ");
        button2 = new Button(buttonArea, SWT.PUSH);
        button2.setText(" 插入集结点 ");
        button3 = new Button(buttonArea, SWT.PUSH);
        button3.setText(" 编   辑 ");
        button4 = new Button(buttonArea, SWT.PUSH);
        button4.setText(" 删   除 ");

        // All buttons stay disabled until a row is selected and handleListSelectionChanged enables
        // the ones that fit it.
        button1.setEnabled(false);
        button2.setEnabled(false);
        button3.setEnabled(false);
        button4.setEnabled(false);

        button1.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Insert is enabled only for index 1 or above, so the think point goes in at the
                // selected position and pushes the request down: with row 3 selected, the think
                // takes row 3, the request moves to 4, and row 3 stays selected.
                int index = listControl.getSelectionIndex();
                Action action = new ThinkAction(1000);
                actionList.add(index, action);
                listControl.add(action.toString(), index);
                listControl.select(index);
                // The selection is now a think row, so insert and edit switch off and delete
                // switches on.
                handleListSelectionChanged(listControl, button1, button2, button3, button4);
            }
        });
        button2.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                int index = listControl.getSelectionIndex();
                Action action = new AssembleAction();
                // Same insertion as the think button, with an assemble point.
                actionList.add(index, action);
                listControl.add(action.toString(), index);
                listControl.select(index);
                handleListSelectionChanged(listControl, button1, button2, button3, button4);
            }
        });
        button3.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                int index = listControl.getSelectionIndex();
                // Edit is enabled only on request rows; a think row returns here and any other
                // type does nothing.
                Action action = actionList.get(index);
                if (action instanceof ThinkAction)
                    return;
                if (action instanceof RequestAction) {
                    // The window receives the live list, the index and this page;
                    // notifyActionInfoUpdated is the page's method for redrawing one row.
                    RequestActionEditWindow window = new RequestActionEditWindow(LoadConfigurationPage.this.getShell(), actionList, index, LoadConfigurationPage.this);
                    window.open();
                }
            }
        });
        button4.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                int index = listControl.getSelectionIndex();
                // Both copies lose the row at the same index, and selecting that index picks the
                // row that moved up. After deleting the last row the index is past the end,
                // List.select ignores it, and the -1 selection disables all four buttons.
                actionList.remove(index);
                listControl.remove(index);
                listControl.select(index);
                handleListSelectionChanged(listControl, button1, button2, button3, button4);
            }
        });

        listControl.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleListSelectionChanged(listControl, button1, button2, button3, button4);
            }
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        gl = new GridLayout();
        gl.marginHeight = 10;
        gl.marginWidth = 5;
        gl.verticalSpacing = 6;
        gl.numColumns = 4;
        group = new Group(this, SWT.NONE);
        group.setBackground(group.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        group.setText("压力参数：");
        group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        group.setLayout(gl);

        Label label = new Label(group, SWT.NONE);
        label.setText("用户数量：");
        spinner1 = new Spinner(group, SWT.NONE);
        spinner1.setMinimum(1);
        spinner1.setMaximum(2000);
        spinner1.setSelection(userCount);
        Utility.setBorder(spinner1, 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY), 1);

        label = new Label(group, SWT.NONE);
        label.setText("   每秒启动：");
        spinner2 = new Spinner(group, SWT.NONE);
        spinner2.setMinimum(1);
        spinner2.setMaximum(100);
        spinner2.setSelection(rampup);
        Utility.setBorder(spinner2, 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY), 1);

        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 4;
        label = new Label(group, SWT.NONE);
        label.setText("用户参数：");
        label.setLayoutData(gd);

        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 4;
        text = new Text(group, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        Utility.setBorder(text, 1, Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY), 1);
        text.setLayoutData(gd);
        text.setText(userArguments);
    }

    /**
     * Only the visible row is rewritten and actionList is not touched, so the action at index must
     * already be the updated one; the row is removed and re-added to refresh its text, then
     * selection and buttons are restored.
     */
    public void notifyActionInfoUpdated(int index, Action action) {
        listControl.remove(index);
        listControl.add(action.toString(), index);
        listControl.select(index);
        handleListSelectionChanged(listControl, button1, button2, button3, button4);
    }

    private void handleListSelectionChanged(org.eclipse.swt.widgets.List listControl, Button button1, Button button2, Button button3, Button button4) {
        // getSelectionIndex returns -1 when nothing is selected; each condition tests the index
        // before calling actionList.get, so -1 disables every button without an out-of-range
        // lookup.
        int index = listControl.getSelectionIndex();
        // Insert applies to a request at row 1, or to a later request whose previous row is also a
        // request, so an inserted point always lands directly before a request. Example: in [init,
        // request A, think, request B], selecting A at 1 enables insert, but selecting B at 3 does
        // not because the row before it is a think.
        button1.setEnabled((index == 1 && actionList.get(index) instanceof RequestAction) || (index > 1 && actionList.get(index) instanceof RequestAction && actionList.get(index - 1) instanceof RequestAction));
        button2.setEnabled((index == 1 && actionList.get(index) instanceof RequestAction) || (index > 1 && actionList.get(index) instanceof RequestAction && actionList.get(index - 1) instanceof RequestAction));
        // Edit applies only to request rows after row 0.
        button3.setEnabled(index > 0 && actionList.get(index) instanceof RequestAction);
        // Delete applies only to think and assemble points, so requests cannot be removed here.
        button4.setEnabled(index >= 0 && (actionList.get(index) instanceof ThinkAction || actionList.get(index) instanceof AssembleAction));
    }

    /**
     * Returns a new array, so later list changes do not alter it, though the Action objects
     * themselves are shared.
     */
    public Action[] getActions() {
        return actionList.toArray(new Action[0]);
    }

    /**
     * The spinner keeps this within 1 to 2000.
     */
    public int getUserCount() {
        return spinner1.getSelection();
    }

    /**
     * Value of the per-second start spinner, kept within 1 to 100.
     */
    public int getRampup() {
        return spinner2.getSelection();
    }

    public String getUserArguments() {
        return text.getText();
    }
}
