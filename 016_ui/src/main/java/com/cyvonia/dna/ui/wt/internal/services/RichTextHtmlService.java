/*
 * Serves an editable HTML page for the rich text element named by the request's "eid" parameter.
 * handle looks the element up in the channel's UI container between active(false) and deactive. It
 * writes a page whose script turns on design mode and defines execCommand and window.setContent,
 * with the element's current content as the body. When the client's browser-type property is "ie",
 * extra script saves the selection on every change and reselects it before each command.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientInfo;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.wt.internal.elements.RichTextElement;

public class RichTextHtmlService extends UIService {

    /**
     * One shared instance; handle keeps nothing in fields and reads everything from the channel it
     * is given.
     */
    public static final RichTextHtmlService INSTANCE = new RichTextHtmlService();

    public static final String SERVICE_ID = "richtext-html";

    @Override
    public String getId() {
        return SERVICE_ID;
    }

    /**
     * The page embeds the element's current content, so a cached response would show old text.
     */
    @Override
    public boolean canCache(final Channel channel) {
        return false;
    }

    @Override
    public void handle(final UIChannel channel) throws Throwable {
        final UIContainer container = channel.getUIContainer();
        final ClientInfo clientInfo = container.getClientInfo();
        // equalsIgnoreCase returns false for a null argument, so a client without this property
        // gets the non-IE script.
        final boolean isIE = "ie".equalsIgnoreCase(clientInfo
                .getProperty("browser-type"));
        channel.setContentType("text/html");
        final String eid = channel.getParameter("eid");
        try {
            // Activation sits inside the try so the finally block runs deactive even when the
            // lookup, the cast or the write throws.
            container.active(false);
            // The cast throws ClassCastException if the element is not a RichTextElement; the
            // exception propagates after deactive has run.
            final RichTextElement element = (RichTextElement) container
                    .getUIElementByEid(eid);
            final StringBuffer htmlBuffer = new StringBuffer();
            htmlBuffer.append("<html style=\"width:100%;height:100%;\">\r\n");
            htmlBuffer.append("<script>\r\n");
            htmlBuffer.append("\t" + "\r\n");
            htmlBuffer
                    .append("\tfunction execCommand(command,value) {" + "\r\n");
            // Under IE the range stored by saveSelection is reselected first, so the command acts
            // on the user's last selection.
            if (isIE)
                htmlBuffer.append("\t\trestoreSelection();" + "\r\n");
            htmlBuffer.append("\t\tdocument.body.focus();" + "\r\n");
            htmlBuffer
                    .append("\t\tdocument.execCommand(command,false,value);"
                            + "\r\n");
            htmlBuffer.append("\t\tdocument.body.focus();" + "\r\n");
            htmlBuffer.append("\t}" + "\r\n");
            if (isIE) {
                htmlBuffer.append("\tvar selection;" + "\r\n");
                htmlBuffer.append("\tfunction saveSelection() {" + "\r\n");
                htmlBuffer
                        .append(" \t\tselection = document.selection.createRange();"
                                + "\r\n");
                htmlBuffer.append("\t}" + "\r\n");
                htmlBuffer.append("\tfunction restoreSelection() {" + "\r\n");
                htmlBuffer.append("\t\tif(selection)selection.select();"
                        + "\r\n");
                htmlBuffer.append("\t}" + "\r\n");
            }
            htmlBuffer.append("\tfunction init() {" + "\r\n");
            htmlBuffer.append("\t\tdocument.designMode=\"On\";" + "\r\n");
            if (isIE)
                htmlBuffer
                        .append("\t\tdocument.onselectionchange = saveSelection;"
                                + "\r\n");
            htmlBuffer.append("\t}" + "\r\n");
            htmlBuffer.append("\twindow.setContent = function(content) {"
                    + "\r\n");
            htmlBuffer.append("\t\tdocument.body.innerHTML = content;" + "\r\n");
            htmlBuffer.append("\t};" + "\r\n");
            htmlBuffer.append("</script>\r\n");
            htmlBuffer
                    .append("<body onload=\"init();\" contentEditable=true style=\"margin:0px;\">");
            // Inserted as raw markup; setContent can later replace the body in place without
            // reloading the page.
            htmlBuffer.append(element.getContent());
            htmlBuffer.append("</body></html>");
            channel.getWriter().write(htmlBuffer.toString());
        } finally {
            container.deactive();
        }
    }
}
