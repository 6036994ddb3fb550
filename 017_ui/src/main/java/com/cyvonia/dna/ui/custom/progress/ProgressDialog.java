/*
 * Shows a progress window that hosts a ProgressPage and reacts to the messages that page bubbles
 * up. The constructor builds the optional message row (icon and task label) and the composite that
 * will hold the page, then registers two listeners on the window's own situation context. A
 * ProgressInfoMessage rewrites the task label as a percentage, and a FinishedMessage closes the
 * window. Both listeners are unregistered when the window is disposed. Nothing is tracked until
 * run() is called: it shows the page for an AsyncHandle and records the indeterminate and
 * cancelable flags that the label update and button handling read.
 */
package com.cyvonia.dna.ui.custom.progress;

import com.cyvonia.dna.core.invoke.AsyncHandle;
import com.cyvonia.dna.core.situation.MessageListener;
import com.cyvonia.dna.core.situation.MessageListenerRegHandle;
import com.cyvonia.dna.core.situation.MessageTransmitter;
import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.ui.custom.CustomInfoGroup;
import com.cyvonia.dna.ui.custom.internal.ResourceFactory;
import com.cyvonia.dna.ui.custom.progress.ProgressPage.FinishedMessage;
import com.cyvonia.dna.ui.custom.progress.ProgressPage.ProgressInfoMessage;
import com.cyvonia.dna.ui.wt.customs.StyledWindow;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.graphics.Color;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.Font;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Label;

public class ProgressDialog extends StyledWindow {
	/**
	 * One border built from eight image descriptors is shared by every dialog instance, because it
	 * is static.
	 */
	private static final ImageBorder imageBorder = new ImageBorder(
			FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
					"images/progress/imageborder/0.png"),
			FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
					"images/progress/imageborder/1.png"),
			FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
					"images/progress/imageborder/2.png"),
			FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
					"images/progress/imageborder/3.png"),
			FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
					"images/progress/imageborder/4.png"),
			FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
					"images/progress/imageborder/5.png"),
			FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
					"images/progress/imageborder/6.png"),
			FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.custom",
					"images/progress/imageborder/7.png"));
	/**
	 * Receives the "ProgressPage" in run(), so run() depends on the constructor having created it.
	 */
	private Composite progressComposite;
	private Label imageLabel;
	/**
	 * Stays null when showProgressInfo is false, which is why updateTaskInfo checks it before
	 * writing.
	 */
	private Label taskLabel;
	/**
	 * Copied from run(); while it is true, progress messages leave the task label untouched.
	 */
	private boolean indeterminate;
	/**
	 * Stays false until run() sets it, so handleButtonPressed returns 0 for any press made before
	 * run().
	 */
	private boolean cancelable;

	/**
	 * Passes showProgressInfo false and button style 0, so it gets the compact 200x38 size and has
	 * no message row.
	 */
	public ProgressDialog () {
		this (null, null, 0, 0, false,null);
	}

	public ProgressDialog (final int dialogStyle,
			final int buttonStyle) {
		this (null, null, dialogStyle, buttonStyle, true,null);
	}

	public ProgressDialog (final int dialogStyle,
			final int buttonStyle, final boolean showProgressInfo) {
		this (null, null, dialogStyle, buttonStyle, showProgressInfo,null);
	}
	public ProgressDialog (final int dialogStyle,
			final int buttonStyle, final boolean showProgressInfo,final String defaultProgressInfo) {
		this (null, null, dialogStyle, buttonStyle, showProgressInfo,defaultProgressInfo);
	}

	public ProgressDialog(String defaultProgressInfo) {
		// 512 equals 0x200, so this dialog takes the 400x91 size even if showProgressInfo were
		// false.
		this (null, null, 131136, 512 , true,defaultProgressInfo);
	}

	public ProgressDialog (final String parentHandle,
			final Control owner, final int dialogStyle,
			final int buttonStyle, final boolean showProgressInfo,final String defaultProgressInfo) {
		// The 0x20 flag is always ORed into the caller's dialog style, and the final argument is
		// always false.
		super (parentHandle, owner,
				dialogStyle | 0x20,
				buttonStyle, false);
		this.setImageBorder(imageBorder);
		// The compact size applies only when no info row is shown and buttonStyle lacks bit 0x200.
		// For example, (0, 0, false) gives 200x38, while (0, 512, false) gives 400x91.
		if (!showProgressInfo && ((buttonStyle & 0x200) == 0)){
			this.setSize(200, 38);
		}else {
			this.setSize(400, 91);
		}
		final Color bg = new Color(0x00E5F8FF);
		// The button area may not exist for some button styles, so it is only coloured when
		// present.
		if (buttonArea != null)
			buttonArea.setBackground(bg);
		contentArea.setBackground(bg);
		styledArea.setBackground(bg);
		final GridLayout gridLayout = new GridLayout(1);
		gridLayout.marginTop = 5;
		gridLayout.marginBottom = 5;
		gridLayout.marginRight = 15;
		gridLayout.marginLeft = 15;
		contentArea.setLayout(gridLayout);
		// Two columns: the loading image sits on the left, and the task label fills the remaining
		// width.
		if(showProgressInfo){
			final Composite messageComposite = new Composite(contentArea);
			messageComposite.setLayoutData(GridData.INS_FILL_HORIZONTAL);
			messageComposite.setLayout(new GridLayout(2));
			messageComposite.setBackground(bg);
			imageLabel = new Label(messageComposite);
			imageLabel.setImage(ResourceFactory.getImage("progress/loading.png"));
			taskLabel=new Label(messageComposite);
			taskLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
			taskLabel.setFont(new Font(11, "宋体", 2));
			taskLabel.setForeground(new Color(0x00118AB9));
			// With a null default, the label stays empty until the first ProgressInfoMessage
			// arrives.
			if(defaultProgressInfo!=null)
				taskLabel.setText(defaultProgressInfo);
		}
		progressComposite = new Composite(contentArea);
		progressComposite.setBackground(bg);
		progressComposite.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		// Runs last, so that taskLabel already exists or is already known to be null when messages
		// start arriving.
		regMessage();
	}


	/**
	 * Both listeners are registered on this window's getContext(). A FinishedMessage calls
	 * close(), and a ProgressInfoMessage passes its float to updateTaskInfo. The handles are kept
	 * in finals so the dispose listener can unregister both; without that step, messages would
	 * reach a disposed window.
	 */
	private void regMessage() {
		final MessageListenerRegHandle<FinishedMessage> messageHandle = 
			this.getContext().regMessageListener(FinishedMessage.class, 
				new MessageListener<FinishedMessage>() {

				@Override
				public void onMessage(Situation context, FinishedMessage message,
						MessageTransmitter<FinishedMessage> transmitter) {
					close();
				}
			});
		final MessageListenerRegHandle<ProgressInfoMessage> infoMessageHandle = 
			this.getContext().regMessageListener(ProgressInfoMessage.class, 
				new MessageListener<ProgressInfoMessage>() {

				@Override
				public void onMessage(Situation context, ProgressInfoMessage message,
						MessageTransmitter<ProgressInfoMessage> transmitter) {
					updateTaskInfo(message.getInfo());
				}
				
			});
		this.addWidgetListener(new WidgetAdapter(){
			public void widgetDisposed(final WidgetEvent e) {
				messageHandle.unRegister();
				infoMessageHandle.unRegister();
			}
		});
	}


	/**
	 * Runs on the display thread through syncExec. The text is the localized CURRENT_TASK string
	 * followed by (int)(current*100) and "%". The cast truncates, so a current of 0.456 shows as
	 * 45%.
	 */
	private void updateTaskInfo(final float current) {
		getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				if(taskLabel!=null && !indeterminate){
					taskLabel.setText(getContext().localize(
						((CustomInfoGroup)getContext().find(
								CustomInfoGroup.class)).CURRENT_TASK)+(int)(current*100)+"%");
				}
			}
			
		});
		  
	}		

	/**
	 * run() must follow construction. It packs the arguments into a ProgressParam and leaves
	 * initProgress at 0. It then shows "ProgressPage" on progressComposite with that parameter and
	 * recolours the returned composite with the dialog background.
	 */
	public void run (final boolean cancelable, final boolean indeterminate,
						final int interval, final AsyncHandle handle){
		this.indeterminate = indeterminate;
		ProgressParam param=new ProgressParam();
		param.cancelable=cancelable;
		param.indeterminate=indeterminate;
		param.interval=interval;
		param.handle=handle;
		final Composite c=progressComposite.showPage("ProgressPage", param);
		c.setBackground(new Color(0x00E5F8FF));
		this.cancelable = cancelable;
		// For a non-cancelable run, every button that exists is disabled. Buttons the style did
		// not create are null and are skipped.
		if(!cancelable){
			if(cancelButton != null)
				cancelButton.setEnabled(false);
			if(closeButton != null)
				closeButton.setEnabled(false);
			if(okButton != null)
				okButton.setEnabled(false);
		}
	}
	
	/**
	 * A cancelable, determinate run.
	 */
	public void run (final int interval, final AsyncHandle handle) {
		run(true, false, interval, handle);
	}

	/**
	 * The result ignores buttonType and depends only on the cancelable flag stored by run(): 64
	 * when cancelable, 0 otherwise.
	 */
	@Override
	protected int handleButtonPressed(int buttonType) {
		if (cancelable){
			return 64;
		}
		return 0;
	}

	@Override
	protected boolean useOwnSituation() {
		return true;
	}

}
