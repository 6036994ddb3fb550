/*
 * Keeps a set of Long ids under one attribute of the request's HTTP session and later tests a
 * given id against that set. initSessionId has to run earlier in the same session for
 * checkSessionId to find the id; with no stored set, checkSessionId returns false.
 */
package com.cyvonia.dna.ui.launch.internal.channels.http;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionChecker {

	private static final String KEY_NAME = "dna-sessionid-list";

	public static final void initSessionId (HttpServletRequest request, Long dnaSessionId){
		try {
			HttpSession session = request.getSession();

			Set<Long> dnaSessionIds = null;
			Object o = session.getAttribute(KEY_NAME);
			// The first call in a session creates the set and later calls reuse the stored one, so
			// adding the same id twice leaves one entry.
			if (o == null) {
				dnaSessionIds = new HashSet<Long>();
			}else{
				dnaSessionIds = (Set<Long>) o;
			}

			dnaSessionIds.add(dnaSessionId);
			session.setAttribute(KEY_NAME, dnaSessionIds);
		} catch (Throwable e) {

		}
	}

	public static final boolean checkSessionId (HttpServletRequest request, Long dnaSessionId){
		try {
			HttpSession session = request.getSession();

			Set<Long> dnaSessionIds = null;
			Object o = session.getAttribute(KEY_NAME);
			if (o == null) {
				return false;
			}else{
				dnaSessionIds = (Set<Long>) o;
			}

			return dnaSessionIds.contains(dnaSessionId);
		} catch (Throwable e) {

		}
		return true;
	}
}
