/*
 * Keeps the current server's application plugins in step with its feature file. checkVerision
 * loads the local feature version and compares it with the server version for equality, not
 * ordering. down fetches a new feature.jar and reloads the manager. It then gathers the listed
 * bundles whose jar files are missing from the application plugins folder, confirms with the user
 * and downloads them.
 */
package com.cyvonia.dna.ui.platform.http.plugin;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;
import com.cyvonia.dna.ui.platform.http.plugin.feature.BundleBean;
import com.cyvonia.dna.ui.platform.http.plugin.feature.FeatureManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

public class ApplicationPluginDownloader extends AbstractPluginDownloader {
	
	
	public ApplicationPluginDownloader(AbstractDNAPlatform platform, String serverVersion){
		super(platform, serverVersion);
		// down calls reload rather than load, so it relies on checkVerision having loaded the
		// current feature file first.
		featureManager=new FeatureManager();
	}

	@Override
	public boolean checkVerision() {
		featureManager.load(platform.getBaseManager().getBundlePathManager().getCurrentFeatureFilePath());
		String localAppVersion=featureManager.getFeatureVersion();
		// A server version of "0.0.0" never triggers an update; any other mismatch does, even an
		// older one, e.g. local 1.2.0 against server 1.1.0 returns true.
		if(!"0.0.0".equals(serverVersion) && !localAppVersion.equals(serverVersion)){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void down() {
		// Fetches the feature jar into the current server directory, tagged
		// APPLICATION_FEATURE_FILE.
		downFeature(platform.getBaseManager().getBundlePathManager().getCurrentServer(),"feature.jar",APPLICATION_FEATURE_FILE);
		featureManager.reload();

		if (featureManager.getBundleList().size() > 0) {
			platform.getBaseManager().getTempFileManager().createNeedFolder();
			downloaddInexistenceBundles(featureManager.getBundleList());
		}	
	}
	
	
	/**
	 * 下载本地没有的插件
	 * 
	 * @param bundleBeanList
	 */
	private void downloaddInexistenceBundles(List<BundleBean> bundleBeanList) {
		List<BundleBean> downBundleBeanList = new ArrayList<BundleBean>();
		for (BundleBean bundleBean:bundleBeanList) {
			//判断本地是否存在下载的插件
			File file=new File(getBundelFilePath(bundleBean));
			// Only existence is checked, so a jar already present under the same id_version name
			// is never fetched again.
			if (!file.exists()){
				downBundleBeanList.add(bundleBean);
			}
		}
		
		if (downBundleBeanList.size() > 0) {
			MessageDialog.openInformation(platform.getDNAPlatformUI().getShell(), "更新对话框", "需要下载相应版本的插件才能正常访问当前应用，单击【确定】按钮下载!");
			// The boolean result of the download is ignored here.
			downPluginFiles(downBundleBeanList);
		}
	}

	@Override
	protected String getStorePath() {
		return platform.getBaseManager().getBundlePathManager().getPluginsApplicationPath();
	}

	@Override
	protected String getPluginType() {
		return APPLICATION_PLUGINS;
	}
	
    /**
     * 获取应用插件路径
     * 
     * @param bundleBean
     * @return
     */
    private String getBundelFilePath(BundleBean bundleBean){
		StringBuffer jarPathName=new StringBuffer();
		jarPathName.append(platform.getBaseManager().getBundlePathManager().getPluginsApplicationPath());
		// No separator is inserted, so the application plugins path must already end with one.
		jarPathName.append(bundleBean.getID()).append("_").append(bundleBean.getVersion()).append(".jar");
		return jarPathName.toString();
    }	
}
