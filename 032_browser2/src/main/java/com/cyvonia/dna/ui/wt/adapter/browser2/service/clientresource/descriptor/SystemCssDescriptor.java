/*
 * Supplies the system theme's stylesheet list. init empties the inherited cssFiles collection and
 * registers each path relative to one fixed base path and resource bundle, and both getters ignore
 * the theme argument.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.descriptor;

public class SystemCssDescriptor extends CssDescriptor {

	@Override
	protected void init() {
		// Emptying first means the list holds only the paths registered below, even if init runs
		// again on the same instance.
		this.cssFiles.clear();
		
		// Paths are registered in this order, core first and then grouped by control family; the
		// group comments only label sections.
		this.registerCss("core/core.css");
		
		//check
		this.registerCss("common/check/check.css");
		this.registerCss("common/radio/radio.css");
		
		//list
		this.registerCss("list/list.css");
		this.registerCss("list/table.css");
		this.registerCss("list/tree.css");
		
		//panel
		this.registerCss("panel/calendarpanel.css");
		this.registerCss("panel/colorcommonpanel.css");
		this.registerCss("panel/colordesignpanel.css");
		this.registerCss("panel/scrolledpanel.css");
		
		//widget
		this.registerCss("button/button.css");
		this.registerCss("text/text.css");
		this.registerCss("richtext/richtext.css");
		this.registerCss("filechooser/filechooser.css");
		this.registerCss("composite/composite.css");
		this.registerCss("imagearea/imagearea.css");
		this.registerCss("richlist/richlist.css");
		this.registerCss("label/label.css");
		this.registerCss("bordercomposite/bordercomposite.css");
		this.registerCss("Browser/browser.css");
		this.registerCss("progressbar/progressbar.css");
		this.registerCss("accordion/accordion.css");
		this.registerCss("group/group.css");
		this.registerCss("sashform/sashform.css");
		
		this.registerCss("toolbar/tool.css");
		this.registerCss("spinner/spinner.css");
		this.registerCss("datetime/datetime.css");
		this.registerCss("combopanel/combopanel.css");
		this.registerCss("designpanel/designPanel.css");
		this.registerCss("scroller/scroller.css");
		this.registerCss("dropper/dropper.css");
		this.registerCss("menu/menu.css");
		this.registerCss("window/window.css");
		this.registerCss("tabs/tabs.css");
		this.registerCss("grid/grid.css");
		this.registerCss("grid/grid2.css");
		this.registerCss("grid/gridgc.css");
	}

	@Override
	protected String getBasePath(String theme) {
		// The theme parameter is unused, so every theme resolves to this one system-theme folder.
		return "/jwt4/system-theme";
	}

	@Override
	protected String getBundleName(String theme) {
		// This is also theme-independent: the same bundle name is returned for any theme value.
		return "com.cyvonia.dna.ui.tm.browser";
	}
}
