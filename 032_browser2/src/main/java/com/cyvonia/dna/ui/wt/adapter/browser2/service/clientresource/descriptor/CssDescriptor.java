/*
 * Assembles one stylesheet for a named theme from a fixed list of component CSS files, rewriting
 * each images/ reference into an image URI. The constructor fills cssFiles through init.
 * getContentWithTheme then resolves the theme's base path and bundle through ThemeManager.
 * getAdjustedCssContent loads each file and replaces every imagePattern match via getImageURL.
 * Files are joined in registration order.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.TextFileDescriptor;
import com.cyvonia.dna.ui.wt.internal.theme.ThemeManager;
import com.cyvonia.dna.ui.wt.internal.theme.ThemeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CssDescriptor extends TextFileDescriptor {

	public CssDescriptor(){
		super(null, null, null);
		// Fills cssFiles before any content can be requested.
		init();
	}

	
	/**
	 * Matches an opening parenthesis or quote, then images/, then the shortest name up to a
	 * closing parenthesis or quote, with group 1 holding the name; for url(images/a.png) the match
	 * is (images/a.png) and group 1 is a.png.
	 */
	protected static final Pattern imagePattern = Pattern.compile("(?:[\\(\\\"]images/(.+?)[\\)\\\"])");
	
	/**
	 * Paths relative to the theme base path, in the order they are concatenated.
	 */
	protected List<String> cssFiles = new ArrayList<String>();
	
	protected void init(){ 
		// Clearing first means a repeated init starts over instead of duplicating entries.
		cssFiles.clear();
		
		registerCss("common/check/check.css");
		registerCss("common/radio/radio.css");
		registerCss("common/background/background.css");
		registerCss("common/direction/direction.css");
		
		registerCss("list/list.css");
		registerCss("list/table.css");
		registerCss("list/tree.css");
		
		registerCss("panel/calendarpanel.css");
		registerCss("panel/colordesignpanel.css");
		
		registerCss("button/button.css");
		registerCss("button/style1/button.css");
		registerCss("button/style2/button.css");
		registerCss("button/style3/button.css");
		registerCss("button/style4/button.css");
		
		registerCss("label/label.css");
		
		registerCss("menu/menu.css");
		registerCss("menu/style1/menu.css");
		registerCss("menu/style2/menu.css");
		registerCss("menu/style3/menu.css");
		registerCss("menu/style4/menu.css");

		registerCss("tabs/tabs.css");
		registerCss("tabs/style1/tabs.css");
		registerCss("tabs/style2/tabs.css");
		registerCss("tabs/style3/tabs.css");
		registerCss("tabs/style4/tabs.css");
		
		registerCss("toolbar/toolbar.css");
		
		registerCss("accordion/accordion.css");
		registerCss("sashform/sashform.css");
		registerCss("group/group.css");
		registerCss("scroller/scroller.css");
		registerCss("dropper/dropper.css");
		
		registerCss("window/style1/window.css");
		registerCss("window/style2/window.css");
		
		registerCss("progressbar/progressbar.css");
		
		registerCss("combopanel/combopanel.css");
		
		registerCss("text/text.css");
		registerCss("text/style3/text.css");
		
		registerCss("spinner/spinner.css");
		
		registerCss("filechooser/filechooser.css");
		
		registerCss("grid/grid.css");	
		registerCss("grid/grid2.css");	
		
		registerCss("grid/gridAsync.css");	
		registerCss("grid/grid2Async.css");	

		registerCss("grid/gridgc.css");
	}

	protected void registerCss(String css){
		cssFiles.add(css);
	}
	
	protected String getBasePath(String theme){
		return getThemeBasePath(theme);
	}
	
	/**
	 * 获得主题base url
	 */
	public static String getThemeBasePath(String themeName) {

        String url = null; 
        ThemeProvider theme = ThemeManager.getInstance().getTheme(themeName);
        if (theme != null) {
            url = theme.getUrl();
        }

        // A missing theme, or a theme without a URL, gives an empty base, so getContentWithTheme
        // then reads paths that start with a slash.
        if (url == null) {
            url = "";
        }

        // Drops one trailing slash so callers can append their own; themes/blue/ becomes
        // themes/blue.
        if (url.endsWith("/")) return url.substring(0, url.length()-1);
        return url;  
	}

	
	/**
     * @see {@link ThemeProvider#getBundleID()}
     */
	public static String getThemeBundleName(String themeName){
		ThemeProvider theme = ThemeManager.getInstance().getTheme(themeName);
		// Unlike getThemeBasePath, a missing theme is fatal here and raises an IllegalAccessError
		// naming the theme.
		if (theme == null) throw new IllegalAccessError("加载["+themeName+"]主题失败，请确认主题相关插件是否存在");
		return theme.getBundleID();
	}
	
	protected String getBundleName(String theme){
		return getThemeBundleName(theme);
	}
	
	

	
	public String getImageURL(String pluginId,
			String path,
			String name,
			String theme){
		
		// Resolves path plus name in the theme's bundle, so the missing-theme error applies here
		// too; an image that cannot be found is logged and becomes an empty URL.
		ImageDescriptor imageDescriptor = FileImageDescriptor.createImageDescriptor(this.getBundleName(theme), path+name);
		if(imageDescriptor == null){
			LogUtil.log("找不到图片文件：" + this.getBundleName(theme) + ":" + path+name);
			return "";
		}else{
			return imageDescriptor.getDNAURI();
		}
		
	}
		
	private String getAdjustedCssContent(String pluginId,
			String textFilePace,
			String theme){
		
		TextFileDescriptor file = (TextFileDescriptor)TextFileDescriptor
				.getDescriptor(pluginId, textFilePace);
		if (file == null) return "";
		
		String content = file.getContent();
          
		Matcher matcher = imagePattern.matcher(content);
		
		StringBuffer sb = new StringBuffer();
		
		String imagePath = textFilePace;
		// The image folder sits beside the CSS file: themes/blue/button/style1/button.css gives
		// themes/blue/button/style1/images/, and a path without a slash gives images/.
		int lastSplash = textFilePace.lastIndexOf('/');
		if (lastSplash != -1){
			imagePath = textFilePace.substring(0, lastSplash) + "/images/";
		}else{
			imagePath = "images/";
		}
		
		while(matcher.find()){
			// Keeps the matched opening and closing characters around the new URI, so
			// (images/a.png) becomes ( + URI + ) and quoted references stay quoted.
			matcher.appendReplacement(sb, matcher.group().charAt(0)+
					getImageURL(pluginId, imagePath, matcher.group(1), theme)+
					matcher.group().charAt(matcher.group().length()-1));
		}
		
		// Copies the text after the last match; without this the end of each file would be lost.
		matcher.appendTail(sb);
		
		return sb.toString();
	}
	
	public String getContentWithTheme(String theme) {
		// A null theme throws only in development mode; otherwise the null name is passed on to
		// the theme lookups.
		if (theme == null) {
			if(JWTProperty.DEVOLOPE_MODE)
				throw new RuntimeException();
			}
		StringBuffer sb = new StringBuffer();
		// Adds back the slash that getThemeBasePath strips, giving for example themes/blue/
		// followed by list/list.css.
		String basePath = getBasePath(theme) + "/";
		for(String css : cssFiles){
			sb.append(getAdjustedCssContent(getBundleName(theme), basePath + css, theme));
		}
		return sb.toString();
	}

}
