/*
 * Updates the core plugins and restarts the client. checkVerision reads coreFeature.jar under the
 * servers root and asks for an update only when BundleUtil.compare ranks the server version
 * higher. down tells the user, downloads coreFeature.jar to the temp folder and copies it to the
 * servers root. It then reads the bundle list from the temp copy and downloads each bundle that is
 * missing from the plugins folder or newer than the one there. After a successful batch it copies
 * the jars into the plugins folder and marks the old versions for deletion. Last, it saves the
 * current URL as restartUrl, restarts and removes the temp folder.
 */
package com.cyvonia.dna.ui.platform.http.plugin;

import com.cyvonia.dna.ui.platform.AbstractDNAPlatform;
import com.cyvonia.dna.ui.platform.http.HttpPlatformUI;
import com.cyvonia.dna.ui.platform.http.plugin.feature.BundleBean;
import com.cyvonia.dna.ui.platform.http.plugin.feature.FeatureManager;
import com.cyvonia.dna.ui.platform.lib.BundleUtil;
import com.cyvonia.dna.ui.platform.lib.ConfigManager;
import com.cyvonia.dna.ui.platform.lib.FileOperateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;

public class CorePluginDownloader extends AbstractPluginDownloader {

	public CorePluginDownloader(AbstractDNAPlatform platform, String serverVersion) {
		super(platform, serverVersion);
	}

	@Override
	public boolean checkVerision() {
		// A fresh manager is created on every check, replacing the inherited field.
		featureManager=new FeatureManager();
		//读取客户端的特征文件
		featureManager.load(new StringBuilder(String.valueOf(platform.getBaseManager().getBundlePathManager().getServersRootPath()))
			.append(CORE_FEATURE_FILE+".jar").toString());

		// Only a compare result of 1 triggers an update; equal or lower server versions return
		// false.
		if (BundleUtil.compare(serverVersion, featureManager.getFeatureVersion().trim())==1) {
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void down() {
		MessageDialog.openInformation(platform.getDNAPlatformUI().getShell(),"提示", "D&&A浏览器发现新版本，单击【确定】按钮下载!");
		// The feature jar goes to the temp path, which getStorePath also returns for plugin jars.
		downFeature(platform.getBaseManager().getTempFileManager().getTempPath(), CORE_FEATURE_FILE+".jar",CORE_FEATURE_FILE);
		// Copies the feature to the servers root before reading it, so the next checkVerision sees
		// the new version.
		copyFeatureFiles();
		featureManager=new FeatureManager();
		featureManager.load(new StringBuilder(String.valueOf(platform.getBaseManager().getTempFileManager()
				.getTempPath())).append(CORE_FEATURE_FILE+".jar").toString());
		
		if (featureManager.getBundleList().size() > 0) {
			platform.getBaseManager().getTempFileManager().createNeedFolder();
			downloadCoreBundles(featureManager.getBundleList());
		}		
	}

	@Override
	protected String getStorePath() {
		return platform.getBaseManager().getTempFileManager().getTempPath();
	}

	@Override
	protected String getPluginType() {
		return CORE_PLUGINS;
	}
	
	/**
	 * 下载核心插件
	 * 
	 * @param bundleBeanList
	 */
	protected void downloadCoreBundles(List<BundleBean> bundleBeanList) {		
    	Map<String, String> map = getBundleFileMap();
		List<BundleBean> downBundleBeanList=new ArrayList<BundleBean>();
    	for(BundleBean bundleBean : bundleBeanList){
    		String currentVersion=map.get(bundleBean.getID());
    		// For example, if the map holds a.b -> 1.0.0 and the feature lists a.b 1.1.0, compare
    		// returns 1 and a.b is downloaded; an id absent from the map is always downloaded.
    		if(currentVersion==null || BundleUtil.compare(bundleBean.getVersion(),currentVersion)==1){
    			downBundleBeanList.add(bundleBean);
    		}
    	}
    	
    	if (downBundleBeanList.size()>0){
    		try{
    			// A failed download, or any exception while copying, saving or restarting, is
    			// rethrown as IllegalArgumentException; the temp folder is removed either way.
    			if(!downPluginFiles(downBundleBeanList)){
    				throw new Exception();
    			}else{
			    	copyPluginFiles(downBundleBeanList); 
			    	clearDownloadPlugins(downBundleBeanList,map);
			    	// The cast requires the platform UI to be an HttpPlatformUI; otherwise the
			    	// update fails through the catch below.
			    	HttpPlatformUI httpPlatformUI=(HttpPlatformUI)platform.getDNAPlatformUI();
			    	String url=httpPlatformUI.getToolBar().getDNAURL().getDNAURL();
			    	ConfigManager m = platform.getBaseManager().getConfigManager();
					// The toolbar's current URL is saved under restartUrl before the restart.
					m.setProperty("restartUrl", url);
					m.save();
			    	platform.restart();
    			}
    		}catch(Exception ex){
    			throw new IllegalArgumentException("客户端版本更新核心插件失败！");
    		}finally{
    			//建议 finally 块中只写 close 等函数做一些必要的资源清除工作，不建议写判断代码
				platform.getBaseManager().getTempFileManager().removeTempFolder();
    		}    		
    	}
	}
    
	/**
	 * 获取插件文件的详细信息
	 * 
	 * @return
	 */
	private Map<String, String> getBundleFileMap(){
		Map<String, String> map=new HashMap<String, String>();
		//获取该根目录的下的所有文件父目录
		File pluginsFolder=new File(platform.getBaseManager().getBundlePathManager().getPluginsPath());
		if (pluginsFolder.exists() && pluginsFolder.isDirectory()) {
			//遍历该文件夹下的子文件
			File[] allFiles=pluginsFolder.listFiles();//获取该根目录下的所有文件或文件夹
			for(File pluginFile:allFiles){
				if (pluginFile.isFile()){
					// For example, "com.x_1.2.0.jar" splits into "com.x" and "1.2.0.jar", giving
					// id com.x and version 1.2.0. Names with no underscore or with more than one
					// are skipped, and if two files share an id, the one listed later wins.
					String[] name=pluginFile.getName().split("_");
					if (name.length==2){
					    String id=name[0];
					    String version=name[1].replace(".jar", "");
					    map.put(id, version);
					}
				}
			}
			return map;
		}else{
			return map;
		}
	}
	
	/**
	 * 清除下载的插件文件
	 * 
	 * @param downBundleBeanList
	 */
	private void clearDownloadPlugins(List<BundleBean> downBundleBeanList,Map<String, String> map ) {
		for(BundleBean bundleBean : downBundleBeanList) {
			BundleBean newBundleBean=new BundleBean();
			newBundleBean.setID(bundleBean.getID());
			// The version comes from the map, so the path names the previously installed jar, not
			// the one just copied in.
			newBundleBean.setVersion(map.get(bundleBean.getID()));
			File file=new File(getBundelFilePath(newBundleBean));
			if (file.exists()){
			    // deleteOnExit defers removal until the JVM exits, because the old jar may still
			    // be in use.
			    file.deleteOnExit();
			}
		}		
	}
	
	/**
	 * 获取插件路径
	 * 
	 * @param bundleBean
	 * @return
	 */
	private String getBundelFilePath(BundleBean bundleBean){
		return getBundelFilePath(bundleBean,platform.getBaseManager().getBundlePathManager().getPluginsPath());
	}
	
	/**
     * 获取插件路径
	 * @param bundleBean
	 * @param basepath 
	 * @return
	 */
	private String getBundelFilePath(BundleBean bundleBean, String basepath){
		StringBuffer jarPathName=new StringBuffer();
		// basepath must end with a separator, since none is added before the file name.
		jarPathName.append(basepath).append(bundleBean.getID()).append("_").append(bundleBean.getVersion()).append(".jar");
		return jarPathName.toString();
	}

	private void copyFeatureFiles() {
		String coreFeaturePath=new StringBuilder(String.valueOf(platform.getBaseManager().getTempFileManager()
				.getTempPath())).append(CORE_FEATURE_FILE+".jar").toString();
		File file=new File(coreFeaturePath);
		// The copy happens only if the download actually produced the file.
		if (file.exists()){
			FileOperateUtil fileOperate=new FileOperateUtil();
			fileOperate.copyFile(coreFeaturePath, 
					new StringBuilder(String.valueOf(platform.getBaseManager().getBundlePathManager().getServersRootPath()))
					.append(CORE_FEATURE_FILE+".jar").toString());
		}
	}
	
	/**
	 * 从临时文件夹copy插件文件到插件目录
	 * @param downBundleBeanList
	 */
	private void copyPluginFiles(List<BundleBean> downBundleBeanList) {
		for(BundleBean bundleBean : downBundleBeanList) {
			String tempPath=getBundelFilePath(bundleBean,platform.getBaseManager().getTempFileManager()
					.getTempPath());
			File file=new File(tempPath);
			// Each jar keeps its id_version name when copied from the temp folder into the plugins
			// folder.
			if (file.exists()){
				FileOperateUtil fileOperate=new FileOperateUtil();
				fileOperate.copyFile(tempPath, getBundelFilePath(bundleBean));
			}
		}		
	}
}
