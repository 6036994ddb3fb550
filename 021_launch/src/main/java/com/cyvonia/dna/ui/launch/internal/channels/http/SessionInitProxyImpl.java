/*
 * Fills a RemoteInfoSPI with the client's address, host and MAC, all read from one servlet
 * request. The header names are fixed once, when the class loads. The IP list starts with any
 * comma-separated names from the system property com.cyvonia.dna.ip_header_names, followed by five
 * built-in proxy headers. The MAC list comes only from com.cyvonia.dna.mac_header_names.
 * initRemoteInfo tries the IP headers in order and keeps the first value that parses as a dotted
 * four-part address; otherwise it falls back to the request's remote host.
 */
package com.cyvonia.dna.ui.launch.internal.channels.http;

import com.cyvonia.dna.core.spi.application.RemoteInfoSPI;
import com.cyvonia.dna.ui.launch.internal.SessionInitProxy;
import com.cyvonia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SessionInitProxyImpl implements SessionInitProxy {

	private static final String[] IP_HEADERS;
	private static final String[] MAC_HEADERS;
	static {
		final List<String> ipHeaderList = new ArrayList<String>();
		String ipHeaderStr = System.getProperty("com.cyvonia.dna.ip_header_names");
		if (!StringUtils.isEmpty(ipHeaderStr)) {
			final String[] names = StringUtils.split(ipHeaderStr, ",");
			if (names != null) {
				for (final String name : names) {
					ipHeaderList.add(name);
				}
			}
		}

		// The built-in names are appended after the configured ones, so headers named in the
		// property are tried first.
		ipHeaderList.add("x-forwarded-for");
		ipHeaderList.add("X-forwarded-for");
		ipHeaderList.add("X-ClientIP");
		ipHeaderList.add("Proxy-Client-IP");
		ipHeaderList.add("WL-Proxy-Client-IP");

		IP_HEADERS = ipHeaderList.toArray(new String[0]);

		final List<String> macHeaderList = new ArrayList<String>();
		String macHeaderStr = System.getProperty("com.cyvonia.dna.mac_header_names");
		if (!StringUtils.isEmpty(macHeaderStr)) {
			final String[] names = StringUtils.split(macHeaderStr, ",");
			if (names != null) {
				for (final String name : names) {
					macHeaderList.add(name);
				}
			}
		}

		// If the MAC property is unset or empty, this array is empty and initRemoteInfo never sets
		// a MAC.
		MAC_HEADERS = macHeaderList.toArray(new String[0]);
	}

	private HttpServletRequest request;

	public SessionInitProxyImpl(HttpServletRequest request) {
		this.request = request;
	}

	@Override
	public void initRemoteInfo(RemoteInfoSPI remoteInfo) {
		String host = request.getRemoteHost();

		String ip = null;
		for (int i = 0; i < IP_HEADERS.length; i++) {
			ip = getIpFromHeader(IP_HEADERS[i]);
			if (isValidIp(ip)) {
				break;
			}
		}

		if (isValidIp(ip)) {
			remoteInfo.setRemoteAddr(ip);
			// When both the header IP and the remote host look like addresses, the host field also
			// takes the header IP; a host that is a name rather than an address is kept as the
			// host.
			if (isValidIp(host)) {
				remoteInfo.setRemoteHost(ip);
			} else {
				remoteInfo.setRemoteHost(host);
			}
		} else {
			remoteInfo.setRemoteAddr(host);
			remoteInfo.setRemoteHost(host);
		}

		for (int i = 0; i < MAC_HEADERS.length; i++) {
			String mac = request.getHeader(MAC_HEADERS[i]);
			if (!StringUtils.isEmpty(mac)) {
				remoteInfo.setRemoteMac(mac);
				break;
			}
		}
	}

	private String getIpFromHeader(String headerName) {
		String ip = request.getHeader(headerName);
		if (StringUtils.isEmpty(ip)) {
			return null;
		}

		int i = ip.indexOf(',', 0);
		if (i >= 0) {
			ip = ip.substring(0, i);
		}
		return ip;
	}

	private boolean isValidIp(String ip) {
		if (StringUtils.isEmpty(ip)) {
			return false;
		}

		String[] fragments = StringUtils.split(ip, ".");
		if (fragments == null || fragments.length != 4) {
			return false;
		}

		for (int i = 0; i < fragments.length; i++) {
			try {
				Integer v = Integer.parseInt(fragments[i]);
				if (v.intValue() < 0 || v.intValue() > 255) {
					return false;
				}
			} catch (Throwable e) {
				return false;
			}
		}

		return true;
	}
}
