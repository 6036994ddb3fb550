/*
 * Builds the error box shown when a throwable reaches the UI, and decides whether that throwable
 * gets logged. processException is the entry point: it optionally logs through logException, then
 * lets the display container handle the error. If the container declines, it opens the page
 * registered as "SYS_UI_Error_Page". ErrorDisplayPage holds an ErrorInfoContainer, which shows
 * either a red error message or a blue informational message depending on the throwable's type. In
 * developer mode, a link in the error case opens ErrorDetailInfoWindow with the full throwable
 * text.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.ui.common.internal.JWTProperty;
import com.cyvonia.dna.ui.wt.InfomationException;
import com.cyvonia.dna.ui.wt.WidgetInfoGroup;
import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.Cursor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.internal.util.UIEngineTool;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.ImageBorderComposite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Page;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.dna.ui.wt.widgets.Window;

public class ErrorDisplayPage extends Page {
  public ErrorDisplayPage(final Composite parent, Throwable t) {
    super(parent);
    this.setLayout(new GridLayout());
    // The 460 by 160 hints give the message box its preferred size inside the page's single-column
    // grid.
    GridData gd = new GridData(1604);
    gd.widthHint = 460;
    gd.heightHint = 160;
    ErrorInfoContainer container = new ErrorInfoContainer(this,t);
    container.setLayoutData(gd);
  }

  /**
   * Returns false without writing anything for an InfomationException, so informational messages
   * never reach the error log; any other throwable is logged together with the current user's
   * login name, and the method returns true.
   */
  public static final boolean logException(Context context,Throwable t) {
    if (t instanceof InfomationException) {
      return false;
    }
    UIEngineTool.error(new StringBuilder("登录用户名:").
        append(context.getLogin().getUser().getName()).append("\n[错误信息]")
        .append(UIEngineTool.toString(t)).toString());
    return true;
  }

  public static final void processException(Composite p, Throwable t, boolean log) {
    if (log) {
      logException(p.getContext(),t);
    }
    // The display container gets the first chance to render the error; only when it returns false
    // does this fall back to the built-in error page.
    if (!p.getDisplay().getDisplayContainer().processErrorPage(p, t)) {
      p.showPage("SYS_UI_Error_Page", t);
    }
  }

  /**
   * Lays out a two-column grid inside an image border: an icon on the left and the message text on
   * the right.
   */
  class ErrorInfoContainer extends Composite {
    public ErrorInfoContainer(Composite parent,final Throwable t) {
      super(parent);
      // InfomationException is treated as an informational notice; every other throwable takes the
      // red error branch.
      final boolean errored = !(t instanceof InfomationException);
      this.setLayout(new FillLayout());
      ImageBorderComposite ibc = new ImageBorderComposite(this);
      ibc.setImageBorder(ImageBorder.COMMON_IMAGE_BORDER);
      GridLayout ibcLayout = new GridLayout(2);
      ibcLayout.marginTop = 10;
      ibcLayout.marginBottom = 6;
      ibcLayout.marginRight = 3;
      ibcLayout.marginLeft = 3;
      ibc.setLayout(ibcLayout);

      GridData gd = new GridData(1092);
      gd.widthHint = 60;
      Composite iconComposite = new Composite(ibc);
      iconComposite.setLayoutData(gd);
      iconComposite.setLayout(new FillLayout());
      Label iconLabel = new Label(iconComposite, 16777220);
      iconLabel.setImage(ResourceFactory.getImage("error.gif"));

      Composite infoComposite = new Composite(ibc);
      GridData gd2 = new GridData(1604);
      gd2.widthHint = 400;
      infoComposite.setLayoutData(gd2);
      GridLayout layout = new GridLayout();
      layout.marginRight = 2;
      infoComposite.setLayout(layout);

      Label messageLabel;
      if(errored){
        Label titleLabel = new Label(infoComposite);
        titleLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
        titleLabel.setText(this.getContext()
            .localize(this.getContext().find(WidgetInfoGroup.class).SYSTEM_ERROR_CONNECT_ADAMINISTRATOR));
        titleLabel.setForeground(Color.COLOR_RED);
        titleLabel.setFont(new Font(12, "宋体", 1));

        messageLabel = new Label(infoComposite, 16448);
        messageLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
        // When the message is null, the label keeps no text and only the red title is visible.
        if (null != t.getMessage()) {
          StringBuilder sb = new StringBuilder("    >> ");
          // Messages longer than 25 characters are cut. A 40-character message shows "    >> ",
          // its first 25 characters and "......", and the full text goes into the tooltip. A
          // message of exactly 25 characters is shown whole.
          if (t.getMessage().length()>25) {
            sb.append(t.getMessage().substring(0, 25)).append("......");
            messageLabel.setToolTipText(t.getMessage());
          }else{
            sb.append(t.getMessage());
          }
          messageLabel.setText(sb.toString());
        }
        messageLabel.setForeground(Color.COLOR_RED);
      }else{
        // The informational branch shows the whole message untruncated, in blue, or a localized
        // placeholder when the message is null.
        messageLabel = new Label(infoComposite, 16448);
        messageLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
        messageLabel.setForeground(Color.COLOR_BLUE);
        if (null != t.getMessage()) {
          messageLabel.setText(t.getMessage());
        }else{
          messageLabel.setText(this.getContext()
              .localize(this.getContext().find(WidgetInfoGroup.class).NO_TIP_INFORMATION));
        }
      }

      // The details link appears only when both the developer-mode flag is set and the throwable
      // is an error.
      if (JWTProperty.DEVOLOPE_MODE && errored) {
        Label detailLabel = new Label(infoComposite, 131072);
        detailLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
        detailLabel.setText(new StringBuilder(">>").append(this.getContext()
            .localize(this.getContext().find(WidgetInfoGroup.class).VIEW_ERROR_DETAILS))
            .toString());
        detailLabel.setToolTipText(this.getContext()
            .localize(this.getContext().find(WidgetInfoGroup.class).VIEW_ERROR_DETAILS));
        detailLabel.setCursor(Cursor.HAND);
        detailLabel.setForeground(Color.COLOR_RED);
        detailLabel.setFont(new Font(8, "宋体", 1));
        detailLabel.addMouseClickListener(new MouseClickListener() {
          @Override
          public void click(MouseEvent e) {
            // A new detail window is created on each click, parented to this container's window,
            // and receives the same throwable captured by the constructor.
            new ErrorDetailInfoWindow(ErrorInfoContainer.this.getParentWindowHandle(),ErrorInfoContainer.this,t);
          }
        });
      }
    }
  }

  /**
   * Shows the full text of the throwable, as produced by UIEngineTool.toString, in a 640 by 480
   * window with a localized title.
   */
  class ErrorDetailInfoWindow extends Window {
    public ErrorDetailInfoWindow(String parentHandle, Control owner, Throwable t) {
      super(parentHandle,owner, 132176);
      this.setSize(640, 480);
      this.setTitle(this.getContext()
          .localize(this.getContext().find(WidgetInfoGroup.class).ERROR_DETAILS));
      this.setLayout(new FillLayout());
      // The text area fills the window and is made non-editable so the user can read and copy the
      // trace but not change it.
      Text text = new Text(this, 770);
      text.setEditable(false);
      text.setText(UIEngineTool.toString(t));
    }
  }
}
