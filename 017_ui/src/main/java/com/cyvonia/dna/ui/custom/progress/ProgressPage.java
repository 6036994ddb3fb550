/*
 * Polls an AsyncHandle on a display state-monitor timer and shows its progress in a
 * ProgressIndicator. Each tick updates the indicator and bubbles a ProgressInfoMessage. When the
 * handle reports stopped, it makes a last update and then calls finish(). finish() can also be
 * reached through the stop label, a CanceledMessage, or disposal of the page. It runs only once:
 * it cancels the handle, removes the listener and the timer, disables the stop label, and bubbles
 * a FinishedMessage unless the page is being disposed.
 */
package com.cyvonia.dna.ui.custom.progress;

import com.cyvonia.dna.core.invoke.AsyncHandle;
import com.cyvonia.dna.core.situation.MessageListener;
import com.cyvonia.dna.core.situation.MessageListenerRegHandle;
import com.cyvonia.dna.core.situation.MessageTransmitter;
import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.ui.custom.internal.ProgressIndicator;
import com.cyvonia.dna.ui.custom.internal.ResourceFactory;
import com.cyvonia.dna.ui.wt.events.MouseClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.events.StateMonitorEvent;
import com.cyvonia.dna.ui.wt.events.StateMonitorListener;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Page;

public class ProgressPage extends Page {
	
	private boolean indeterminate;

	private boolean cancelable;

	private ProgressIndicator progressIndicator;

	private Label label;

	private AsyncHandle handle;

	private StateMonitorListener listener;

	/**
	 * Created with the polling interval before createContent and removed in finish().
	 */
	private Object timer;

	/**
	 * Set on the first finish(). Later finish() calls return at once, and updateProgress stops
	 * touching the handle.
	 */
	private boolean terminated;

	/**
	 * Set by the dispose listener so that finish() does not bubble a FinishedMessage from a
	 * disposed page.
	 */
	private boolean pageDisposing;

	/**
	 * Unlike the deprecated constructors, this path forwards param.initProgress to the indicator.
	 */
	public ProgressPage (final Composite parent, final ProgressParam param) {
		this (parent, param.cancelable,param.indeterminate,
				param.interval,param.initProgress, param.handle);
	}

	
	/**
	 * Cancelable and determinate, with initProgress left at 0.
	 */
	@Deprecated
	public ProgressPage (final Composite parent, final Integer interval, final AsyncHandle handle) {
		this (parent, true, false, interval, handle);
	}
	@Deprecated
	public ProgressPage (final Composite parent, final Boolean cancelable, 
			final Boolean indeterminate, final Integer interval, final AsyncHandle handle) {				
		super(parent);
		this.cancelable = cancelable;
		this.indeterminate = indeterminate;
		
		timer = getDisplay().createStateMonitorTimer(interval);
		this.handle = handle;
		createContent();
	}
	
	
	/**
	 * This initializer runs after super(parent) and before the constructor body, so the assignment
	 * in the body wins.
	 */
	private float initProgress=0;
	private ProgressPage (final Composite parent, final Boolean cancelable, 
			final Boolean indeterminate, final Integer interval,final float initProgress, final AsyncHandle handle) {				
		super(parent);
		this.cancelable = cancelable;
		this.indeterminate = indeterminate;
		
		timer = getDisplay().createStateMonitorTimer(interval);
		this.handle = handle;
		this.initProgress=initProgress;
		createContent();
	}


	public void setCancelImage (final ImageDescriptor image) {
		if (label != null){
			label.setImage(image);
		}
	}

	/**
	 * The page uses a two-column grid with the stop label in the second column. When the page is
	 * not cancelable, there is no label, so the indicator spans both columns.
	 */
	private void createContent () {
		this.setLayout(new GridLayout(2));
		GridData gd1 = new GridData(768);
		progressIndicator = new ProgressIndicator(this,initProgress);
		progressIndicator.setLayoutData(gd1);
		if (indeterminate){
			progressIndicator.beginAnimatedTask();
		} else {
			// A total of 1 lets totalWorked take handle.getProgress() unchanged; the dialog shows
			// the same value times 100.
			progressIndicator.beginTask(1);
		}
		if (cancelable){
			label = new Label(this);
			label.setImage(ResourceFactory.getImage("progress/stop.png"));
			label.addMouseClickListener(new MouseClickListener() {
				public void click (final MouseEvent e) {
					finish();
				}
			});
		} else {
			gd1.horizontalSpan = 2;
		}
		addMessageListener();
		addStateMonitorListener();
	}
	
	/**
	 * CanceledMessage may arrive on any thread, so finish() is run through syncExec. On dispose,
	 * pageDisposing is set before finish() so that the handle is still cancelled but no
	 * FinishedMessage is sent.
	 */
	private void addMessageListener () {
		final MessageListenerRegHandle<CanceledMessage> cancelMessageHandle = 
			this.getContext().regMessageListener(CanceledMessage.class, 
				new MessageListener<CanceledMessage>() {

				@Override
				public void onMessage(Situation context,
						CanceledMessage message,
						MessageTransmitter<CanceledMessage> transmitter) {
					getDisplay().syncExec(new Runnable () {
						public void run () {
							finish();
						}
					});
				}
			});
		this.addWidgetListener(new WidgetAdapter(){
			public void widgetDisposed(final WidgetEvent e) {
				cancelMessageHandle.unRegister();
				pageDisposing=true;
				//页面disposed时取消异步任务
				finish();
			}
		});
	}
	
	private void finish () {
		if (terminated){
			return;
		}
		terminated = true;
		if (handle != null){
			handle.cancel();
		}
		if (listener != null){
			getDisplay().removeStateMonitorListener(listener);
		}
		if (timer != null){
			getDisplay().removeStateMonitorTimer(timer);
		}
		if (cancelable && (label != null) && !label.isDisposed()){
			label.setEnabled(false);
		}
		// The FinishedMessage bubbles to ProgressDialog, which closes the window when it receives
		// it.
		if (!pageDisposing)
			sendMessage(new FinishedMessage());
	}
	
	private void addStateMonitorListener () {
		listener = new StateMonitorListener() {
			public void stateMonitorCheck (final StateMonitorEvent e) {
				// On a stopped handle, the last progress value is drawn before finish() sets
				// terminated; in the other order, updateProgress would return early.
				if(handle.getState().stopped) {
					getDisplay().syncExec(new Runnable () {

						@Override
						public void run() {
							updateProgress();
							finish();
						}
						
					});
				} else {
					getDisplay().syncExec(new Runnable () {

						@Override
						public void run() {
							updateProgress();
						}
						
					});	
				}
			}
		};
		getDisplay().addStateMonitorListener(listener);
		
	}


	/**
	 * Ignored after termination, so ticks that were already queued do not update the indicator or
	 * send messages.
	 */
	private void updateProgress() {
		if (terminated){
			return;
		}
		final float current = handle.getProgress();
		progressIndicator.totalWorked(current);
		sendMessage( new ProgressInfoMessage(current));
	}
	
	private void sendMessage (final Object message) {
		this.getContext().bubbleMessage(message);
	}
	
	public static class FinishedMessage {
	}
	
	public static class CanceledMessage {
	}

	/**
	 * Its only constructor is private, so instances are created only inside ProgressPage, by
	 * updateProgress.
	 */
	public static class ProgressInfoMessage {
		private float info;
		
		private ProgressInfoMessage(float info){
			this.info=info;
		}
		
		public float getInfo() {
			return info;
		}		
	} 
}
