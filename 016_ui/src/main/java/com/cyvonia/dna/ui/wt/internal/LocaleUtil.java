/*
 * Chooses a Locale for the current display. The locale saved in a cookie, keyed by "locale-" plus
 * the display's entry name, comes first. If none is saved, the browser language reported by the
 * client is used. Both sources parse through getLocaleFromLang, which returns null rather than
 * throwing.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.ui.wt.widgets.Cookie;
import com.cyvonia.dna.ui.wt.widgets.Display;
import com.cyvonia.util.StringUtils;

import java.util.Locale;

import org.json.JSONException;

public class LocaleUtil {

    public static Locale initializeLocale() {
        // initialize locale from Cookie (last selected locale)
        Locale locale = getLocaleFromCookie();
        // no Cookie or empty, check browser locale
        if (locale == null) {
            locale = getLocaleFromClient();
        }
        return locale;
    }

    /**
     * Reads the cookie, adds the locale under the per-entry key, then writes the whole cookie back
     * so other cookie values are kept.
     */
    public static void writeLocaleToCookie(Locale locale){
    	Cookie cookie = Display.getCurrent()
        		.getCookie();
    	cookie.put("locale-"+Display.getCurrent().getEntryName(), locale.toString());
    	Display.getCurrent().setCookie(cookie);
    }

    public static Locale getLocaleFromCookie() {
    	Locale locale = null;
    	try {
			Cookie cookie = Display.getCurrent().getCookie();
			String strLocale = cookie.getString("locale-"+Display.getCurrent().getEntryName());
			locale = getLocaleFromLang(strLocale);
		} catch (JSONException e) {
			locale = null;
		}
		return locale;
    }

	private static Locale getLocaleFromClient(){
		Locale locale = null;
		try {
	        String strLocale = Display.getCurrent().getDisplayContainer().getClientInfo().getBrowserLang();
	        locale = getLocaleFromLang(strLocale);
		} catch (Exception e) {
			return null;
		}
		return locale;
	}

    public static Locale getLocaleFromLang(String lang) {
        if (StringUtils.isEmpty(lang)) {
            return null;
        }
        // Hyphens are normalized first. "zh-CN" becomes "zh_CN" and then Locale("zh", "CN"), while
        // "en" gives Locale("en"). Three or more parts, as in "a_b_c", return null.
        lang = lang.replaceAll("-", "_");
        try {
            String[] info = lang.split("_");
            if (info.length == 1) {
                Locale locale = new Locale(info[0], "", "");
                return locale;
            } else if (info.length == 2) {
                Locale locale = new Locale(info[0], info[1], "");
                return locale;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
