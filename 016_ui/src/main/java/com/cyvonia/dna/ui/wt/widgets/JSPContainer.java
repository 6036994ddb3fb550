/*
 * A Browser that shows JSP pages. It turns a path into a dispatch URL tied to the current login
 * session and loads that URL with setURL.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.util.StringUtils;

/**
 * JSPContainer是Browser的子类，用于显示JSP页面。
 * <p>
 * setJspPath前需要先设置setEncoding。
 * </p>
 */
public class JSPContainer extends Browser {
    
    private String encoding;

    public JSPContainer(Composite parent) {
        super(parent);
    }
    
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }
    
    /**
     * Uses the UI-thread form of the URL.
     */
    public void setJspPath(String jspPath) {
        setJspPath(jspPath, true);
    }
    
    public void setJspPath(String jspPath, boolean mainThread) {
        // A null or empty path is ignored and the current URL stays. The encoding field is read at
        // this moment.
        if (!StringUtils.isEmpty(jspPath)) {
            setURL(getDispathUrl(getParent().getContext(), jspPath, mainThread, this.encoding));
        }
    }
    
    public static final String getDispathUrl(Context context, String path) {
        return getDispathUrl(context, path, true);
    }
    
    public static final String getDispathUrl(Context context, String path, boolean mainThread) {
        return getDispathUrl(context, path, mainThread, null);
    }
    
    public static final String getDispathUrl(Context context, String path, boolean mainThread, String encoding) {
        // A path without a leading "/" throws IllegalArgumentException. The URL is the context
        // path, then "/dna4jsp/", the encoding (UTF-8 when empty), a thread segment,
        // sessionID_verificationCode and the path. For example, "/a.jsp" on the main thread gives
        // <context>/dna4jsp/UTF-8/uithread/<id>_<code>/a.jsp.
        if (!path.startsWith("/")) { throw new IllegalArgumentException(); }
        if (StringUtils.isEmpty(encoding)) {
            encoding = "UTF-8";
        }
        // context.getLogin() must return a Session for this cast to work.
        Session session = (Session) context.getLogin();
        return ServerUrl.getContextPath() + "/dna4jsp/" + encoding + (mainThread ? "/uithread/" : "/workthread/") + session.getID() + "_" + session.getVerificationCode() + path;
    }

}
