/*
 * Downloads update files from a server, a feature jar and then plugin jars, through
 * UpdateDownloadServiceInvoker, and shows each transfer in a modal progress dialog on the platform
 * shell. Subclasses decide whether an update is due in checkVerision and run the sequence in down.
 * They also supply the store directory and type tag that each plugin download uses.
 * downPluginFiles turns bundle beans into jar names and passes them to downPluginFile, which
 * reports whether every download succeeded. The featureManager field is shared with subclasses,
 * which create it themselves.
 */
package com.cyvonia.dna.ui.platform.http.plugin;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;
import com.cyvonia.dna.ui.platform.http.plugin.feature.BundleBean;
import com.cyvonia.dna.ui.platform.http.plugin.feature.FeatureManager;
import com.cyvonia.dna.ui.platform.invoker.update.UpdateDownloadServiceInvoker;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;

public abstract class AbstractPluginDownloader {
	
    /**
     * These constants are type tags passed to the download invoker; subclasses also use
     * CORE_FEATURE_FILE plus ".jar" as a file name.
     */
    public static final String CORE_FEATURE_FILE="coreFeature";

    public static final String APPLICATION_FEATURE_FILE="applicationFeature";

    public static final String CORE_PLUGINS="corePlugins";

    public static final String APPLICATION_PLUGINS="applicationPlugins";
    
    protected AbstractDNAPlatform platform;
    
    /**
     * Not set by this constructor; each subclass assigns it before use.
     */
    protected FeatureManager featureManager;
    
    protected String serverVersion;
    

	public AbstractPluginDownloader(AbstractDNAPlatform platform, String serverVersion) {
		this.platform=platform;
		this.serverVersion=serverVersion;
	}

	abstract public boolean checkVerision();
	
	abstract public void down();
	
	abstract protected String getStorePath();

	abstract protected String getPluginType();
	
    protected void downFeature(final String path,final String name,final String type) {
		// Failures here are only printed, so callers of downFeature cannot tell whether the
		// feature jar arrived.
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(platform.getDNAPlatformUI().getShell());
		IRunnableWithProgress runnable=new IRunnableWithProgress(){
			public void run(IProgressMonitor iprogressmonitor) throws InvocationTargetException, InterruptedException {
				// Creates the temporary folders before the invoker writes into them.
				platform.getBaseManager().getTempFileManager().createNeedFolder();
				iprogressmonitor.beginTask("下载浏览器特征文件\"feature.jar\"", 1);
				platform.getInvokerExecutor().blockExec(new UpdateDownloadServiceInvoker(iprogressmonitor, path, name, type));
				iprogressmonitor.worked(1);
				iprogressmonitor.done();
			}
		};
		try {
			// fork=false runs the runnable on the UI thread, and cancelable=false offers no cancel
			// button.
			dialog.run(false, false, runnable);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * 下载插件文件
     * 
     * @param bundleBeanList
     * @return
     */
    protected boolean downPluginFiles(List<BundleBean> bundleBeanList) {    	
    	if (bundleBeanList != null) {
    		// For example, id "a.b" with version "1.0.0" becomes "a.b_1.0.0.jar". A null list
    		// returns false with no dialog, and an empty list gives an empty array, which
    		// downPluginFile reports as success.
    		String[] fileNames = new String[bundleBeanList.size()];
    		for (int i = 0; i < bundleBeanList.size(); i++) {
    			BundleBean bundleBean = bundleBeanList.get(i);
    			fileNames[i] = new StringBuffer().append(bundleBean.getID()).append("_").append(bundleBean.getVersion()).append(".jar").toString();			
    		}
    		return downPluginFile(fileNames);
    	}
    	return false;
    }
    
    /**
     * 下载插件文件
     * 
     * @param fileNames
     * @return
     */
    private boolean downPluginFile(final String[] fileNames) {
		// A one-element array lets the anonymous runnable update the result; it starts true, so
		// the result is the AND of every invoker's success.
		final boolean[] returnState=new boolean[]{true};
		
		//下载插件文件
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(platform.getDNAPlatformUI().getShell());
		IRunnableWithProgress runnable=new IRunnableWithProgress(){
			public void run(IProgressMonitor iprogressmonitor) throws InvocationTargetException, InterruptedException {
				iprogressmonitor.beginTask("更新插件文件", fileNames.length);
				for (int i=0;i<fileNames.length;i++) {
					String filename=fileNames[i];
					iprogressmonitor.setTaskName(new StringBuilder("正在下载 ").append(filename).toString());
					
					// The store path and type tag are asked of the subclass for every file, so
					// core and application downloads share this loop.
					UpdateDownloadServiceInvoker invoker=new UpdateDownloadServiceInvoker(iprogressmonitor, getStorePath(), filename, getPluginType());
					platform.getInvokerExecutor().blockExec(invoker);
					// A failed file does not stop the loop; the remaining files are still fetched
					// and only the combined flag records the failure.
					returnState[0]&=invoker.isSuccessed();					
					
					iprogressmonitor.worked(1);
					iprogressmonitor.subTask(new StringBuffer().append("进度：").append(i).append("/").append(fileNames.length).toString());
				}
			}
		};
		try {
			// fork=true runs the downloads off the UI thread; any exception from the run marks the
			// whole batch as failed.
			dialog.run(true, false, runnable);
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
			returnState[0]=false;
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			returnState[0]=false;
		}
		
		return returnState[0];
    }
}
