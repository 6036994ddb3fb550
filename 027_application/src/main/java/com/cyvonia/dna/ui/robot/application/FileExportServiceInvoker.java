/*
 * Streams an export for the given session from the "robottest_export" service into a local file
 * and reports progress through the supplied monitor. The request carries only the session id.
 * processResponse starts a task sized by the response's content length and copies the data in 4 KB
 * chunks. About once per elapsed second it reports the bytes read since the last report, with
 * size, remaining-time and speed text. Errors are shown in an error dialog on the UI thread, and
 * the monitor is finished and both streams closed in every case.
 */
package com.cyvonia.dna.ui.robot.application;

import com.cyvonia.dna.ui.platform.channel.Request;
import com.cyvonia.dna.ui.platform.channel.Response;
import com.cyvonia.dna.ui.platform.invoker.AbstractServiceInvoker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class FileExportServiceInvoker extends AbstractServiceInvoker {

	private String fileName;
	private IProgressMonitor monitor;
	private long sessionId;

	public FileExportServiceInvoker(long sessionId, String fileName,
			IProgressMonitor monitor) {
		this.fileName = fileName;
		this.sessionId = sessionId;
		this.monitor = monitor;
	}

	@Override
	public void prepareRequest(Request request) {
		request.setParameter("sessionId",new StringBuilder().append(sessionId).toString());
	}

	@Override
	public void processResponse(Response response) throws Exception {
		monitor.beginTask(new StringBuilder("下载文件 ").append(fileName)
				.toString(), response.getContentLength());
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			File file = new File(fileName);
			// createNewFile leaves an existing file in place, but FileOutputStream then truncates
			// it.
			file.createNewFile();
			fos = new FileOutputStream(file);
			int total = response.getContentLength();
			byte[] buffer = new byte[1024 * 4];
			int len = 0;
			int sum = 0;
			int onceSum = 0;
			long startTime = System.currentTimeMillis();
			is = response.getResponseAsStream();
			do {
				len = is.read(buffer);
				if (len > 0) {
					fos.write(buffer, 0, len);
					onceSum += len;
					sum += len;
					long endTime = System.currentTimeMillis();
					// Reports only after more than 1000 ms have passed. Bytes read since the last
					// report are not passed to worked before done is called, and a download that
					// finishes within one second never updates the text.
					if (endTime - startTime > 1000) {
						updateMonitor(total, sum, onceSum, endTime - startTime);
						startTime = endTime;
						onceSum = 0;
					}
				}
				// The loop ends only when read returns no data, so stopping after a cancel depends
				// on abort ending or failing the stream.
				if (monitor.isCanceled()) {
					response.abort();
				}
			} while (len > 0);
		} catch (final Exception e) {
			// This code runs on a worker thread, so the error dialog is opened through syncExec.
			Display.getDefault().syncExec(new Runnable(){
				@Override
				public void run() {
					MessageDialog.openError(Display.getCurrent().getActiveShell(), "错误", e.getMessage());
				}
			
			});
		} finally {
			monitor.done();
			if (is != null)
				try {
					is.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public String getServiceId() {
		return "robottest_export";
	}

	@Override
	public boolean isExclusive() {
		return true;
	}

	private void updateMonitor(int total, int sum, int onceSum, long usedTime) {
		monitor.worked(onceSum);
		// For example, 2,097,152 bytes in 1500 ms gives 1,398,101 bytes per second. With
		// 10,485,760 total and 4,194,304 read, the remaining time is 6,291,456 / 1,398,101 = 4
		// seconds after integer division.
		int speed = (int) (onceSum / (usedTime / 1000F));
		StringBuffer message = new StringBuffer();
		// 下载文件大小：XXXX 估计剩余时间：x时x分x秒
		message.append("下载文件大小：").append(getSize(total)).append(
				"        ");
		message.append("估计剩余时间：").append(getTime((total - sum) / speed))
				.append("\n");
		// 传 输 速 度 ：XXMB/每秒
		message.append("传 输 速 度 ：").append(getSpeed(speed));
		monitor.subTask(message.toString());
	}

	private String getSpeed(int s) {
		StringBuffer speed = new StringBuffer();
		speed.append(getSize(s)).append("/每秒");
		return speed.toString();
	}

	private String getSize(int size) {
		StringBuffer retSize = new StringBuffer();
		if (size < 1024) {
			retSize.append(size).append("B");
		}
		// 小于1MB
		else if (size < 1024 * 1024) {
			retSize.append(size >> 10).append("KB");
		}
		// 1MB及以上
		else {
			// The digits after the point are the leftover whole kilobytes, not a decimal fraction,
			// so 1,398,101 bytes prints "1.341MB".
			retSize.append(size >> 20).append(".").append(
					(size % (1024 * 1024)) >> 10).append("MB");
		}
		return retSize.toString();
	}

	private String getTime(int time) {
		StringBuffer retTime = new StringBuffer();
		// 小时
		int hour = time / 3600;
		// 分钟
		int minume = (time / 60) % 60;
		// 秒
		int second = time % 60;
		// For 3725 seconds this gives "1时2分5秒"; zero seconds gives an empty string.
		if (hour > 0) {
			retTime.append(hour).append("时");
		}
		if (hour > 0 || minume > 0) {
			retTime.append(minume).append("分");
		}
		if (hour > 0 || minume > 0 || second > 0) {
			retTime.append(second).append("秒");
		}
		return retTime.toString();
	}
}
