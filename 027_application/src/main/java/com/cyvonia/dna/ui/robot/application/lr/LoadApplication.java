/*
 * Builds the load-test screen inside the platform's body area: a console tab whose toolbar drives
 * record, import, export and execution, and a tab holding an InlineBrowser used for recording.
 * create() parses host, port and entry name from the platform URL, and the record URL and channel
 * manager reuse them. The console's data area is meant to hold one LoadConfigurationPage as its
 * first child. The record and import handlers dispose that child before building a replacement.
 * The loadConfigurationPage field points at the last editable page, which prepare and export read.
 */
package com.cyvonia.dna.ui.robot.application.lr;

import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.robot.application.lr.actions.Action;
import com.cyvonia.dna.ui.robot.application.lr.actions.AssembleAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.InitAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.RequestAction;
import com.cyvonia.dna.ui.robot.application.lr.actions.ThinkAction;
import com.cyvonia.dna.ui.robot.application.lr.exec.ChannelFactoryManager;
import com.cyvonia.dna.ui.robot.application.lr.exec.ExecuteWindow;
import com.cyvonia.dna.ui.robot.application.lr.record.RecordListServiceInvoker;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class LoadApplication {
    /**
     * Set only by record-finish and import; the disabled placeholder pages are never stored here.
     */
    private LoadConfigurationPage loadConfigurationPage;
    /**
     * Created in create() from host and port and handed to every ExecuteWindow.
     */
    private ChannelFactoryManager channelFactoryManager;
    private String host;
    private int port;
    /**
     * The platform URL argument cut at its first '/', used in the record URL and passed to
     * ExecuteWindow.
     */
    private String entryName;
    private InlineBrowser browser;
    private IDNAPlatform platform;
    private TabFolder tabFolder;

    /**
     * Building happens in the constructor, so the platform's body area is cleared and rebuilt as
     * soon as an instance exists.
     */
    public LoadApplication(IDNAPlatform platform) {
        this.platform = platform;
        this.create();
    }

    private void create() {
        Composite bodyArea = this.platform.getDNAPlatformUI().getBodyArea();

        // Existing children of the shared body area are disposed so this screen replaces whatever
        // was shown.
        Control[] controls = bodyArea.getChildren();
        if (controls != null) {
            for (Control control : controls)
                control.dispose();
        }

        tabFolder = new TabFolder(bodyArea, SWT.NONE);

        {
            TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
            tabItem.setText("控制台");
            Composite composite = new Composite(tabFolder, SWT.NONE);
            tabItem.setControl(composite);
            this.createLoadRunnerTab(composite);
        }

        {
            TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
            tabItem.setText("程序界面");
            // Parented to the tab folder because a TabItem's control must be a child of its
            // folder.
            browser = new InlineBrowser(tabFolder, SWT.NONE);
            tabItem.setControl(browser);
            browser.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        }
        bodyArea.layout();

        // 地址&入口名称
        String urlHostInfo = this.platform.getURL().getHostInfo();
        // Example: argument 'orders/list' becomes 'orders'; a '/' at position 0 is not cut because
        // only index > 0 trims, and a null argument stays null.
        this.entryName = this.platform.getURL().getArgument();
        if (this.entryName != null) {
            int index = this.entryName.indexOf('/');
            if (index > 0)
                this.entryName = this.entryName.substring(0, index);
        }

        // Host info must look like host;port, e.g. 'localhost;9000' gives host 'localhost' and
        // port 9000; without ';' indexOf gives -1 and substring throws, and a non-numeric port
        // makes parseInt throw.
        int index = urlHostInfo.indexOf(";");
        this.host = urlHostInfo.substring(0, index);
        this.port = Integer.parseInt(urlHostInfo.substring(index + 1));

        // Disposes any manager left from an earlier build before the new one replaces it.
        if (this.channelFactoryManager != null)
            this.channelFactoryManager.dispose();

        // 新建通道连接
        this.channelFactoryManager = new ChannelFactoryManager(this.host, this.port);
    }

    private void createLoadRunnerTab(Composite area) {
        GridLayout layout = new GridLayout();
        area.setLayout(layout);

        new Label(area, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        ToolBar toolBar = new ToolBar(area, SWT.NONE);
        toolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        final ToolItem importItem = new ToolItem(toolBar, SWT.BORDER);
        importItem.setText("导入");
        final ToolItem recordItem = new ToolItem(toolBar, SWT.BORDER);
        recordItem.setText("开始录制");
        new ToolItem(toolBar, SWT.SEPARATOR);
        final ToolItem prepareItem = new ToolItem(toolBar, SWT.BORDER);
        prepareItem.setText("准备执行");
        // Prepare and export start disabled because no page with actions exists yet.
        prepareItem.setEnabled(false);
        final ToolItem exportItem = new ToolItem(toolBar, SWT.BORDER);
        exportItem.setText("导出");
        exportItem.setEnabled(false);

        new Label(area, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        final Composite dataArea = new Composite(area, SWT.NONE);
        dataArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        FillLayout fillLayout = new FillLayout();
        fillLayout.marginWidth = 0;
        fillLayout.marginHeight = 0;
        dataArea.setLayout(fillLayout);
        // A disabled placeholder with no actions fills the data area so the first handler run has
        // a child to dispose.
        new LoadConfigurationPage(dataArea, null, 0, 0, "").setEnabled(false);

        recordItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The current page goes first; each branch below then builds its own replacement.
                dataArea.getChildren()[0].dispose();

                // The button's own label holds the recording state: the finish-recording text
                // means a session is running, so this branch ends it and the else branch starts
                // one.
                if (recordItem.getText().equals("完成录制")) {

                    try {
                        // The browser is disabled before the session id is read, so the recorded
                        // page takes no more input.
                        browser.setEnabled(false);
                        recordItem.setText("开始录制");
                        // The id comes from the page's JavaScript global _sessionId; if it is
                        // missing, empty or not numeric, the exception reaches the catch below and
                        // is shown in an error dialog.
                        long sessionId = Long.parseLong(browser.getSwapData("_sessionId"));
                        RecordListServiceInvoker invoker = new RecordListServiceInvoker(sessionId);
                        // The actions are read right after blockExec returns, so this relies on
                        // the invoker having finished by then.
                        platform.getInvokerExecutor().blockExec(invoker, new Runnable[0]);
                        Action[] actions = invoker.getActions();
                        // Recorded actions get default parameters of 10 users and a rampup of 2,
                        // with empty user arguments.
                        loadConfigurationPage = new LoadConfigurationPage(dataArea, actions, 10, 2, "");
                        // Prepare and export are enabled only when the recording returned at least
                        // one action.
                        if (actions != null && actions.length > 0) {
                            prepareItem.setEnabled(true);
                            exportItem.setEnabled(true);
                        }
                    } catch (Throwable t) {
                        MessageDialog.openError(Display.getCurrent().getActiveShell(), "错误", t.getMessage());
                        t.printStackTrace();
                    }

                }
                else {
                    browser.setEnabled(true);
                    LoadApplication.this.browser.setUrl("http://" + host + ":" + port + "/dnaserver/handle?recordRequest=true&entryName=" + entryName);
                    LoadApplication.this.tabFolder.setSelection(1);
                    recordItem.setText("完成录制");
                    // Prepare and export stay disabled while recording, so the field still
                    // pointing at the old page cannot be used until a new page replaces it.
                    prepareItem.setEnabled(false);
                    exportItem.setEnabled(false);
                    new LoadConfigurationPage(dataArea, null, 0, 0, "").setEnabled(false);
                }
                // Relayout so the newly created page is sized inside the fill layout.
                dataArea.layout();
            }
        });

        prepareItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Prepare is enabled only after record or import built a page with actions, so the
                // field is set here. The window receives that page's current actions and
                // parameters plus the shared channel manager.
                ExecuteWindow executeWindow = new ExecuteWindow(Display.getCurrent().getActiveShell(),
                        entryName,
                        loadConfigurationPage.getActions(),
                        loadConfigurationPage.getUserCount(),
                        loadConfigurationPage.getRampup(),
                        loadConfigurationPage.getUserArguments(),
                        channelFactoryManager);
                executeWindow.open();
            }
        });

        importItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog fd = new FileDialog(Display.getCurrent().getActiveShell(), SWT.OPEN);
                String path = fd.open();
                // A cancelled dialog returns null and leaves everything as it was.
                if (path == null)
                    return;

                try {
                    File file = new File(path);
                    RandomAccessFile raf = new RandomAccessFile(path, "rw");
                    String content = null;
                    try {
                        // The whole file is read into one buffer sized from its length and decoded
                        // with the default charset, the same charset export encodes with.
                        byte[] bytes = new byte[(int) file.length()];
                        raf.read(bytes);
                        content = new String(bytes);
                    } finally {
                        raf.close();
                    }
                    // Expected JSON: an object with an 'actions' array plus 'user-count', 'rampup'
                    // and 'user-arguments'; a missing key makes the json library throw, which
                    // sends control to the catch.
                    JSONObject dataObject = new JSONObject(content);

                    JSONArray array = dataObject.getJSONArray("actions");
                    Action[] actions = new Action[array.length()];
                    for (int i = 0; i < actions.length; i++) {
                        JSONObject actionObj = array.getJSONObject(i);
                        // Type codes are 0 init, 1 think with a 'time' value, 2 assemble and 3
                        // request, the same codes export writes.
                        int type = actionObj.getInt("type");
                        if (type == 0)
                            actions[i] = new InitAction();
                        else if (type == 1)
                            actions[i] = new ThinkAction(actionObj.getInt("time"));
                        else if (type == 2)
                            actions[i] = new AssembleAction();
                        else if (type == 3) {
                            RequestAction action = new RequestAction();
                            // A request needs 'name', while its three data fields are optional and
                            // stay unset when absent.
                            action.setTaskName(actionObj.getString("name"));
                            if (actionObj.has("request-data"))
                                action.setRequestData(actionObj.getString("request-data"));
                            if (actionObj.has("response-data"))
                                action.setResponseData(actionObj.getString("response-data"));
                            if (actionObj.has("key-data"))
                                action.setKeyData(actionObj.getString("key-data"));

                            actions[i] = action;
                        }
                    }

                    int userCount = dataObject.getInt("user-count");
                    int rampup = dataObject.getInt("rampup");
                    String userArguments = dataObject.getString("user-arguments");

                    // The old page is disposed only after the whole file parsed, so a bad file is
                    // handled by the catch.
                    dataArea.getChildren()[0].dispose();
                    loadConfigurationPage = new LoadConfigurationPage(dataArea, actions, userCount, rampup, userArguments);
                    if (actions != null && actions.length > 0) {
                        prepareItem.setEnabled(true);
                        exportItem.setEnabled(true);
                    }
                } catch (Throwable t) {
                    // On any failure prepare and export are disabled and the current page is
                    // swapped for a disabled empty placeholder.
                    prepareItem.setEnabled(false);
                    exportItem.setEnabled(false);
                    dataArea.getChildren()[0].dispose();
                    new LoadConfigurationPage(dataArea, null, 0, 0, "").setEnabled(false);
                }
                // The browser is disabled after an import whether or not it succeeded.
                browser.setEnabled(false);
                dataArea.layout();
            }
        });

        exportItem.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog fd = new FileDialog(
                        Display.getCurrent().getActiveShell(), SWT.SAVE);
                String path = fd.open();
                if (path == null)
                    return;

                try {
                    JSONObject dataObject = new JSONObject();

                    JSONArray array = new JSONArray();
                    // Reads the page's live list, so inserts, deletes and edits made on the page
                    // are exported.
                    Action[] actions = loadConfigurationPage.getActions();
                    if (actions != null)
                        for (int i = 0; i < actions.length; i++) {
                            JSONObject actionObj = new JSONObject();
                            // Each action class maps back to its import type code; 'name' is
                            // written from toString(), which import feeds into setTaskName.
                            if (actions[i] instanceof InitAction)
                                actionObj.put("type", 0);
                            else if (actions[i] instanceof ThinkAction) {
                                actionObj.put("type", 1);
                                actionObj.put("time", ((ThinkAction) actions[i]).getTime());
                            } else if (actions[i] instanceof AssembleAction)
                                actionObj.put("type", 2);
                            else if (actions[i] instanceof RequestAction) {
                                actionObj.put("type", 3);
                                actionObj.put("request-data", ((RequestAction) actions[i]).getRequestData());
                                actionObj.put("response-data", ((RequestAction) actions[i]).getResponseData());
                                actionObj.put("key-data", ((RequestAction) actions[i]).getKeyData());
                                actionObj.put("name", ((RequestAction) actions[i]).toString());
                            }
                            array.put(actionObj);
                        }
                    dataObject.put("actions", array);

                    dataObject.put("user-count", loadConfigurationPage.getUserCount());
                    dataObject.put("rampup", loadConfigurationPage.getRampup());
                    dataObject.put("user-arguments", loadConfigurationPage.getUserArguments());

                    RandomAccessFile raf = new RandomAccessFile(path, "rw");
                    try {
                        // 覆盖已有文件时清除旧内容
                        raf.setLength(0);
                        // Encoded with the default charset, which the import path decodes with.
                        raf.write(dataObject.toString().getBytes());
                    } finally {
                        raf.close();
                    }

                } catch (Throwable t) {
                    // Any failure while building or writing ends the handler with no message
                    // shown.
                    return;
                }
            }
        });
    }
}
