/*
 * Routes management requests by the path after "/sys" to a registered handler, which gets the
 * application before it handles them; an empty path shows the login page, and an unknown one
 * redirects to "/sys".
 */
package com.cyvonia.dna.core.manager.servlet;

import com.cyvonia.dna.core.http.DNAHttpServlet;
import com.cyvonia.dna.core.manager.handler.RequestHandler;
import com.cyvonia.dna.core.manager.handler.RequestHandlerRegister;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServiceManageServlet extends DNAHttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doPost(req, resp);
	}

	protected void doPost(HttpServletRequest req,HttpServletResponse resp) throws ServletException,IOException {
		try{
			String root = req.getRequestURI();
			// keep only the part of the path after "/sys"
			root = root.substring(root.indexOf("/sys")+4);
			
			// For "/ctx/sys/user/list" the remainder is "/user/list"; "/ctx/sys" leaves "" and
			// goes to login.
			if(root!=null && !"".equals(root)){
				RequestHandler handler = RequestHandlerRegister.get(root);
				if(handler!=null){
					// Set before handle on every request.
					handler.setProperty("application", this.getApplication());
					handler.handle(req,resp);
					return;
				}else{
					resp.sendRedirect("/sys");
					return;
				}
			}else{
				req.getRequestDispatcher("/servicemanage/manage_login.jsp").forward(req, resp);
				return;
			}
		}catch(Throwable e){
			// Failures are only printed; no response is written here.
			e.printStackTrace();
		}
	}

}
