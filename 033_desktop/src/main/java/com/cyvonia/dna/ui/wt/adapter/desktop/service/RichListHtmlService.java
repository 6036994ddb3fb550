/*
 * Serves a fixed HTML page that acts as the host document for a rich list. The page brings styles
 * for links, body, tables and cells, and script functions that record an action in window
 * properties and put the marker '_action_' into window.status. Its body starts empty, and content
 * arrives later through window.setContent. A shared INSTANCE and the id "richlist-html" identify
 * the service, and its output is never cached.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop.service;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.Service;

import java.io.PrintWriter;

public class RichListHtmlService implements Service {

    public static final RichListHtmlService INSTANCE = new RichListHtmlService();

    public static final String SERVICE_ID = "richlist-html";

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    @Override
    public boolean canCache(Channel channel) {
        return false;
    }

    @Override
    public void handle(Channel channel) throws Throwable {
        PrintWriter out = channel.getWriter();
        // The content type is set before any of the body is written.
        channel.setContentType("text/html");
        out
                .println("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">"); //$NON-NLS-1$
        out.println("<html>"); //$NON-NLS-1$
        out.println("<head>"); //$NON-NLS-1$
        out.println("<style>"); //$NON-NLS-1$
        out
                .println("a {font-family:\"\u5b8b\u4f53\";color: #666666; TEXT-DECORATION: none}");
        out
                .println("a:hover {font-family:\"\u5b8b\u4f53\";color: #666666; TEXT-DECORATION: none}");
        out
                .println("body {font-family:\"\u5b8b\u4f53\";font-size:9pt;}");
        out
                .println("table {font-size:9pt;}");
        out
                .println("td {padding-top: 3px;white-space: nowrap;overflow: hidden;text-overflow: ellipsis;align:center;}");
        out.println("");
        out.println("");
        out.println("");
        out.println("");
        out.println("");
        out.println("</style>"); //$NON-NLS-1$
        out.println("<script>"); //$NON-NLS-1$
        // A click stores the action type and item id on window first, then sets window.status, so
        // both values are already there when the status changes.
        out.println("\tfunction handleClick(id) {");//$NON-NLS-1$
        out.println("\t\twindow.actionType = 'itemClick';");//$NON-NLS-1$
        out.println("\t\twindow.itemId = id;");//$NON-NLS-1$
        out.println("\t\twindow.status = '_action_';");//$NON-NLS-1$
        out.println("\t}");//$NON-NLS-1$
        // Reports an 'init' action through the same window.status marker; the body's onload calls
        // it.
        out.println("\tfunction handleInit() {");//$NON-NLS-1$
        out.println("\t\twindow.actionType = 'init';");//$NON-NLS-1$
        out.println("\t\twindow.status = '_action_';"); //$NON-NLS-1$
        out.println("\t}"); //$NON-NLS-1$
        // Swaps the whole body markup for the given string, replacing whatever was shown before.
        out.println("\twindow.setContent = function(content) {"); //$NON-NLS-1$
        out.println("\t\tdocument.body.innerHTML = content;"); //$NON-NLS-1$
        out.println("\t};"); //$NON-NLS-1$
        out.println("</script>"); //$NON-NLS-1$
        out.println("</head>"); //$NON-NLS-1$
        out
                .println("<body onload=\"handleInit();\" style=\"margin:0px;\" scroll=no>"); //$NON-NLS-1$
        out.println("</body></html>"); //$NON-NLS-1$
    }
}
