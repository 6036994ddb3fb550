/*
 * Turns download progress figures into work units and a status line for an Eclipse progress
 * monitor, formatting size, remaining time and speed.
 */
package com.cyvonia.dna.ui.platform.lib;

import org.eclipse.core.runtime.IProgressMonitor;

public class DownloadFileUtil {
	private IProgressMonitor monitor;
	
	public DownloadFileUtil(IProgressMonitor monitor){
		this.monitor = monitor;
	}
	public void updateMonitor(int total, int sum, int onceSum, long usedTime) {
		monitor.worked(onceSum);
		// usedTime is in milliseconds: 2048 bytes read in 500 ms gives 4096 bytes a second, and
		// the remaining time is the bytes still to read divided by this speed.
		int speed  = (int) (onceSum / (usedTime / 1000f));//每秒下载的字节数
		StringBuffer message = new StringBuffer();
		message.append("下载文件大小：").append(getSize(total)).append("        ");
		message.append("估计剩余时间：").append(getTime(speed > 0 ? (total-sum)/speed : 0)).append("\n");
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
		} else if (size < 1024 * 1024) {
			retSize.append((size >> 10)).append("KB");
		} else {
			retSize.append((size >> 20)).append(".").append((size % (1024 * 1024)) >> 10).append("MB");
		}
		return retSize.toString();
	}

	/**
	 * Splits seconds into hours, minutes and seconds, dropping leading zero units: 3725 gives
	 * 1时2分5秒 and 0 gives an empty string.
	 */
	private String getTime(int time) {
		StringBuffer retTime = new StringBuffer();
		int hour = time / 3600;
		int minume = (time / 60) % 60;
		int second = time % 60;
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
