/*
 * Wraps one SWT Browser placed in the platform's body area. `createBrowser` must run before the
 * navigation calls, because each of them returns silently while the widget is null or disposed.
 * Listeners forward page progress, title and status text to the platform's status bar and title.
 * Pages that ask for a new window get their own Shell, and the browser in that Shell is wired the
 * same way, so nested popups also open in shells.
 */
package com.cyvonia.dna.ui.platform.http.application;

import com.cyvonia.dna.ui.platform.Contants;
import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.OpenWindowListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.browser.VisibilityWindowListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 可以在DNA的Body区域打开浏览器
 *
 */
public class InternalBrowser {
	/**
	 * Source of the body area, status bar and title that the listeners update.
	 */
	IDNAPlatform platform;

	/** 浏览器 */
	private Browser browser;

	public InternalBrowser(IDNAPlatform platform) {
		this.platform = platform;
	}

	/**
	 * 在platform的BodyArea区域打开浏览器
	 */
	public void createBrowser() {
		// A widget is built only when the body area exists and is not disposed; otherwise the
		// earlier browser, possibly null, is kept.
		if (platform.getDNAPlatformUI().getBodyArea() != null
				&& !platform.getDNAPlatformUI().getBodyArea().isDisposed()) {
			// Disposing the previous widget keeps repeated calls from leaving two browsers in the
			// body area.
			if (browser != null && !browser.isDisposed()) {
				browser.dispose();
			}
			browser = new Browser(platform.getDNAPlatformUI().getBodyArea(), SWT.NONE);
			
			
			browser.addProgressListener(new ProgressListener() {
				public void changed(ProgressEvent event) {
					// The bar is shown while bytes remain (current < total), and `completed` hides
					// it again.
					if (event.current < event.total) {
						platform.getDNAPlatformUI().getStatusBar().getProgressBar().setVisible(true);
					}
				}
				public void completed(ProgressEvent event) {
					platform.getDNAPlatformUI().getStatusBar().getProgressBar().setVisible(false);
				}
			});
			/**
			 * 显示当前申请的URL的Title
			 */
			browser.addTitleListener(new TitleListener() {
				public void changed(TitleEvent event) {
					platform.getDNAPlatformUI().setTitle(event.title);
				}
			});
			
			browser.addStatusTextListener(new StatusTextListener() {
				public void changed(StatusTextEvent event) {
					if(event.text!=null) {
						platform.getDNAPlatformUI().getStatusBar().setUserStatusText(event.text);
						
					}
					
				}
			});

			// Re-layout so the new child is sized to fill the body area.
			platform.getDNAPlatformUI().getBodyArea().layout();
		}
		
		Display display = Display.getDefault();
		// Adds popup, visibility and close handling to whatever the `browser` field holds after
		// the branch above.
		initialize(display,browser);
	}
	
	/**
	 * Calls itself for every popup browser, so a popup opened from a popup is handled the same
	 * way.
	 */
	private void initialize(final Display display,final Browser browser) {
		browser.addOpenWindowListener(new OpenWindowListener() {
			public void open(WindowEvent event) {
				final Shell shell = new Shell(display);
				shell.setText("DNAPlatformBrowser");
				shell.setImage(ImageResource.getInstance().createImage(shell, Contants.class, "/icons/title.gif"));
				shell.setLayout(new FillLayout());
				final Browser browser = new Browser(shell, SWT.NONE);
				initialize(display,browser);
				// Handing the new widget back through the event makes SWT load the requested page
				// in it.
				event.browser = browser;
				browser.addTitleListener(new TitleListener() {
					public void changed(TitleEvent event) {
						if (event.title != null) {
							shell.setText(event.title);
						}
					}
				});
			}
		});
		
		browser.addVisibilityWindowListener(new VisibilityWindowListener() {
			public void hide(WindowEvent event) {
				// Acts on the shell that contains the browser which raised the event.
				Browser browser = (Browser) event.widget;
				Shell shell = browser.getShell();
				shell.setVisible(false);
			}
			public void show(WindowEvent event) {
				Browser browser = (Browser) event.widget;
				Shell shell = browser.getShell();
				if (event.location != null) shell.setLocation(event.location);
				if (event.size != null) {
					Point size = event.size;
					// `computeSize` turns the requested content size into an outer shell size that
					// includes the trim.
					shell.setSize(shell.computeSize(size.x, size.y));
				}
				shell.open();
			}
		});					
		browser.addCloseWindowListener (new CloseWindowListener() {
			public void close (WindowEvent event) {
				Browser browser = (Browser) event.widget;
				Shell shell = browser.getShell();
				shell.close();
			}
		});
	}

	/**
	 * 浏览URL
	 * 
	 * @param url
	 *            地址
	 */
	public void setURL(String url) {
		// `checkDisposed` returns true when the browser is usable, so this and each action below
		// become no-ops while the widget is missing or disposed.
		if (!this.checkDisposed()) {
			return;
		}

		this.browser.setUrl(url);
	}

	public void setText(String html) {
		if (!this.checkDisposed()) {
			return;
		}

		this.browser.setText(html);
	}

	public void refresh() {
		if (!this.checkDisposed()) {
			return;
		}

		this.browser.refresh();
	}

	public void stop() {
		if (!this.checkDisposed()) {
			return;
		}

		this.browser.stop();
	}

	public void forward() {
		if (!this.checkDisposed()) {
			return;
		}

		this.browser.forward();
	}

	public void back() {
		if (!this.checkDisposed()) {
			return;
		}

		this.browser.back();
	}

	public void close() {
		if (!this.checkDisposed()) {
			return;
		}
		
		this.browser.dispose();
	}
	
	/**
	 * @return browser
	 */
	public Browser getBrowser() {
		// Null until `createBrowser` has built a widget.
		return browser;
	}

	/**
	 * 先检验browser是否可用
	 * 
	 * @return Boolean browser是否可用
	 */
	private boolean checkDisposed() {
		// False for null or disposed; true only for a live widget.
		if (this.browser == null || this.browser.isDisposed()) {
			return false;
		}

		return true;
	}

}
