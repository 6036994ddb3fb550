/*
 * Declares the contract that drives an application's lifecycle, status bar and error handling. The
 * lifecycle constants are distinct powers of two, and AbstractDNAApplication stores one of them as
 * its current status.
 */
package com.cyvonia.dna.ui.platform.application;

import com.cyvonia.dna.ui.platform.ui.status.IStatusItem;

/**
 * 主要功能： 定义应用(子系统)生命周期
 */
public interface IDNAApplication {

	public static final int INIT = 1;
	public static final int START = 2;
	public static final int STOP = 4;
	public static final int EXIT = 8;

	public String getAppName();

	public void doOpen(String arg);

	public void doStop();

	public void doReconnect(String arg);

	public void doRefresh();

	public void doExit();

	public String getTitle();

	public void processException();

	public void addStatusBarItem(String id, IStatusItem item);

	public IStatusItem getStatusBarItem(String id);

	public int getStatus();

}
