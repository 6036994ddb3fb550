/*
 * File and folder helpers built on java.io, plus saving SWT images: creating folders, storing an
 * image stream or an Image as a file, copying files, and deleting files or folder trees. Deletion
 * is recursive: delAllFile empties a folder, delFolder empties it and then deletes it, and the two
 * call each other down the tree. The stream helpers print I/O errors instead of throwing them.
 */
package com.cyvonia.dna.ui.platform.lib;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

/**
 * 文件和文件夹操作
 */
public class FileOperateUtil {

	public void createFolder(String folderPath) {
		File folder = new File(folderPath);
		if (!folder.exists())
			folder.mkdirs();
	}

	/**
	 * 把流保存为文件夹中的图片文件，并返回其内容
	 */
	public ByteArrayOutputStream createImageFile(String folderPath,
			String imageId, InputStream inputStream) {
		// The whole stream is buffered in memory first, so the same bytes can be written to the
		// file and also returned to the caller.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = inputStream.read(buffer)) > 0)
				bos.write(buffer, 0, read);
			createFolder(folderPath);
			copy(new ByteArrayInputStream(bos.toByteArray()),
					new FileOutputStream(new File(folderPath, imageId)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos;
	}

	/**
	 * 把图片保存为JPEG文件
	 */
	public void createImageFile(String fileName, Image image) {
		if (image == null)
			return;
		File file = new File(fileName);
		// getParentFile is null for a bare file name, which is saved in the working directory.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		// The file is always written as JPEG, whatever extension the name has.
		loader.save(fileName, SWT.IMAGE_JPEG);
	}

	/**
	 * 删除文件夹中的所有文件和子文件夹，文件夹本身保留
	 */
	public boolean delAllFile(String path) {
		File folder = new File(path);
		if (!folder.isDirectory())
			return false;
		boolean deleted = false;
		File[] files = folder.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				// A subfolder is emptied before delFolder deletes it, because File.delete removes
				// only empty directories.
				delAllFile(file.getPath());
				delFolder(file.getPath());
			} else {
				file.delete();
			}
			deleted = true;
		}
		// Returns true only when the folder had at least one entry, so an empty folder gives false
		// even though nothing failed.
		return deleted;
	}

	public void delFolder(String folderPath) {
		delAllFile(folderPath);
		new File(folderPath).delete();
	}

	public void delFile(String filePath) {
		File file = new File(filePath);
		if (file.isFile())
			file.delete();
	}

	public void copyFile(String oldPath, String newPath) {
		try {
			File target = new File(newPath);
			if (target.getParentFile() != null)
				target.getParentFile().mkdirs();
			copy(new FileInputStream(oldPath), new FileOutputStream(target));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both streams are closed in finally even when copying fails, so callers hand ownership of the
	 * streams to this method.
	 */
	private void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) > 0)
				out.write(buffer, 0, read);
		} finally {
			in.close();
			out.close();
		}
	}
}
