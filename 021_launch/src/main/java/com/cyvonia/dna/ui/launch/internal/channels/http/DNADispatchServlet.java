/*
 * Serves /dna4jsp/ requests by forwarding them, inside the DNA context of the caller's session, to
 * a page path carried in the URI. doService reads a charset, a thread marker, a
 * sessionId_verificationCode pair and the target path from the URI segments, then checks the
 * session id with SessionChecker. It runs the forward through
 * ChannelServerUtil.execContextRunnable, between dispatcher start and end events. A
 * ServerException code goes back to the client as a header or a script call; other failures are
 * logged and rethrown.
 */
package com.cyvonia.dna.ui.launch.internal.channels.http;

import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.ServerException;
import com.cyvonia.dna.ui.launch.internal.channels.ChannelServerUtil;
import com.cyvonia.dna.ui.wt.events.ServletDispatcherEndEvent;
import com.cyvonia.dna.ui.wt.events.ServletDispatcherStartEvent;
import com.cyvonia.util.StringUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class DNADispatchServlet
 * servlet的地址: /dna4jsp/*
 */
public class DNADispatchServlet extends HttpServlet {

    private static final long serialVersionUID = -2703879687720837662L;

    /**
     * @see HttpServlet#HttpServlet()
     */
    public DNADispatchServlet() {
        super();
    }

    /**
     * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse
     * response)
     */
    protected void doGet(HttpServletRequest request,
            HttpServletResponse response)
            throws IOException, ServletException {
        doService(request, response);
    }

    /**
     * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse
     * response)
     */
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response)
            throws IOException, ServletException {
        doService(request, response);
    }

    private void doService(final HttpServletRequest request,
            final HttpServletResponse response)
            throws IOException, ServletException {
        try {
            // Strips the context path plus "/dna4jsp/". With context path "/ctx" the prefix is 13
            // characters long, so "/ctx/dna4jsp/GBK/uithread/12_34/page/a.jsp" leaves
            // "GBK/uithread/12_34/page/a.jsp".
            int shortCutDNAjspLength = (request.getContextPath() + "/dna4jsp/").length();
            final String[] paths = StringUtils.split(
                    request.getRequestURI().substring(shortCutDNAjspLength),
                    "/");

            // Segment 0 is the charset for both request and response, and it is set before any
            // parameter is read.
            request.setCharacterEncoding(paths[0]);
            response.setCharacterEncoding(paths[0]);

            final boolean mainThread = "uithread".equals(paths[1]);
            final String[] strs = StringUtils.split(paths[2], "_");

            final StringBuffer target = new StringBuffer();
            // Segments from index 3 on form the target, each prefixed with "/", so the example
            // gives "/page/a.jsp". With no query string, the appended text is "?null".
            for (int i = 3; i < paths.length; i++) {
                target.append("/").append(paths[i]);
            }
            target.append("?").append(request.getQueryString());
            final String targetUrl = target.toString();

            // Segment 2 is "sessionId_verificationCode". A missing segment or a non-numeric part
            // throws here and ends in the outer catch as a logged RuntimeException.
            long _sessionId = Long.parseLong(strs[0]);
            long _verificationCode = Long.parseLong(strs[1]);

            boolean casCheck = true;

            // A target containing "_unsafe.jsp" anywhere in its path or query skips the session-id
            // check.
            if (targetUrl.indexOf("_unsafe.jsp") != -1) {
                casCheck = false;
            }

            if (casCheck == true && !SessionChecker.checkSessionId(request, _sessionId)) {
                throw new IllegalAccessException("forbidden");
            }

            ChannelServerUtil.execContextRunnable(_sessionId,
                    _verificationCode, new ChannelServerUtil.ContextRunnable() {
                        @Override
                                public Object runWidthContext(
                                        ContextSPI context, String entryName)
                                throws Throwable {
                                try {
                                    // The context reaches the forwarded page as the "dna-context"
                                    // request attribute.
                                    request.setAttribute("dna-context",
                                            context);
                                    context.dispatch(new ServletDispatcherStartEvent());
                                    request.getRequestDispatcher(targetUrl).forward(request,
                                            response);
                                } catch (Throwable e) {
                                    context.exception(e);
                                    throw e;
                                } finally {
                                    // The end event and resolveTrans run even when the start event
                                    // or the forward throws, after context.exception has been
                                    // given the failure.
                                    context.dispatch(new ServletDispatcherEndEvent());
                                    context.resolveTrans();
                                }
                                return null;
                        }
                    }, mainThread ? null : "", true);
        } catch (Throwable e) {
            if (!(e instanceof ServerException)) {
                LogUtil.log(e);
                throw new RuntimeException(e);
            } else {
                ServerException se = (ServerException) e;
                // Requests sent with X-Requested-With: XMLHttpRequest get the code in the
                // "custom-status" header. Other requests get a script that passes the code to the
                // parent window's exception display.
                if ("XMLHttpRequest".equalsIgnoreCase(request.getHeader("x-requested-with"))) {
                    response.setHeader("custom-status", String.valueOf(se.getCode()));
                } else {
                    response.getWriter().print("<script>" +
                            "window.parent.getDNADomain()." +
                            "Display.processException(" + String.valueOf(se.getCode()) + ");"
                            + "</script>");
                }
            }
        }
    }

}
