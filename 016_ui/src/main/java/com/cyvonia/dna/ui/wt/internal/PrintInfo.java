/*
 * Holds one print request: its page configuration, its target printers, and a random GUID-based id
 * generated when the object is constructed.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.type.GUID;
import com.cyvonia.dna.ui.wt.graphics.PageConfigure;
import com.cyvonia.dna.ui.wt.widgets.Display;

/**
 * 打印信息类
 *
 */
public class PrintInfo {
	/**
	 * Each PrintInfo gets a fresh random id at construction, so two requests with the same
	 * settings still have different ids.
	 */
	private String id = GUID.randomID().toString();
	private PageConfigure pageConfigure;
	private Display.PrinterWithContext[] printers;
	
	public PrintInfo(PageConfigure pageConfigure,Display.PrinterWithContext[] printers) {
		this.pageConfigure = pageConfigure;
		this.printers = printers;
	}

	public PageConfigure getPageConfigure() {
		return pageConfigure;
	}

	public Display.PrinterWithContext[] getPrinters() {
		return printers;
	}
	
	public String getId(){
		return this.id;
	}
}
