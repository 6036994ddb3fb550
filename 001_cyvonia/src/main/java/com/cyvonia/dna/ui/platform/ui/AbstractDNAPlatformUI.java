/*
 * Builds the SWT window of the browser platform and runs its event loop: open creates a maximized
 * shell or embeds into a given composite, and open2 creates a fixed, titled shell that can start
 * hidden. In both paths the order is initUI/initUI2 (top hook, then body area, plus status bar for
 * initUI), then opening the shell, then the subclass's postInitUI, then a body layout. Disposing
 * the shell calls the application's doExit. Any exception is shown by replacing the body area's
 * contents with an error view, and reset/clearBodyArea restore the empty body afterwards.
 */
package com.cyvonia.dna.ui.platform.ui;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;
import com.cyvonia.dna.ui.platform.Contants;
import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.application.IDNAApplication;
import com.cyvonia.dna.ui.platform.exception.PlatformException;
import com.cyvonia.dna.ui.platform.ui.resource.ImageResource;
import com.cyvonia.dna.ui.platform.ui.status.StatusBar;
import com.cyvonia.dna.ui.swtbridge.OSUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Subclasses must supply postInitUI and may override initTopArea, createVersionControl and
 * getPlatformTitle to add content around the body area.
 */
public abstract class AbstractDNAPlatformUI implements IDNAPlatformUI {

  protected AbstractDNAPlatform platform;
  /**
   * Set only by open (standalone path) and open2; stays null when open embeds into a caller's
   * composite.
   */
  protected Shell shell;
  protected Composite bodyArea;

  /**
   * Created only by initUI, so after open2 both systemArea and statusBar stay at whatever they
   * held before.
   */
  protected Composite systemArea;
  protected StatusBar statusBar;

  private static final String PLATFORM_TITLE = "D&A浏览器";

  protected ImageResource imageResource;
  /**
   * Set to true by showExceptionMessage and cleared again by clearBodyArea, so it reports whether
   * the body currently shows an error view.
   */
  protected boolean hasException = false;

  public AbstractDNAPlatformUI(AbstractDNAPlatform platform) {
    this.platform = platform;
  }

  public IDNAPlatform getPlatform() {
    return this.platform;
  }

  public StatusBar getStatusBar() {
    return this.statusBar;
  }

  /**
   * 在带标题和关闭按钮的shell中打开平台UI，hide为true时隐藏shell
   * 
   * @param size
   * @param display
   * @param hide
   * @param orgiText
   */
  public final void open2(Point size, Display display, boolean hide, String orgiText) {
    // Without a caller-supplied display a new one is created here, and the event loop below pumps
    // it.
    if (display == null) {
      display = new Display();
    }
    try {
      // TITLE and CLOSE only, so the window has no resize, minimize or maximize trim.
      Shell shell = new Shell(display, SWT.TITLE | SWT.CLOSE);
      this.shell = shell;

      Image shellImage =
          ImageResource.getInstance().createImage(this.shell,
              Contants.class, "/icons/ICON-l.ico");
      shell.setImage(shellImage);
      orgiText = orgiText == null ? "" : orgiText;
      shell.setText(orgiText);
      this.initUI2(shell, size);
      // Closing the window ends the application: the listener forwards disposal to doExit whenever
      // an application is attached.
      this.shell.addDisposeListener(new DisposeListener() {
        public void widgetDisposed(DisposeEvent e) {
          if (AbstractDNAPlatformUI.this.platform != null
              && AbstractDNAPlatformUI.this.platform.getDNAApplication() != null) {
            AbstractDNAPlatformUI.this.platform.getDNAApplication().doExit();
          }
        }
      });
    } catch (Exception e) {
      this.showException("浏览器平台初始化错误", e);
    }

    // The shell can still be null if the Shell constructor itself threw above.
    if (this.shell != null) {
      // initUI2 sets no layout on the shell, so pack sizes it from its children's bounds, which is
      // what the explicit bodyArea size feeds.
      this.shell.pack();
      if (!hide) {
        this.shell.open();
      } else {
        OSUtils.hideControl(this.shell);
      }
    }
    try {
      // Runs after the shell is shown so subclass content is added to a realized body area; the
      // layout call then positions it.
      this.postInitUI();
      if (this.bodyArea != null && !this.bodyArea.isDisposed()) {
        this.bodyArea.layout();
      }

    } catch (Exception e) {
      this.showException("浏览器平台初始化错误", e);
    }
    // Blocks until the shell is disposed; an exception thrown during dispatch is shown in the body
    // area and the loop keeps running.
    while (!this.shell.isDisposed()) {
      try {
        if (!display.readAndDispatch()) {
          display.sleep();
        }
      } catch (Exception e) {
        this.showException("浏览器平台运行期错误", e);
      }
    }
  }

  @Override
  public final void open(Composite rootComposite) {
    // A null root means standalone mode: a maximized top-level shell titled with getPlatformTitle.
    if (rootComposite == null) {
      Display display = Display.getDefault();
      try {
        Shell shell = new Shell(display);
        this.shell = shell;
        this.shell.setMaximized(true);
        Image shellImage =
            ImageResource.getInstance().createImage(this.shell,
                Contants.class, "/icons/ICON-l.ico");
        shell.setImage(shellImage);
        shell.setText(this.getPlatformTitle());
        this.initUI(shell);
        this.shell.addDisposeListener(new DisposeListener() {
          public void widgetDisposed(DisposeEvent e) {
            if (AbstractDNAPlatformUI.this.platform != null
                && AbstractDNAPlatformUI.this.platform.getDNAApplication() != null) {
              AbstractDNAPlatformUI.this.platform.getDNAApplication().doExit();
            }
          }
        });
      } catch (Exception e) {
        this.showException("浏览器平台初始化错误", e);
      }
      if (this.shell != null) {
        this.shell.open();
      }
      try {
        this.postInitUI();
        if (this.bodyArea != null && !this.bodyArea.isDisposed()) {
          this.bodyArea.layout();
        }

      } catch (Exception e) {
        this.showException("浏览器平台初始化错误", e);
      }
      while (!this.shell.isDisposed()) {

        try {
          if (!display.readAndDispatch()) {
            display.sleep();
          }
        } catch (Exception e) {
          this.showException("浏览器平台运行期错误", e);
        }
      }
    } else {
      // Embedded mode creates no shell and runs no event loop, so the caller's own loop drives the
      // UI; the status bar area is hidden.
      try {
        this.initUI(rootComposite);
        this.systemArea.setVisible(false);
        this.postInitUI();
        rootComposite.layout();
      } catch (Exception e) {
        e.printStackTrace();
        this.showException("浏览器平台初始化错误", e);
      }
    }

  }

  /**
   * 初始化User Interface
   * 
   * @param container
   */
  protected void initUI(Composite container) {
    // One-column grid with every margin and spacing at zero, so top area, body and status bar
    // stack flush against each other.
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginBottom = 0;
    gridLayout.marginHeight = 0;
    gridLayout.marginLeft = 0;
    gridLayout.marginTop = 0;
    gridLayout.marginRight = 0;
    gridLayout.marginWidth = 0;
    gridLayout.horizontalSpacing = 0;
    gridLayout.verticalSpacing = 0;
    container.setLayout(gridLayout);

    // 创建top Area
    this.initTopArea(container);
    // 创建 body Area
    this.bodyArea = new Composite(container, SWT.NONE);
    // Only the body takes extra space in both directions; the system area stretches horizontally
    // at a fixed 22-pixel height hint.
    GridData bodyGridData = new GridData(GridData.FILL_BOTH);
    this.bodyArea.setLayoutData(bodyGridData);
    this.bodyArea.setBackground(Display.getCurrent().getSystemColor(
        SWT.COLOR_WHITE));
    this.bodyArea.setLayout(new FillLayout());
    // 创建 System Area (statusBar)
    this.systemArea = new Composite(container, SWT.BORDER);
    GridData systemGridData = new GridData(GridData.FILL_HORIZONTAL);
    systemGridData.heightHint = 22;
    this.systemArea.setLayoutData(systemGridData);

    // The status bar gets this UI object and draws inside systemArea.
    this.statusBar = new StatusBar(this, this.systemArea);
  }

  /**
   * 初始化User Interface
   * 
   * @param container
   * @param size
   */
  protected void initUI2(final Composite container, final Point size) {
    // 创建top Area
    this.initTopArea(container);
    // 创建 body Area
    this.bodyArea = new Composite(container, SWT.NONE);
    // No layout data or parent layout is set here; the body is placed purely by the explicit
    // location and size below.
    this.bodyArea.setBackground(Display.getCurrent().getSystemColor(
        SWT.COLOR_WHITE));
    FillLayout filllayout = new FillLayout();
    this.bodyArea.setLayout(filllayout);
    // With a null size the body keeps its default bounds, which would leave the packed shell sized
    // only by any top-area children.
    if (size != null) {
      this.bodyArea.setLocation(0, 0);
      this.bodyArea.setSize(size);
    }

  }

  /**
   * 设置标题
   */
  public void setTitle(String text) {

    // Composes "text -- suffix", where the suffix is the application title if non-empty, else the
    // platform title; e.g. text "Report" with app title "Sales" gives "Report -- Sales", and null
    // text with no app title gives just the platform title.
    IDNAApplication app = this.platform.getDNAApplication();

    if (text != null && text.length() > 0) {
      if (app != null && app.getTitle() != null && app.getTitle().length() > 0) {
        this.shell.setText(text + " -- " + app.getTitle());
        
      } else {
        this.shell.setText(text + " -- " + this.getPlatformTitle());
      }
    } else if (app != null && app.getTitle() != null
        && app.getTitle().length() > 0) {
      this.shell.setText(app.getTitle());
      
    } else {
      this.shell.setText(this.getPlatformTitle());
      
    }
    
  }

  /**
   * 退出
   */
  public void exit() {
    // Clears title, body and status area first, then disposes the shell, which in turn fires the
    // doExit listener.
    this.reset();
    if (this.shell != null && !this.shell.isDisposed()) {

      this.shell.dispose();
      
    }
    
  }

  /**
   * @return 返回 bodyArea
   */
  public Composite getBodyArea() {
    return this.bodyArea;
  }

  /**
   * @return 返回 shell
   */
  public Shell getShell() {
    return this.shell;
  }

  /**
   * Failures are swallowed so that exit and showExceptionMessage, which both call this first,
   * still go on to their remaining steps.
   */
  public void reset() {
    try {
      this.setTitle(null);
      this.clearBodyArea();
      if (this.statusBar != null) {
        this.statusBar.flushExpandArea();
      }
    } catch (Exception e) {
    }
  }

  private void clearBodyArea() {
    if (this.bodyArea != null && !this.bodyArea.isDisposed()) {
      // getChildren hands back an array, so disposing children inside the loop does not disturb
      // the iteration.
      for (Control control : this.bodyArea.getChildren()) {
        if (control != null && !control.isDisposed()) {
          control.dispose();
          
        }
        
      }
      
    }
    // The GridLayout set by showExceptionMessage is replaced with the FillLayout that normal body
    // content expects.
    this.hasException = false;
    this.bodyArea.setLayout(new FillLayout());
  }

  public boolean hasException() {
    return this.hasException;
  }

  public void showException(String exceptionTitle, Throwable e) {
    StringBuffer message = new StringBuffer();
    // A PlatformException is shown as message, optional advice and optional debug text, each
    // section only when non-empty; any other throwable is shown as its full stack trace.
    if (e instanceof PlatformException) {
      PlatformException pe = (PlatformException) e;
      message.append(pe.doGetMessage()).append("\n");
      if (pe.doGetAdvice() != null && pe.doGetAdvice().length() > 0) {
        message.append("建议：").append("\n");
        message.append(pe.doGetAdvice()).append("\n");
      }
      if (pe.getExceptionMessage() != null
          && pe.getExceptionMessage().length() > 0) {
        message.append("调试信息：").append("\n");
        message.append(pe.getExceptionMessage()).append("\n");
      }

      this.showExceptionMessage(exceptionTitle, message.toString());

    } else {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      e.printStackTrace(pw);
      this.showExceptionMessage(exceptionTitle, sw.toString());
    }
    // The trace is also printed to standard error whichever branch ran.
    e.printStackTrace();
    
  }

  public void showExceptionMessage(final String exceptionTitle, final String message) {

    // syncExec runs the block on the UI thread and waits, so this may be called from non-UI
    // threads.
    Display.getDefault().syncExec(new Runnable() {
      public void run() {
        // reset runs before the flag is set because clearBodyArea inside reset sets hasException
        // back to false.
        AbstractDNAPlatformUI.this.reset();
        AbstractDNAPlatformUI.this.hasException = true;
        // The application is told about the failure before the error view is built.
        if (AbstractDNAPlatformUI.this.platform.getDNAApplication() != null) {
          AbstractDNAPlatformUI.this.platform.getDNAApplication().processException();
        }

        if (AbstractDNAPlatformUI.this.bodyArea != null
            && !AbstractDNAPlatformUI.this.bodyArea.isDisposed()) {
          // Default single column: a centered title label, a one-pixel-high horizontal separator,
          // then a read-only scrolling text that fills the remaining space.
          GridLayout gridLayout = new GridLayout();
          gridLayout.horizontalSpacing = 0;
          gridLayout.marginHeight = 0;
          gridLayout.marginTop = 5;
          gridLayout.marginBottom = 0;
          AbstractDNAPlatformUI.this.bodyArea.setLayout(gridLayout);

          GridData gd1 = new GridData();
          gd1.horizontalAlignment = SWT.CENTER;
          gd1.grabExcessHorizontalSpace = true;
          GridData gd2 = new GridData();
          gd2.horizontalAlignment = GridData.FILL;
          gd2.grabExcessHorizontalSpace = true;
          gd2.heightHint = 1;
          GridData gd3 = new GridData();
          gd3.verticalAlignment = GridData.FILL;
          gd3.horizontalAlignment = GridData.FILL;
          gd3.grabExcessVerticalSpace = true;
          gd3.grabExcessHorizontalSpace = true;

          // A 20-point font in a named face for the red title label.
          Font font = new Font(Display.getDefault(), "黑体", 20, SWT.NORMAL);
          Label hint = new Label(AbstractDNAPlatformUI.this.bodyArea, SWT.NONE);
          hint.setFont(font);
          hint.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
          hint.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_RED));
          hint.setText(exceptionTitle);
          Label separator = new Label(AbstractDNAPlatformUI.this.bodyArea, SWT.SEPARATOR | SWT.HORIZONTAL);
          hint.setLayoutData(gd1);
          separator.setLayoutData(gd2);

          Text text = new Text(AbstractDNAPlatformUI.this.bodyArea, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
          text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
          text.setEditable(false);
          text.setText(message);
          text.setLayoutData(gd3);

          // Needed because the children were added after the body's last layout.
          AbstractDNAPlatformUI.this.bodyArea.layout();
          
        }
        
      }
      
    });
    
  }

  /**
   * 创建顶部区域，默认不创建任何内容
   * 
   * @param container
   */
  public void initTopArea(Composite container) {
    // NOOP
  }

  /**
   * Hook for subclasses to fill the body area; every call site wraps it so its exceptions reach
   * showException.
   */
  protected abstract void postInitUI();

  /**
   * 默认不创建版本控制区域
   * 
   * @param control
   * @see com.cyvonia.dna.ui.platform.ui.IDNAPlatformUI#createVersionControl(org.eclipse.swt.widgets.Composite)
   */
  public void createVersionControl(Composite control) {
    // NOOP
  }

  /**
   * Used by open for the initial shell text and by setTitle as the fallback suffix or title.
   */
  public String getPlatformTitle() {
    return PLATFORM_TITLE;
  }


  

}
