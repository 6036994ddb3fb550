/*
 * Reads JavaScript global variables from the page shown in an embedded SWT browser by walking the
 * Windows OLE automation tree. It goes from the browser root's Document property to that
 * document's parentWindow, then reads a named property on the window. Each step resolves a name to
 * a dispatch id before reading the property.
 */
package com.cyvonia.dna.ui.robot.application.lr;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;

import com.cyvonia.dna.ui.swtbridge.BrowserUtils;

// 嵌入式Browser
public class InlineBrowser extends Browser {
    public InlineBrowser(Composite parent, int style) {
        super(parent, style);
    }

    // 读取Javascript变量
    public String getSwapData(String name) throws Throwable {
        // getObject returns null when the variable is unset or empty, and getString on that null
        // throws here; callers catch it as a Throwable.
        return this.getObject(this.getWindow().getAutomation(), name).getString();
    }

    // 取得整个窗口
    private Variant getWindow() throws Exception {
        Variant document = this.getObject(BrowserUtils.getBrowserRoot(this), "Document");
        return this.getObject(document.getAutomation(), "parentWindow");
    }

    // 读取OLE对象的属性值，属性为空时返回null
    private Variant getObject(OleAutomation object, String name) throws Exception {
        // Names are resolved afresh on every read, and nothing is cached between calls.
        int dispIdMember = getIdOfName(object, name);
        Variant pVarResult = object.getProperty(dispIdMember);
        if (pVarResult != null && pVarResult.getType() != OLE.VT_EMPTY)
            return pVarResult;
        return null;
    }

    private int getIdOfName(OleAutomation object, String name) throws Exception {
        int[] dispIds = object.getIDsOfNames(new String[] { name });
        // A null or empty id array raises a checked Exception whose message ends with the property
        // name.
        if (dispIds != null && dispIds.length != 0)
            return dispIds[0];
        throw new Exception("\u65e0\u6cd5\u627e\u5230\u6807\u8bc6" + name);
    }

    // 复写该方法，允许继承SWT组件
    protected void checkSubclass() {

    }
}
