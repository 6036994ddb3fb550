/*
 * Connects the HTTP platform to its application. It builds an HttpPlatformUI, creates the channel
 * factory from the toolbar's current URL, and loads bundles in either debug or run-time mode. For
 * applications registered as internal, run-time loading goes straight to the extension points. For
 * all others it runs an update check synchronously, stops if a restart was requested, and loads
 * application plugins only when the check succeeded. The two notify methods switch the toolbar and
 * status bar between busy and idle, and a successful end marks the platform connected once.
 */
package com.cyvonia.dna.ui.platform.http;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;
import com.cyvonia.dna.ui.platform.IDNAPlatform;
import com.cyvonia.dna.ui.platform.bundle.ApplicationRegister;
import com.cyvonia.dna.ui.platform.http.channel.HttpChannelFactory;
import com.cyvonia.dna.ui.platform.http.plugin.ApplicationPluginLoader;
import com.cyvonia.dna.ui.platform.invoker.update.UpdateCheckServiceInvoker;

public class HttpDNAPlatform extends AbstractDNAPlatform {
	
	public void open(){
		open(null, false);
	}
	
	@Override
	protected void initChannelFactory() {
		//使用UI工具条中当前的URL创建通道工厂
		HttpPlatformUI httpPlatformUI = (HttpPlatformUI) platformUI;
		// Reads the DNAURL that the toolbar's entry stored, so a URL must have been entered first;
		// connected is cleared so the next successful notifyMainServiceEnd marks it again.
		channelFactory = new HttpChannelFactory(httpPlatformUI.getToolBar().getDNAURL());
		connected = false;
	}

	@Override
	protected void loadBundles() {
		// Any invocation still running is aborted before new bundles load.
		invokerExecutor.abortExec();

		if(isDebugMode){
			loadDebugModeBundles();
		}
		else{
			loadRunTimeBundles();
		}
	}

	private void loadRunTimeBundles() {
		//内部应用
		if(ApplicationRegister.isInternalApplication(platformURL.getAppName())){
			loadAppExtensionPoint();
		}
		//外部应用
		else{
			initChannelFactory();	
			//连接 / 更新检测
			{
				UpdateCheckServiceInvoker updateCheckServiceInvoker = new UpdateCheckServiceInvoker(this);
				invokerExecutor.blockExec(updateCheckServiceInvoker);
				if(getReturnCode() == IDNAPlatform.EXIT_RESTART){
					return;
				}
				if(updateCheckServiceInvoker.isSuccessed()){
					//加载应用插件
					ApplicationPluginLoader applicationPluginLoader = new ApplicationPluginLoader(this);
					applicationPluginLoader.loadApplicationPlugins();
					loadAppExtensionPoint();
				}
				else if (updateCheckServiceInvoker.getException() != null) {
					// A check that fails without an exception returns without loading anything.
					throw new IllegalArgumentException(updateCheckServiceInvoker.getException());
				}
			}
		}
	}

	@Override
	protected void initPlatformUI() {
		platformUI = new HttpPlatformUI(this);
	}

	public void notifyMainServiceStart() {
		HttpPlatformUI httpPlatformUI = (HttpPlatformUI) this.getDNAPlatformUI();
		httpPlatformUI.getToolBar().runStatus();
		this.getDNAPlatformUI().getStatusBar().getProgressBar().setVisible(true);
		this.getDNAPlatformUI().getStatusBar().setUserStatusText("正在和服务器交互...");
	}

	public void notifyMainServiceEnd(boolean successful) {
		HttpPlatformUI httpPlatformUI = (HttpPlatformUI) this.getDNAPlatformUI();
		httpPlatformUI.getToolBar().stopStatus();
		
		this.getDNAPlatformUI().getStatusBar().getProgressBar().setVisible(false);
		this.getDNAPlatformUI().getStatusBar().setUserStatusText("完毕");
		this.getDNAPlatformUI().getStatusBar().getProgressBar().setSelection(0);
		//当成功连接的时候，标记连接状态并保存连接信息到历史记录
		if(successful && !isConnected()){
			this.markConnected();
			if(dnaApplication != null){
				httpPlatformUI.getToolBar().storeURL();
			}
		}
	}
}
