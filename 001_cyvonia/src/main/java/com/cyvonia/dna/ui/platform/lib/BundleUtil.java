/*
 * Static helpers around the Eclipse runtime: finding the platform bundle's folder on disk, reading
 * its manifest headers, centring a window on the default display and comparing dotted version
 * strings.
 */
package com.cyvonia.dna.ui.platform.lib;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

public class BundleUtil {

	/**
	 * Cuts the bundle path at the first "configuration", so "/app/configuration/x/" gives "/app/".
	 * A path without that word is returned whole, and a failed lookup gives "", which makes every
	 * path built from it relative.
	 */
	public static String getRootPath() {
		String allPath = BundleUtil.getRealPath(
				"com.cyvonia.dna.ui.platform", "");
		if (allPath != null) {
			if (allPath.contains("configuration")) {
				int index = allPath.indexOf("configuration");
				return allPath.substring(0, index);
			} else {
				return allPath;
			}
		} else {
			return "";
		}
	}
	/**
	 * 獲得項目的真實路徑
	 * 
	 * @param bundleID
	 * @param entry
	 * @return
	 */
	public static String getRealPath(String bundleID, String entry) {
		String strEntry = null;
		// A missing bundle or entry throws inside this block; the exception is printed and null is
		// returned.
		try {
			Bundle bundle = Platform.getBundle(bundleID);
			URL urlentry = bundle.getEntry(entry);
			strEntry = FileLocator.toFileURL(urlentry).getPath();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return strEntry;
	}

	/**
	 * 工作區Manifest配置文件的特定屬性
	 * 
	 * @param name
	 * @return
	 */
	public static String getBundle(String name) {
		Object obj = Platform.getBundle("com.cyvonia.dna.ui.platform").getHeaders()
				.get(name);
		if (obj != null) {
			return obj.toString();
		} else {
			return null;
		}
	}

	/**
	 * 工作區Manifest配置文件的特定屬性
	 * 
	 * @param name
	 * @return
	 */
	public static String getApplicationBundleAttribute(String name) {
		Object obj = Platform.getBundle("com.cyvonia.dna.ui.platform").getHeaders()
				.get(name);
		if (obj != null) {
			return obj.toString();
		} else {
			return null;
		}
	}

	/**
	 * 獲取窗體的中心點位置
	 * 
	 * @param size 指定窗體的大小
	 * @return 窗體的位置
	 */
	public static Point getCenterLocation(Point size) {
		// With screen bounds 0,0,1920,1080 and a size of 800x600 this gives (560, 240); a window
		// larger than the screen gets a negative offset.
		Rectangle screenBounds = Display.getDefault().getBounds();
		Point location = new Point(0, 0);
		location.x = screenBounds.x + (screenBounds.width - size.x) / 2;
		location.y = screenBounds.y + (screenBounds.height - size.y) / 2;
		return location;
	}
	
	/**
	 * Compares part by part as integers and returns -1, 0 or 1: "1.2.3" against "1.3.0" returns -1
	 * at the second part. A part that is not a number throws NumberFormatException.
	 */
	public static int compare(String version1, String version2) {
		String[] versions1 = splitDot(version1);
		String[] versions2 = splitDot(version2);
		if (versions1.length == versions2.length) {
			for (int i = 0; i < versions1.length; i++) {
				if (Integer.parseInt(versions1[i]) < Integer
						.parseInt(versions2[i])) {
					return -1;
				} else if (Integer.parseInt(versions1[i]) == Integer
						.parseInt(versions2[i])) {
					if (i == versions1.length - 1)
						return 0;
					else
						continue;
				} else if (Integer.parseInt(versions1[i]) > Integer
						.parseInt(versions2[i])) {
					return 1;
				}
			}
			return 1;
		} else {
			return 1;
		}
	}
	
	/**
	 * Splits on '.' by hand: "1.10.2" yields ["1","10","2"], and a null or empty string yields an
	 * empty array.
	 */
	private static String[] splitDot(String str){
		List<String> list = new ArrayList<String>();
		if (str != null) {
			int begin = 0;
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (c == '.') {
					list.add(str.substring(begin, i));
					begin = i + 1;
				} else if (i == str.length() - 1) {
					list.add(str.substring(begin, str.length()));
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}

}
