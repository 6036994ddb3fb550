/*
 * Serves an entry page that starts an application session and returns a self-submitting HTML form,
 * then accepts that form's post and forwards it to /dnaserver. A request without redirect=true
 * creates a Session, may resolve a Windows user through NTLM, and writes a page whose script adds
 * the browser's user agent and language before posting back with redirect=true. The follow-up post
 * is unpacked from plain parameters, or from magic1 and magic2 when the secure level is above
 * zero, and forwarded. NTLM settings are read from dna-server.xml into static fields shared by
 * every request.
 */
package com.cyvonia.dna.ui.launch.http;

import com.cyvonia.dna.core.exception.UnsupportedContextKindException;
import com.cyvonia.dna.core.misc.Obfuscater;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.launch.internal.SessionIniterImpl;
import com.cyvonia.dna.ui.launch.internal.channels.http.HttpChannelServer;
import com.cyvonia.dna.ui.launch.internal.channels.http.SessionChecker;
import com.cyvonia.dna.ui.launch.internal.channels.http.SessionInitProxyImpl;
import com.cyvonia.dna.ui.launch.tags.DNAShell;
import com.cyvonia.dna.ui.wt.internal.CredentialRegistry;
import com.cyvonia.dna.ui.wt.internal.UIEntryFactory;
import com.cyvonia.util.Base64;
import com.cyvonia.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jcifs.Config;
import jcifs.UniAddress;
import jcifs.http.NtlmSsp;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbSession;

public class SystemEntryServlet extends HttpServlet {
	private static final long serialVersionUID = -6142464107900533777L;
	/**
	 * Set after the first read attempt, whether or not it succeeded, so later requests skip the
	 * file.
	 */
	private static boolean inited;
	private static boolean useNtlm;
	private static String server;
	private static String[] excludeNtlmEntrys;

	/**
	 * Reads the first ntlm element under dna in the DNA root's work/dna-server.xml. When it is
	 * enabled, this sets jcifs client properties and system properties and records the domain
	 * controller and the excluded entry names. If the read fails, useNtlm keeps its prior value,
	 * which is false unless an earlier read set it.
	 */
	private void initNtlmParam() {
		if (inited)
			return;
		String configFilePath = new StringBuilder(AppUtil.getDefaultApp().getDNARoot().getAbsolutePath())
		.append(File.separator)
		.append("work")
		.append(File.separator)
		.append("dna-server.xml").toString();
		try {
			SXElementBuilder seb = new SXElementBuilder();
			SXElement dnaElement = seb.build(new File(configFilePath)).firstChild("dna");
			Iterable<SXElement> elements = dnaElement.getChildren("ntlm");
			Iterator<SXElement> it = elements.iterator();
			if(it.hasNext()){
				SXElement ntlmElement = it.next();
				useNtlm = ntlmElement.getBoolean("enabled");
				if(useNtlm) {
					Config.setProperty("jcifs.smb.lmCompatibility","0");
					Config.setProperty("jcifs.smb.client.useExtendedSecurity","false");
					System.setProperty("com.cyvonia.dna.login.ntlm","true");
					SXElement element = ntlmElement.firstChild("domain-controller");
					if(element != null){
						server = element.getText();
					}
					element = ntlmElement.firstChild("user");
					if(element != null){
						Config.setProperty("jcifs.smb.client.username",element.getText());
					}
					element = ntlmElement.firstChild("password");
					if(element != null){
						Config.setProperty("jcifs.smb.client.password",Obfuscater.unobfuscate(element.getText(),true));
					}
					SXElement excludeElement = ntlmElement.firstChild("exclude");
					if(excludeElement != null){
						Iterable<SXElement> entrys = excludeElement.getChildren("entry");
						Iterator<SXElement> entryIt = entrys.iterator();
						List<String> entryList = new ArrayList<String>();
						// The system property wraps each excluded name in angle brackets, so
						// entries a and b give "<a><b>".
						StringBuffer buffer = new StringBuffer();
						while(entryIt.hasNext()){
							String entryName = entryIt.next().getText();
							entryList.add(entryName);
							buffer.append('<').append(entryName).append('>');
						}
						excludeNtlmEntrys = entryList.toArray(new String[entryList.size()]);
						System.setProperty("com.cyvonia.dna.login.ntlm.excludeEntrys",buffer.toString());
					}
				}
			}
		} catch (Throwable e) {
			// A missing or broken file still counts as initialised, so it is not parsed again on
			// every request.
			inited = true;
			return;
		}
		inited = true;
	}

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doService(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doService(request, response);
	}

	/**
	 * GET and POST both land here. redirect=true selects the forwarding phase, and any other value
	 * selects the page-writing phase.
	 */
	private void doService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		initNtlmParam();

		response.setContentType("text/html; charset=GBK");

		boolean redirect = "true".equals(request.getParameter("redirect"));

		if(JWTProperty.SECURE_LEVEL>1){
			String refer = request.getHeader("Referer");
			if(refer != null) {
				String prefix = request.getRequestURL().substring(0, request.getRequestURL()
						.lastIndexOf(request.getRequestURI()));
				if (!refer.startsWith(prefix.toString()))
					throw new IllegalArgumentException("非法访问");
			}
		}

		if (redirect) {
			// In the redirect phase only POST is handled, and a GET writes nothing.
			if("POST".equalsIgnoreCase(request.getMethod())){
				if(JWTProperty.SECURE_LEVEL>0){
					// magic1 holds Base64 of UTF-8
					// "sessionId__verificationCode__entryName__entryArgs", as written by the form
					// below. With fewer than two parts nothing is forwarded. The entry name
					// defaults to empty and entryArgs to null.
					String magic1= request.getParameter("magic1");
					if(magic1!=null){
						String value = new String(Base64.base64ToByteArray(magic1), "utf-8");
						String[] values = value.split("__");
						if(values.length>=2){
							String sessionId = values[0];
							String verificationCode = values[1];
							String entryName="";
							if(values.length>=3){
								entryName = values[2];
							}
							String entryArgs=null;
							if(values.length>=4){
								entryArgs = values[3];
							}
							String magic2= request.getParameter("magic2");
							if(magic2!=null){
								// magic2 holds the browser-escaped "userAgent__language". It must
								// split into exactly two parts, or nothing is forwarded.
								value = DNAShell.Escape.unescape(magic2);
								values = value.split("__");
								if(values.length==2){
									String userAgent = values[0];
									String clientLanguage = values[1];
									StringBuilder url = new StringBuilder();
									// Rebuilds the same parameter names that the level-zero form
									// posts, so /dnaserver receives one shape in both modes.
									url.append("/dnaserver?entryName=").append(entryName);
									if(entryArgs!=null){
										url.append("&entryArgs=").append(entryArgs);
									}
									url.append("&sessionId=").append(sessionId).append("&verificationCode=").append(verificationCode);
									url.append("&userAgent=").append(userAgent).append("&clientLanguage=").append(clientLanguage);
									request.getRequestDispatcher(url.toString()).forward(request, response);
								}
							}
						}
					}
				}else{
					// At level zero the other form fields are already request parameters and stay
					// visible after the forward.
					request.getRequestDispatcher("/dnaserver?entryName=" + request.getParameter("entryName")+"&entryArgs="+request.getParameter("entryArgs")).forward(request, response);
				}
			}
		} else {
			StringBuffer actionPath = new StringBuffer();

			String contextPath=request.getContextPath();
			if(contextPath==null){
				contextPath="";
			}
			actionPath.append(contextPath);
			// Takes the path after the context path. /ctx/app/Main/a/b gives path Main/a/b with
			// action /ctx/app/, and /ctx/Main/ gives Main with action /ctx/.
			String path = request.getRequestURI().substring(contextPath.length());
			if (path.startsWith("/app/")) {
				path = path.substring("/app/".length());
				actionPath.append("/app/");
			} else {
				if (path.length() > 0) {
					path = path.substring(1);
				}
				actionPath.append("/");
			}
			if(path.endsWith("/")){
				path = path.substring(0, path.length()-1);
			}

			// args[0] is the entry name. Each later segment is followed by ";;;", so Main/a/b
			// gives entryArgs "a;;;b;;;". An empty path gives an entry name of "".
			String[] args = path.split("/");
			actionPath.append(args[0]);

			StringBuffer entryArgs = new StringBuffer();
			if (args.length > 1) {
				for (int i = 1; i < args.length; i++) {
					entryArgs.append(args[i]).append(";;;");
				}
			}
			// For entries outside NTLM, a client still sending an NTLM header is passed to
			// ignoreClientRequireNtlm. When that returns true, the handshake has answered the
			// request, so no page is written.
			if(!userNtlm(args[0])&&ignoreClientRequireNtlm(request, response)) {
				return;
			}
			// null means a 401 or an NTLM challenge was already set. An empty string means NTLM
			// does not apply, so no login arguments are added.
			String userName=checkUserName(request, response, args[0],false);
			if(userName==null) {
				return ;
			}
			// Appends "login,__internal__,<credential>,<user>" after the path arguments, with a
			// credential that CredentialRegistry generates for that user.
			if(!StringUtils.isEmpty(userName)){
				String validatorName = "__internal__";
				String credential = CredentialRegistry.generate(userName).toString();
				entryArgs.append("login,").append(validatorName)
				.append(',').append(credential)
				.append(',').append(userName);
			}
			// These headers stop the browser from reusing a page that carries this session's id
			// and code.
			response.setHeader("Pragma", "no-cache");
			response.setHeader("Cache-Control", "no-store");
			response.setHeader("Expires", "0");
			// The session is created before any output, because its id and verification code are
			// written into the form for the follow-up post.
			Session session = AppUtil.getDefaultApp().newSession(SessionIniterImpl.INSTANCE,new SessionInitProxyImpl(request));
			long sessionId = session.getID();
			long verificationCode = session.getVerificationCode();
			SessionChecker.initSessionId(request, sessionId);
			
			// Above level zero, entryArgs that hasMetaChar flags are rejected. The entry name must
			// also build in a throwaway context, which is always disposed. If the context kind is
			// unsupported, the probe is skipped.
			if(JWTProperty.SECURE_LEVEL>0){
				if (HttpChannelServer.hasMetaChar(entryArgs.toString()))
					throw new IllegalArgumentException("illegal access");
				try {
					ContextSPI context = session.newContext(false);
					try {
						UIEntryFactory.newEntry(context,args[0],new Object[0]);
					}catch (Throwable e) {
						throw new IllegalArgumentException("illegal access");
					}finally {
						context.dispose();
					}
				}catch (UnsupportedContextKindException e) {
				}
			}

			PrintWriter out = response.getWriter();
			out.println("<html>");
			out.println("<head><meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"/></head>");
			out.println("<body onload=\"fnSubmit()\">");

			// The form's name carries the session id. It posts back to the same path it was served
			// from, such as /ctx/app/Main, with redirect=true.
			out.println("<form id='_init_form' name=\""+sessionId+"\" method=\"post\" action=\"" + actionPath.toString() + "\">");
			if(JWTProperty.SECURE_LEVEL==0){
				out.println("<input type=\"hidden\" name=\"sessionId\" value=\"" + sessionId + "\" />");
				out.println("<input type=\"hidden\" name=\"verificationCode\" value=\"" + verificationCode + "\" />");
				out.println("<input type=\"hidden\" name=\"entryName\" value=\"" + args[0]+ "\" />");
				out.println("<input type=\"hidden\" name=\"entryArgs\" value=\"" + entryArgs.toString() + "\" />");
				out.println("<input type=\"hidden\" id=\"userAgent\" name=\"userAgent\"/>");
				out.println("<input type=\"hidden\" id=\"clientLanguage\" name=\"clientLanguage\"/>");
			}else{
				// Packs the fields into the single value that the redirect phase splits on "__",
				// so the fields keep their positions only if none of them contains that sequence.
				out.print("<input type=\"hidden\" name=\"magic1\" value=\"");
				StringBuilder builder = new StringBuilder();
				builder.append(sessionId).append("__").append(verificationCode).append("__").append(args[0]).append("__").append(entryArgs);
				out.print(Base64.byteArrayToBase64(builder.toString().getBytes("utf-8")));
				out.println("\" />");
				out.println("<input type=\"hidden\" id=\"magic2\" name=\"magic2\"/>");
			}
			out.println("<input type=\"hidden\" name=\"redirect\" value=\"true\" />");
			out.println("</form>");

			out.println("</body>");
			out.println("</html>");

			// fnSubmit runs from body onload. It fills in the browser values and then submits the
			// form.
			out.println("<script>");
			out.println("\tfunction fnSubmit() {");
			if(JWTProperty.SECURE_LEVEL==0){
				out.println("\t\tdocument.getElementById('userAgent').value = navigator.userAgent;");
				out.println("\t\tdocument.getElementById('clientLanguage').value = navigator.language || navigator.browserLanguage;");	
			}else{
				// Joins the user agent and language with "__" and escapes them, to match the
				// two-part split done on magic2.
				out.print("\t\tdocument.getElementById('magic2').value = escape(navigator.userAgent+'__'+(navigator.language || navigator.browserLanguage));");	
			}
			out.println("\t\tdocument.getElementById('_init_form').submit();");
			out.println("\t}");
			out.println("</script>");

			out.flush();

		}
	}

	/**
	 * True only when NTLM is enabled and the entry name has no exact, case-sensitive match in the
	 * exclusion list.
	 */
	private final boolean userNtlm(String entryName) {
		if(useNtlm){
			if(excludeNtlmEntrys != null){
				for(int i=0;i<excludeNtlmEntrys.length;i++){
					if(excludeNtlmEntrys[i].equals(entryName)){
						return false;
					}
				}
				return true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the NTLM user name, or null after setting a 401 (including when authentication
	 * throws), or "" when NTLM does not apply. Passing ignoreStep3 skips the domain logon, and
	 * doService passes false.
	 */
	private final String checkUserName(HttpServletRequest request, HttpServletResponse response, String entryName,boolean ignoreStep3) throws IOException,ServletException {
		if(userNtlm(entryName)){
			try{
				return getUserNameByNtlm(request,response,ignoreStep3);
			}catch (Throwable e){
				response.setHeader("WWW-Authenticate", "NTLM");
				response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
				return null;
			}
		}
		return "";
	}

	/**
	 * With an NTLM header, this takes a challenge from the configured domain controller and lets
	 * NtlmSsp run the handshake. A null result means a challenge was sent and the client must
	 * retry. Without a header, it asks for NTLM with a flushed 401.
	 */
	private final String getUserNameByNtlm(HttpServletRequest request, HttpServletResponse response,boolean ignoreStep3) throws Throwable{
		String msg = request.getHeader("Authorization");
		if(msg != null && msg.startsWith("NTLM ")) {
			UniAddress dc = UniAddress.getByName(server, true);
			NtlmPasswordAuthentication ntlm = NtlmSsp.authenticate(request, response,SmbSession.getChallenge(dc));
			if(ntlm==null){
				return null;
			}
			if(!ignoreStep3){
				// The logon checks the credentials against the controller. A failure throws, and
				// checkUserName turns that into a 401.
				SmbSession.logon(dc, ntlm);
			}
			return ntlm.getUsername();
		}
		response.setHeader("WWW-Authenticate", "NTLM");
		response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		response.flushBuffer();
		return null;
	}

	/**
	 * Returns true only when the header is NTLM and NtlmSsp returned no credentials, meaning it
	 * sent the challenge. Any exception returns false, so the page is still written.
	 */
	public static final boolean ignoreClientRequireNtlm(HttpServletRequest request, HttpServletResponse response){
		try {
			String msg = request.getHeader("Authorization");
			if(msg == null || !msg.startsWith("NTLM ")) {
				return false;
			}
			UniAddress dc = UniAddress.getByName(server, true);
			NtlmPasswordAuthentication ntlm = NtlmSsp.authenticate(request, response,SmbSession.getChallenge(dc));
			if(ntlm!=null){
				return false;
			}
			return true;
		} catch (Throwable e) {

		}
		return false;
	}

}
