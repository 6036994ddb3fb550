/*
 * Handles each /dnaserver request. doService applies optional Referer and URI checks, sets GBK
 * decoding, and resolves a client descriptor from uiType and appType. It wraps the exchange in an
 * HttpChannel held in Channel.currentChannelHolder, finds the requested service and settles the
 * session id, creating a new session for a UI request that brings none. The service then runs
 * through ChannelServerUtil.execContextRunnable with cache headers chosen per service; failures go
 * to the client descriptor's processExcpetion, and the finally clears the thread-local channel.
 * getRoot uses the same runner to fetch a session's main shell.
 */
package com.cyvonia.dna.ui.launch.internal.channels.http;

import com.cyvonia.dna.core.exception.UnsupportedContextKindException;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.ClientDescriptorRegistry;
import com.cyvonia.dna.ui.engine.ServerException;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.launch.http.SystemEntryServlet;
import com.cyvonia.dna.ui.launch.internal.SessionIniterImpl;
import com.cyvonia.dna.ui.launch.internal.channels.ChannelServerUtil;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.internal.UIEntryFactory;
import com.cyvonia.dna.ui.wt.widgets.Display;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpChannelServer
 * 
 */
public class HttpChannelServer extends HttpServlet {

    private static final long serialVersionUID = -3768904587551974985L;

    /* URL */

    // ServiceId
    static final String PARA_NAME_SERVICEID = "serviceId";

    // uiType
    static final String PARA_NAME_CLIENT_UI_TYPE = "uiType";

    // appType
    static final String PARA_NAME_CLIENT_APP_TYPE = "appType";

    // sessionId
    static final String PARA_NAME_SESSIONID = "sessionId";

    // verification Code
    static final String PARA_NAME_VERIFICATIONCODE = "verificationCode";

    /* URL */

    /**
     * constructor
     */
    public HttpChannelServer() {
        super();
    }

    /**
     * The doGet method of the servlet. <br>
     * 
     * This method is called when a form has its tag value method equals to get.
     * 
     * @param request
     *            the request send by the client to the server
     * @param response
     *            the response send by the server to the client
     * @throws ServletException
     *             if an error occurred
     * @throws IOException
     *             if an error occurred
     */
    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        this.doService(request, response);
    }

    /**
     * The doPost method of the servlet. <br>
     * 
     * This method is called when a form has its tag value method equals to
     * post.
     * 
     * @param request
     *            the request send by the client to the server
     * @param response
     *            the response send by the server to the client
     * @throws ServletException
     *             if an error occurred
     * @throws IOException
     *             if an error occurred
     */
    protected void doPost(HttpServletRequest request,
            HttpServletResponse response) throws IOException, ServletException {
        this.doService(request, response);
    }

    /**
     * 是否有元字符
     * 
     * @param s
     * @return
     */
    public static boolean hasMetaChar(String s) {
        // Returns true if the text contains a single or double quote or an angle bracket, so "a<b"
        // gives true; null gives false.
        if (s == null) {
            return false;
        }
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c == '\'' || c == '"' || c == '<' || c == '>') {
                return true;
            }
        }
        return false;
    }

    /**
     * service
     * @param request
     * @param response
     * @throws IOException
     * @throws ServletException
     */
    private void doService(final HttpServletRequest request,
            final HttpServletResponse response)
            throws IOException, ServletException {

        if (JWTProperty.SECURE_LEVEL > 1) {
            String refer = request.getHeader("Referer");
            if (refer != null) {
                String prefix = request.getRequestURL().substring(0, request.getRequestURL().lastIndexOf(request.getRequestURI()));
                if (!refer.startsWith(prefix.toString())) {
                    throw new IllegalArgumentException("illegal access");
                }
            }
        }

        if (SystemEntryServlet.ignoreClientRequireNtlm(request, response)) {
            return;
        }
        ServerUrl.init(request.getRequestURL().toString(), request.getContextPath());

        // 设置第一步的解析
        request.setCharacterEncoding("GBK");
        // The GBK encoding is set before the parameters below are read, so that they are decoded
        // with it.
        response.setCharacterEncoding("GBK");

        String uiType = request.getParameter(PARA_NAME_CLIENT_UI_TYPE);
        String appType = request.getParameter(PARA_NAME_CLIENT_APP_TYPE);
        final ClientDescriptor clientDescriptor = ClientDescriptorRegistry.getClientDescriptor(uiType, appType);
        // An unknown uiType/appType pair is rejected before the channel exists, outside the try
        // block.
        if (clientDescriptor == null) {
            throw new IllegalArgumentException("不能识别的客户端访问");
        }

        final String serviceId = request.getParameter(PARA_NAME_SERVICEID);
        //初始化HttpChannel
        final HttpChannel channel = new HttpChannel(request, response);
        // Building the channel parses a multipart body. The channel goes into the thread-local
        // before the try, so the finally always removes it.
        Channel.currentChannelHolder.set(channel);
        channel.setClientDescriptor(clientDescriptor);
        try {
            if (JWTProperty.SECURE_LEVEL > 0) { // 检查页面地址
                if (hasMetaChar(request.getRequestURI())
                        || hasMetaChar(request.getQueryString())) {
                    throw new IllegalArgumentException("illegal access");
                }
                // With no serviceId, or whenever an entryName is given, the entry name is tested
                // by building that entry in a throwaway context of the default session. The
                // context is disposed either way, and an entry that cannot be built rejects the
                // request.
                if (serviceId == null || request.getParameter("entryName") != null) {
                    try {
                        final ContextSPI context = getDefaultSession().newContext(false);
                        try {
                            UIEntryFactory.newEntry(context, request.getParameter("entryName"));
                        } catch (Throwable e) {
                            throw new IllegalArgumentException("illegal access");
                        } finally {
                            context.dispose();
                        }
                    } catch (UnsupportedContextKindException e) {
                        throw new ServerException(554);
                    }
                }
            }
            //返回实现class
            final Service service = ServiceRegistry.findService(channel, serviceId);
            // -1 marks a session id or verification code that was absent or not a number.
            long sessionId = -1;
            long verificationCode = -1;
            if (service instanceof UIService) {
                // 尝试获取sessionId
                try {
                    sessionId = Long.parseLong(request.getParameter(PARA_NAME_SESSIONID));
                } catch (Throwable e) {
                }
                // 尝试获取verificationCode
                try {
                    verificationCode = Long.parseLong(request.getParameter(PARA_NAME_VERIFICATIONCODE));
                } catch (Throwable e) {
                }
                if (sessionId == -1) { // 创建新的
                    // A UI request without a session id is accepted only when it names no service.
                    // It then gets a new session, whose id is registered with SessionChecker, the
                    // same check DNADispatchServlet applies later.
                    if (serviceId != null) {
                        // URL中不存在sessionId且serviceId不为空
                        throw new IllegalArgumentException("illegal access");
                    }

                    Session session = AppUtil.getDefaultApp().newSession(SessionIniterImpl.INSTANCE, new SessionInitProxyImpl(request));
                    sessionId = session.getID();
                    verificationCode = session.getVerificationCode();
                    SessionChecker.initSessionId(request, sessionId);
                } else {// 如果已经存在sessionId
                    if (JWTProperty.SECURE_LEVEL > 0 && serviceId == null) {
                        // Above secure level 0, a request with a session id but no serviceId
                        // passes only as a POST with redirect=true and a userAgent parameter.
                        if (!("true".equals(request.getParameter("redirect"))
                                && "post".equalsIgnoreCase(request.getMethod()) && request.getParameter("userAgent") != null)) {

                            // URL中存在sessionId且serviceId为空
                            throw new IllegalArgumentException("illegal access");
                        }
                    }
                }
            } else {
                // Non-UI services run in the default system session.
                sessionId = getDefaultSession().getID();
                verificationCode = getDefaultSession().getVerificationCode();
            }
            // cursessionId is a static field shared by all requests, so it holds the id of
            // whichever request set it last.
            cursessionId = sessionId;
            // 在上下文中执行
            final long sessionId2 = sessionId;
            final long verificationCode2 = verificationCode;
            // The last argument is true only for the "browser" UI type.
            ChannelServerUtil.execContextRunnable(sessionId2, verificationCode2, new ChannelServerUtil.ContextRunnable() {
                @Override
                public Object runWidthContext(ContextSPI context, String serviceId) throws Throwable {

                    // Inside the callback, serviceId is the runner's second argument, which hides
                    // the request's serviceId. The serviceId == null tests below use that
                    // argument.
                    channel.setContext(context);

                    // 针对缓存策略进行处理
                    if (service != null && service.canCache(channel)) {
                        // getDateHeader returns -1 when there is no If-Modified-Since, so such a
                        // request runs the service with a one-year max-age. A request that carries
                        // the header gets 304 and the service does not run. The time is cut to
                        // whole seconds, since HTTP dates carry no milliseconds, and Expires is
                        // that time plus 31,536,000,000 ms.
                        if (request.getDateHeader("If-Modified-Since") < 0) {
                            long cacheTime = 86400L * 365;// 1年有效期
                            long s = System.currentTimeMillis() / 1000 * 1000;
                            response.setHeader("Cache-Control", "max-age=" + cacheTime);
                            response.setDateHeader("Expires", s + cacheTime * 1000);
                            response.setDateHeader("Last-Modified", s);
                            ChannelServerUtil.handleService(context, channel, service, serviceId == null);
                        } else {
                            response.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
                        }
                    } else {
                        //不适用缓存所以就不用Last-Modified
                        if (service != null && "file_export".equalsIgnoreCase(service.getId())) {
                            response.setHeader("Pragma", "public");
                            response.setHeader("Cache-Control", "must-revalidate");
                        } else {
                            response.setHeader("Pragma", "no-cache");
                            response.setHeader("Cache-Control", "no-store");
                            response.setHeader("Expires", "0");
                        }
                        ChannelServerUtil.handleService(context, channel, service, serviceId == null);
                    }
                    return null;
                }
            }, serviceId, "browser".equals(clientDescriptor.getUIType()));
        } 
        catch (Throwable e) {
            // A ServerException is not logged, but it goes to the client descriptor for rendering
            // just like any other failure.
            if (!(e instanceof ServerException)) {
                LogUtil.log(e);
            }
            clientDescriptor.processExcpetion(channel, e);
        } finally {
            Channel.currentChannelHolder.remove();
        }
    }

    static long cursessionId;

    /**
     * 获取当前会话
     * 
     * @return
     */
    public static long getCurrentSessionId() {
        return cursessionId;
    }

    /**
     * getRoot
     * @param sessionId
     * @param entryName
     * @return
     */
    public static Object getRoot(long sessionId, String entryName) {
        try {
            // Runs in the given session with verification code -1 and returns the main shell of
            // its display. Any failure is logged and gives null.
            return ChannelServerUtil.execContextRunnable(sessionId, -1, new ChannelServerUtil.ContextRunnable() {
                @Override
                public Object runWidthContext(ContextSPI context, String entryName) {
                    try {
                        Session login = (Session) context.getLogin();
                        DisplayContainer displayContainer = (DisplayContainer) login.getData();
                        Display display = displayContainer.getDisplay();
                        return display.getMainShell();
                    } catch (Throwable t) {
                        LogUtil.log(t);
                        return null;
                    }

                }
            }, "", false);
        } catch (Throwable t) {
            LogUtil.log(t);
            return null;
        }
    }

    /**
     * 获得当前默认Session
     * 
     * @return
     */
    private static synchronized Session getDefaultSession() {
        // Synchronized on the class, so concurrent callers fetch the system session one at a time.
        return AppUtil.getDefaultApp().getSystemSession();
    }
}
