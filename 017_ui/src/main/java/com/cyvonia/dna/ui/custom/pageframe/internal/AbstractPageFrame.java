/*
 * Base page frame that, when built, registers two listeners on its context and removes them again
 * when the widget is disposed. A PageDataChangedMessage is stopped at the frame and handed to the
 * subclass hook handlePageDataChangedMessage. A RequireDataMessage is stopped and broadcast back
 * down from the frame's Situation. Each listener switches off its own handle while it works, so
 * anything the frame sends on during handling does not come back into that same listener.
 * Subclasses close the frame through doDisposePageFrame, which only bubbles a message.
 */
package com.cyvonia.dna.ui.custom.pageframe.internal;

import com.cyvonia.dna.core.situation.MessageListener;
import com.cyvonia.dna.core.situation.MessageListenerRegHandle;
import com.cyvonia.dna.core.situation.MessageTransmitter;
import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.message.PageDataChangedMessage;
import com.cyvonia.dna.ui.wt.message.RequireDataMessage;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Page;

/**
 * 标题 : 这是AbstractPageFrame
 * 
 * 描述 : 内部使用，实现页框架的基本功能
 */
public abstract class AbstractPageFrame extends Page {

	/**
	 * <h1>构造页框架</h1>
	 * <pre>
	 * 默认页框架构成是：
	 * 页信息区：包括页标题、页描述，如果为弹出页，则还包括页面横幅
	 * +----------------------------------------------------------+
	 * | title  icon                             banner           |	——表头区
	 * | description                                              |
	 * +----------------------------------------------------------+
	 *                                 分隔标签
	 * +----------------------------------------------------------+
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                      页内容区                             |	——页内容区
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * |                                                          |
	 * +----------------------------------------------------------+
	 *                                 分隔标签
	 * +----------------------------------------------------------+
	 * |			页面按钮区                 |			                |	——页操作区
	 * |                                                          |
	 * +----------------------------------------------------------+
	 * </pre>
	 * 
	 * @param parent
	 */
	public AbstractPageFrame(Composite parent) {
		// The superclass constructor must finish first because registerMessageListeners needs
		// getContext(). A subclass override of registerMessageListeners runs here, before that
		// subclass's own field initializers and constructor body.
		super(parent);
		registerMessageListeners();
	}

	/**
	 * <h1>处理PageDataChangedMessage</h1>
	 * <pre>
	 * 其由方法<code>registerMessageListeners()</code>监听PageDataChangedMessage消息，
	 * 并由此方法来处理
	 * 目前已有两个子类实现了此方法：
	 * 	ApplicationPageFrame 及 AbstractPopupPageFrame
	 * </pre>
	 * @param msg
	 */
	protected abstract void handlePageDataChangedMessage(PageDataChangedMessage msg);

	/**
	 * <h1>注册消息监听</h1>
	 * <pre>
	 * 此方法会在构造方法中被调用，用户可重载此方法，添加自身需要的消息监听器，
	 * 但需要注意的是，重载此方法时须注意一下吗的顺序：
	 * 
	 * &#64;Override
	 * protected void registerMessageListeners() {//注意方法重写时的调用顺序
	 * 	super.registerMessageListeners();
	 * 	...//添加注册消息监听的方法
	 * }
	 * 
	 * 这是因为在重写此方法之前其已注册了一些消息监听，如PageDataChangedMessage消息的监听（默认由方法<code>handlePageDataChangedMessage(PageDataChangedMessage msg)</code>处理）
	 * 所以在此方法中释放资源时，父类方法中的专属消息注册监听器无法再找到并释放掉（主要指方法中匿名监听内部类中的变量）
	 * 当然了，如果完全重写此方法，那就按自己习惯去写，来着不限了
	 * </pre>
	 */
	protected void registerMessageListeners() {
		// The handle is kept in a final local so the dispose listener at the end of this method
		// can unregister it; nothing else in this class keeps it.
		final MessageListenerRegHandle pageDataChangedHandler = 
			getContext().regMessageListener(PageDataChangedMessage.class, new MessageListener<PageDataChangedMessage>() {
				public void onMessage(Situation ctx, PageDataChangedMessage msg, MessageTransmitter<PageDataChangedMessage> transmitter) {
					transmitter.terminate();
					//在捕获到PageDataChangedMessage时，停止其继续传递，并在此挂起自身
					//确保不在此次消息传递时再次收到页面数据消息
					MessageListenerRegHandle regHandle = transmitter.getRegHandle();
					regHandle.setEnabled(false);
					// Subclasses such as ApplicationPageFrame broadcast msg again from inside this
					// call, and the disabled handle keeps that broadcast from re-entering this
					// listener.
					handlePageDataChangedMessage(msg);
					regHandle.setEnabled(true);
				}
			}
		);
		pageDataChangedHandler.setListenSubMessage(true);
		/*
		 * 注册页数据消息监听则为处理页数据改变消息，使页框获得页数据分类与页数据状态
		 */
		
		final MessageListenerRegHandle requireDataHandler = 
			getContext().regMessageListener(RequireDataMessage.class, new MessageListener<RequireDataMessage>() {
				public void onMessage(Situation ctx, RequireDataMessage msg, MessageTransmitter<RequireDataMessage> transmitter) {
					transmitter.terminate();//停止向上传递
					MessageListenerRegHandle regHandle = transmitter.getRegHandle();
					regHandle.setEnabled(false);
					// Disabling the handle first keeps this broadcast from being caught again by
					// this same listener, which would otherwise forward it once more.
					ctx.broadcastMessage(msg);//向下传递
					regHandle.setEnabled(true);
				}
			}
		);
		requireDataHandler.setListenSubMessage(true);
		/*
		 * 注册对需求页面数据消息的监听（针对不在同级Situation中的页面），将消息转发到页框的下层
		 */
		
		addWidgetListener(new WidgetAdapter() {
			@Override
			public void widgetDisposed(WidgetEvent e) {
				pageDataChangedHandler.unRegister();
				requireDataHandler.unRegister();
			}
		});
	}
	
	/**
	 * <h1>释放页框架</h1>
	 * <pre>
	 * 当调用此方法时，会通过Situation消息的方式来释放其自身所在的框架
	 * </pre>
	 */
	protected void doDisposePageFrame() {
		// This call does not dispose the frame itself; the frame closes only if a listener above
		// this context handles the bubbled DoDisposePageFrameMessage.
		getContext().bubbleMessage(new DoDisposePageFrameMessage());
	}
	
	//默认不使用页面自身的Situation
	protected boolean useOwnSituation() {
		return false;
	}
}
