/*
 * Creates and clears the folders and image files under the install root that BundlePathManager
 * lays out: the servers tree with one folder per app and host, each holding temp/images, and the
 * plugins/application folder. Image reads and writes for the current server use its temp/images
 * folder, while the delete methods pick server folders by the name part before ';'. Folder and
 * file work is passed to FileOperateUtil.
 */
package com.cyvonia.dna.ui.platform.lib;

import com.cyvonia.dna.ui.platform.Activator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class TempFileManager {
	private FileOperateUtil fileOperateUtil;
	private BaseManager baseManager;
	public TempFileManager(BaseManager baseManager) {
		this.baseManager = baseManager;
		fileOperateUtil = new FileOperateUtil();
	}

	/**
	 * 创建所有必须的文件夹
	 */
	public void createNeedFolder() {
		File currentServer = new File(baseManager.getBundlePathManager()
				.getCurrentServer());
		// The temp and images folders are made only while the server folder is new; mkdir makes
		// one level, which is why servers is made first.
		if (!currentServer.exists()) {
			File servers = new File(baseManager.getBundlePathManager()
					.getServersRootPath());
			if (!servers.exists()) {
				servers.mkdir();
			}
			currentServer.mkdir();
			fileOperateUtil.createFolder(baseManager.getBundlePathManager()
					.getCurrentTempPath());
			fileOperateUtil.createFolder(baseManager.getBundlePathManager()
					.getCurrentTempImagePath());
		}
		File applicationPath = new File(baseManager.getBundlePathManager()
				.getPluginsApplicationPath());
		if (!applicationPath.exists()) {
			File pluginsPath = new File(baseManager.getBundlePathManager()
					.getPluginsPath());
			if (!pluginsPath.exists()) {
				pluginsPath.mkdir();
			}
			applicationPath.mkdir();
		}
	}

	public ByteArrayOutputStream createImageFile(String imageId,
			InputStream inputStream) {
		return fileOperateUtil.createImageFile(baseManager.getBundlePathManager()
				.getCurrentTempImagePath(), imageId, inputStream);
	}

	public void createHotImageFile(String fileName, Image image) {
		String filename = baseManager.getBundlePathManager()
				.getServersRootPath()
				+ fileName;
		// An existing file of that name is kept and not overwritten.
		if (!(new File(filename).exists())) {
			fileOperateUtil.createImageFile(filename, image);
		}

	}

	public Image getImageFile(String imageId) {
		String path = baseManager.getBundlePathManager()
				.getCurrentTempImagePath();
		String pathName = path + imageId;
		// imageId is appended to the images folder path as a file name; the caller owns the
		// returned SWT Image and must dispose it.
		return ImageDescriptor.createFromFile(null, pathName).createImage();
	}

	public ImageData[] getImageDatas(String imageId) {
		String path = baseManager.getBundlePathManager()
				.getCurrentTempImagePath();
		String pathName = path + imageId;
		ImageLoader loader = new ImageLoader();
		ImageData[] imageDatas = loader.load(pathName);
		return imageDatas;
	}

	public void deleteServersTempFiles(String[] servers) {
		if (servers == null)
			return;
		String serverPath = baseManager.getBundlePathManager()
				.getServersRootPath();

		// For each name, every folder under servers whose name contains that name followed by ';'
		// is matched, so all hosts of one app are handled.
		for (String server : servers) {

			File file = new File(serverPath);
			for (File f : file.listFiles()) {
				if (f.isDirectory()) {
					String name = f.getName();
					if (name
							.indexOf(server
									+ ";") >= 0) {
						StringBuffer sb = new StringBuffer();
						sb.append(f.getPath());
						// Only the temp/images folder is cleared; the server folder itself and its
						// feature.jar stay.
						sb.append("/").append("temp").append("/");
						sb.append("images").append("/");
						fileOperateUtil.delAllFile(sb.toString());
					}
				}
			}
		}

	}

	public void deleteServersFolder(String[] servers) {
		if (servers == null)
			return;
		String serverPath = baseManager.getBundlePathManager()
				.getServersRootPath();

		for (String server : servers) {

			File file = new File(serverPath);
			for (File f : file.listFiles()) {
				if (f.isDirectory()) {
					String name = f.getName();
					if (name
							.indexOf(server
									+ ";") >= 0) {
						StringBuffer sb = new StringBuffer();
						sb.append(f.getPath());
						// Contents are removed before the folder itself.
						fileOperateUtil.delAllFile(sb.toString());
						fileOperateUtil.delFolder(sb.toString());
					}
				}
			}
		}

	}

	public boolean deleteThisTempFiles() {
		String path = baseManager.getBundlePathManager()
				.getCurrentTempImagePath();
		// Only the current server's images folder is passed, unlike deleteAllTempFiles below.
		return fileOperateUtil.delAllFile(path);

	}

	public boolean deleteAllTempFiles() {
		String path = baseManager.getBundlePathManager().getServersRootPath();
		// Passes the servers root itself, so every server is affected, not only the current one.
		return fileOperateUtil.delAllFile(path);
	}
	
	// 获取临时目录
	public String getTempPath() {
		// Uses the bundle's own OSGi data area, not the install root, so this folder lies outside
		// the servers tree.
		File file = Activator.getBundleContext().getDataFile(
				"temp/");
		if (!file.exists())
			file.mkdir();
		return file.getPath();
	}

	// 清除临时目录内文件
	public void removeTempFolder() {
		fileOperateUtil.delAllFile(getTempPath());
	}

	/**
	 * 删除历史.
	 * 
	 * @param url
	 *            the folder name
	 */
	public void removeHistoryFolder(String url) {
		String path = baseManager.getBundlePathManager()
				.getServersRootPath();
		// url is taken as a folder name relative to the servers root.
		fileOperateUtil.delAllFile(path + url);
		fileOperateUtil.delFolder(path + url);
	}

	/**
	 * 删除历史图片
	 */
	public void removeHistoryImage(String imageUrl) {
		String path = baseManager.getBundlePathManager()
				.getServersRootPath();
		fileOperateUtil.delFile(path + imageUrl);
	}
	
	
	public void outputTempText(String text) {

	    try {

	      // Appends the text as one line to a fixed file path, creating the file first if needed.
	      String filePath = "c:\\out.txt";
	      filePath = filePath.toString();
	      File myFilePath = new File(filePath);
	      if (!myFilePath.exists()) {
	        myFilePath.createNewFile();
	      }
	      FileWriter resultFile = new FileWriter(myFilePath, true);
	      PrintWriter myFile = new PrintWriter(resultFile);
	      myFile.println(text);

	      myFile.close();
	      resultFile.close();
	    }

	    catch (Exception e) {
	      e.printStackTrace();
	    }

	  }

}
