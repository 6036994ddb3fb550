/*
 * Downloads one file from the update download service, naming it by filename and server-side type,
 * and streams the reply into filepath+filename. The reply is read in 4096-byte chunks. The folder
 * and file are set up only when the first non-empty chunk arrives, and the loop ends when a read
 * returns no bytes. The progress monitor is polled after each read so that a cancel aborts the
 * response, and both streams are closed in finally.
 */
package com.cyvonia.dna.ui.platform.invoker.update;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.platform.invoker.AbstractServiceInvoker;
import com.cyvonia.dna.ui.platform.invoker.InvokeServiceException;
import com.cyvonia.dna.ui.platform.lib.FileOperateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;

public class UpdateDownloadServiceInvoker extends AbstractServiceInvoker{
	private IProgressMonitor monitor;//进度条
	private String filepath;//本地文件地址根目录
	private String filename;//本地文件名
	private String type;//服务端对应文件的分类
	
	public UpdateDownloadServiceInvoker(IProgressMonitor monitor,String filepath,String filename,String type){
		this.monitor = monitor;
		this.filepath = filepath;
		this.filename = filename;
		this.type = type;
	}
	@Override
	public String getServiceId() {
		return "update_download";
	}

	@Override
	public void prepareRequest(Request request) {
		request.setParameter("filename", filename);
		request.setParameter("type", type);//服务端对应文件的分类。
	}

	/**
	 * Cleared only by processException; a cancelled or empty download leaves it true.
	 */
	private boolean successed = true;

	@Override
	public void processResponse(Response resposne) throws Exception {
		InputStream is = resposne.getResponseAsStream();
		
		File file = null;
		FileOutputStream fos = null;
		byte[] buffer = new byte[4096];
		int bytesRead = 0;
		int sum=0;// 总共下载的字节
		int onceSum=0;// 当前循环下载的字节
		boolean firstInit = true;
		try
		{
			do
			{
				// read returns -1 at end of stream, so bytesRead > 0 marks real data and anything
				// else ends the loop.
				bytesRead = is.read(buffer);
				if (bytesRead > 0)
				{
					// Runs once, on the first chunk; the folder is created before the output
					// stream opens on the path inside it.
					if(firstInit){
						//初始化本地文件。
						FileOperateUtil fileOperateUtil = new FileOperateUtil();
						fileOperateUtil.createFolder(this.filepath);
						// No separator is added, so filepath must end with one: "/plugins/" and
						// "a.jar" give "/plugins/a.jar".
						file = new File(this.filepath+this.filename);
						fos = new FileOutputStream(file);
						file.createNewFile();
						firstInit = false;
					}
					fos.write(buffer, 0, bytesRead);
					onceSum+=bytesRead;
					// For a 10000-byte file the reads give 4096, 4096 and 1808, so sum ends at
					// 10000.
					sum+=bytesRead;
				}
				// Checked after every read, including the one that ends the loop.
				if(monitor.isCanceled()){
					resposne.abort();
				}
			}
			while (bytesRead > 0);
		}
		finally
		{
			// Each close has its own catch, so a failure closing the input still lets the file
			// stream be closed.
			if(is!=null)try{
				is.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}
			// 响应为空时不会创建本地文件
			if(fos!=null)try{
				fos.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void processException(InvokeServiceException ex) {
		// Only the flag is cleared; the exception itself is not kept.
		this.successed = false;
	}

	@Override
	public boolean isSuccessed() {
		return this.successed;
	}

}
