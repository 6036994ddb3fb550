/*
 * Asks the user, on the UI thread, whether to download the named file. If they agree, it shows a
 * save dialog filtered by the file's extension, and once a target path is accepted it runs a
 * FileExportServiceInvoker inside a cancellable progress dialog. setFileName must be called before
 * down; with a null name, down returns without showing anything. The session id is read from the
 * application once, in the constructor, so a session id set later is not seen by this instance.
 */
package com.cyvonia.dna.ui.robot.application;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;

public class DownloadFile {
	
	private RobotApplication application;
	private String fileName;
	private long sessionId;
	private Display display;
	
	public DownloadFile(RobotApplication application,Display display){
		this.application = application;
		this.sessionId = application.getSessionId();
		this.display = display;
	}
	
	public void setFileName(String fileName){
		this.fileName = fileName;
	}
	
	public void down(){
		display.syncExec(new Runnable(){
			@Override
			public void run() {
				if (fileName == null || !MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "测试结果文件下载文件下载",
						new StringBuilder("是否要下载文件【").append(fileName.trim()).append("】？").toString()))
					return;
				FileDialog dialog = new FileDialog(display.getActiveShell(),SWT.SAVE);
				dialog.setFileName(fileName);
				// Builds the save filter from the text after the last dot, so "report.html" gives
				// "*.html", offered alongside "*.*".
				String suffix = new StringBuilder("*").append(fileName.substring(fileName.lastIndexOf('.'), fileName.length())).toString();
				dialog.setFilterExtensions(new String[]{suffix,"*.*"});
				// Set when the chosen file already exists and the user declines to replace it; the
				// loop then reopens the save dialog. Cancelling the dialog returns null, which
				// leaves the flag false and ends the loop.
				boolean any =false;
				do{
					any =false;
					String pathAndName = dialog.open();
					if (pathAndName!=null&&pathAndName.length()>0) {
						File file = new File(pathAndName);
						if (file.exists()) {
							any = !MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "另存为", new StringBuilder("【").append(
									dialog.getFileName()).append("】已存在，要替换它吗?")
									.toString());
						}
						if(!any){
							openProgressDialog(pathAndName);							
						}
					}
				}while(any);
				
			}});
	}

	
	private void openProgressDialog(final String pathAndName) {
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(display.getActiveShell());
		IRunnableWithProgress runnable = new IRunnableWithProgress(){
			@Override
			public void run(IProgressMonitor iprogressmonitor) throws InvocationTargetException,InterruptedException{
				// The progress dialog forks this runnable onto a separate thread, so the shell
				// title has to be set through asyncExec on the display.
				Display.getDefault().asyncExec(new Runnable(){
					@Override
					public void run() {
						dialog.getShell().setText("下载文件");
					}
					
				});
				application.getPlatform().getInvokerExecutor().blockExec(new FileExportServiceInvoker(sessionId,pathAndName,iprogressmonitor));
			}
		};
		try {
			// The first true runs the work in a separate thread and the second allows cancelling;
			// any failure is only printed.
			dialog.run(true,true,runnable);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
	
}
