/*
 * Completes the SyncDenotation set by setDenotation when the page reports a new title beginning
 * with "sessionid="; this is how Browser.setUrl learns that a load has finished.
 */
package com.cyvonia.dna.ui.robot.application.browser;

import com.cyvonia.dna.ui.robot.application.engine.SyncDenotation;

import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.widgets.Composite;

/**
 * 基于SWT浏览器以及相关的框架扩展的辅助操作组件
 * 
 */
public class CustomBrowser extends InternalFrame {

	private SyncDenotation denotation;

	public void setDenotation(SyncDenotation denotation) {
		this.denotation = denotation;
	}

	public CustomBrowser(Composite parent, int style) {
		super(parent, style);
		init();
	}

	private String lastTitle = "";

	private void init() {
		TitleListener titleListener = new TitleListener() {

			public void changed(TitleEvent event) {
				// A title equal to the previous matching one is ignored, so each such title
				// completes a denotation at most once; setDenotation must have been called before
				// the first matching title arrives.
				if (event.title != null && event.title.startsWith("sessionid=") && (!lastTitle.equals(event.title))) {
					lastTitle = event.title;
					denotation.complete();
				}
			}
		};
		this.addTitleListener(titleListener);
	}

}
