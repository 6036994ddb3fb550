/*
 * Provides a file upload control: an OLE frame hosting an embedded swf movie, bound to a host
 * widget that must be a button, label, tool item, or text with style bit 8. Each construction
 * builds a descriptor holding the movie source, a transparent window mode, and a generated script
 * function per movie callback. Each function joins its arguments with commas and forwards them,
 * with the frame's eid, to the client-side adapter. The public operations delegate to the
 * FileUploaderElement made by createUIElement, which holds the filter, selected files and
 * listeners. The inherited OLE invocation and action-listener methods are blocked by throwing
 * IllegalArgumentException.
 */
package com.cyvonia.dna.ui.custom.fileuploader;

import com.cyvonia.dna.ui.custom.internal.fileuploader.elements.FileUploaderElement;
import com.cyvonia.dna.ui.thr.ole.CallBack;
import com.cyvonia.dna.ui.thr.ole.OleActionListener;
import com.cyvonia.dna.ui.thr.ole.OleFrame;
import com.cyvonia.dna.ui.thr.ole.ThrOleDescriptor;
import com.cyvonia.dna.ui.thr.ole.Variant;
import com.cyvonia.dna.ui.thr.ole.res.FileResourceDescriptor;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.dna.ui.wt.widgets.ToolItem;
import com.cyvonia.dna.ui.wt.widgets.Widget;

import java.util.List;

/**
 * 文件上传控件
 */

public final class FileUploader extends OleFrame{    
	
	/**
	 * Set once in the constructor from the superclass's UI element; every public operation goes
	 * through it.
	 */
	private FileUploaderElement fe;
	
	/**
	 * 控件标识
	 */
	private static final String PLUGIN_ID = "com.cyvonia.dna.ui.custom";
	
	/**
	 * 脚本前缀
	 */
	private static final String SCRIPT_PRE = "DNADomain.DNA.adapter.adapterFactory.get('FileUploader')."; //$NON-NLS-1$

	/**
	 * 构造函数
	 * @param target 目标控件
	 */
	public FileUploader(Widget target) {
		this(target, 4);
	}

	/**
	 * 构造函数
	 * @param target 目标控件
	 * @param style 样式
	 */	
	public FileUploader(Widget target, int style) {
		// The parent is null, the style is normalized before reaching the superclass, and a fresh
		// descriptor is built for every instance.
		super(null, checkStyle(style), getThrOleDescriptor());
		// Runs after the superclass constructor, so an unsupported target throws only once the
		// frame already exists.
		checkRelativeTarget(target);
		fe = (FileUploaderElement) getUIElement();
		// The handle is the element's eid, which is the same value the generated scripts read and
		// send back.
		fe.setHandle(fe.getEid());
		fe.setHostControl(target);
	}

	private void checkRelativeTarget(Widget target) {
		if(target instanceof Button || target instanceof Label ||
			target instanceof ToolItem || target instanceof Text && (target.getStyle() & 8) != 0) {
			return;
		} else {
			throw new IllegalArgumentException("非法控件绑定！"); //$NON-NLS-1$
		}
	}
	
	static int checkStyle(int style) {
		// Keeps exactly one of bits 4 and 2, preferring 4. Style 0 gives 4, 6 gives 4, 2 gives 2,
		// and 9 gives 13, because bit 4 is added when neither bit is set.
		return checkBits(style, 4, 2, 0, 0, 0, 0);
	}
	
	/**
	 * Earlier arguments win when several bits are set. Arguments passed as 0 add nothing to the
	 * mask, and their tests never pass.
	 */
	static int checkBits(int style, int int1, int int2, int int3, int int4, int int5, int int6) {
		int mask = int1 | int2 | int3 | int4 | int5 | int6;
		if ((style & mask) == 0) return style | int1;
		if ((style & int1) != 0) return (style & ~mask) | int1;
		if ((style & int2) != 0) return (style & ~mask) | int2;
		if ((style & int3) != 0) return (style & ~mask) | int3;
		if ((style & int4) != 0) return (style & ~mask) | int4;
		if ((style & int5) != 0) return (style & ~mask) | int5;
		if ((style & int6) != 0) return (style & ~mask) | int6;
		return style;
	}
	
	protected WidgetElement createUIElement(int style) {
		// The superclass calls this factory, and the constructor then fetches the result with
		// getUIElement and casts it.
		return new FileUploaderElement(style);
	}
	

	// 控件公共方法
	/**
	 * 设置上传文件过滤器
	 * @param types 文件过滤器
	 */
	public void setFileFilter(String[] types) {
		fe.setFileFilter(types);
	}

	/**
	 * 上传文件
	 * @param list 文件列表
	 */
	public void upload(FileReference... list) {
		fe.upload(list);
	}

	/**
	 * 上传全部文件
	 */
	public void uploadAll() {
		fe.uploadAll();
	}

	/**
	 * 获取选择的文件
	 * @return 文件数组
	 */
	public FileReference[] getSelectedFiles() {
		List<FileReference> selectedFiles = fe.getSelectedFiles();
		// Returns null, not an empty array, when nothing is selected.
		if(selectedFiles == null || selectedFiles.size() == 0) {
			return null;
		}
		return selectedFiles.toArray(new FileReference[selectedFiles.size()]);
	}

	/**
	 * 添加文件选择监听器
	 * @param listener 文件选择监听器
	 */
	public void addFileSelectionListener(FileSelectionListener listener) {
		fe.addListener(FileSelectionListener.class, listener);
	}

	/**
	 * 删除文件选择监听器
	 * @param listener 文件选择监听器
	 */
	public void removeFileSelectionListener(FileSelectionListener listener) {
		fe.removeListener(FileSelectionListener.class, listener);
	}

	/**
	 * 添加上传完成监听器
	 * @param listener 上传完成监听器
	 */
	public void addUploadFinishedListener(UploadFinishedListener listener) {
		fe.addListener(UploadFinishedListener.class, listener);
	}

	/**
	 * 删除上传完成监听器
	 * @param listener 上传完成监听器
	 */
	public void removeUploadFinishedListener(UploadFinishedListener listener) {
		fe.removeListener(UploadFinishedListener.class, listener);
	}

	/**
	 * 屏蔽此方法
	 */
	public void setVisible(Boolean visible) {
	}

	/**
	 * 屏蔽此方法
	 */
	public void invoke(String methodName, Variant[] arguments) {
		// Raw method calls on the hosted object are refused for this control.
		throw new IllegalArgumentException("非法操作，FileUploader不允许调用该方法！"); //$NON-NLS-1$
	}

	/**
	 * 屏蔽此方法
	 */
	public void invoke(String methodName, Variant[] parameters, CallBack callBack) {
		throw new IllegalArgumentException("非法操作，FileUploader不允许调用该方法！"); //$NON-NLS-1$		
	}

	/**
	 * 屏蔽此方法
	 */
	public void addActionListener(OleActionListener listener) {
		throw new IllegalArgumentException("非法操作，FileUploader不允许调用该方法！"); //$NON-NLS-1$	
	}
	
	/**
	 * 屏蔽此方法
	 */
	public String getCallBackExceptionMessage() {
		throw new IllegalArgumentException("非法操作，FileUploader不允许调用该方法！"); //$NON-NLS-1$	
	}

	/**
	 * 屏蔽此方法
	 */
	public void removeActionListener(OleActionListener listener) {
		throw new IllegalArgumentException("非法操作，FileUploader不允许调用该方法！"); //$NON-NLS-1$
	}


	/**
	 * 获取描述器
	 * @return 描述器
	 */
	static ThrOleDescriptor getThrOleDescriptor() {
		// Built anew on each call; the constructor passes it to the superclass.
		ThrOleDescriptor FileUploaderDescriptor =
				ThrOleDescriptor.createOleDescriptor(
				"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=9,0,0,0",
				"D27CDB6E-AE6D-11cf-96B8-444553540000"
		);
		
		//控件地址
		FileUploaderDescriptor.getParams().put("Src", 
			FileResourceDescriptor.createResourceDescriptor(PLUGIN_ID, "swf/fileuploader/FileUploader.swf"));//$NON-NLS-1$
		
		//事件绑定
		String[][] functionNames = {
				{"fileSelected", "_notifyFileSelected"}, //$NON-NLS-1$ //$NON-NLS-2$
				{"progressChanged", "_notifyProgressChanged"}, //$NON-NLS-1$ //$NON-NLS-2$
				{"uploadFinished", "_notifyUploadFinished"}, //$NON-NLS-1$ //$NON-NLS-2$
				{"stateChanged", "_notifyStateChanged"}, //$NON-NLS-1$ //$NON-NLS-2$
				{"mouseup", "_mouseUp"}, //$NON-NLS-1$ //$NON-NLS-2$
				{"mousedown", "_mouseDown"}, //$NON-NLS-1$ //$NON-NLS-2$
				{"mouseover", "_mouseOver"}, //$NON-NLS-1$ //$NON-NLS-2$
				{"mouseout", "_mouseOut"}, //$NON-NLS-1$ //$NON-NLS-2$
				{"mousedrag", "_mouseDrag"}, //$NON-NLS-1$ //$NON-NLS-2$
				{"mousemove", "_mouseMove"} //$NON-NLS-1$ //$NON-NLS-2$
		};
		
		for(int i = 0; i < functionNames.length; i++) {
			StringBuffer function = new StringBuffer();
			// For example, fileSelected called with ("a", 3) gets the eid from the element
			// 'OleFrame', builds data "a,3", and calls the adapter's _notifyFileSelected(eid ,
			// data).
			function.append("\tfunction "+functionNames[i][0]+"() {\r\n");
			function.append("\t\tvar eid = document.getElementById('OleFrame').getEid();\r\n");
			function.append("\t\tvar data = '';\r\n");
			function.append("\t\tfor(var i = 0; i < arguments.length; i++) {\r\n");
			function.append("\t\t\tif(i >0) data = data + ',';\r\n");
			function.append("\t\t\tdata = data + arguments[i];\r\n");
			function.append("\t\t}\r\n");
			function.append(SCRIPT_PRE+functionNames[i][1]+"(eid , data);\r\n");
			function.append("\t}\r\n");	
			FileUploaderDescriptor.addScript(functionNames[i][0], function.toString());
		}
		// Registers an exception function whose body performs no action.
		FileUploaderDescriptor.addScript("exception", "function exception(){\r\n//\tconsole.log(arguments[0]);\r\n}\r\n");
		
		//透明设置
		FileUploaderDescriptor.getParams().put("wmode", "transparent");
		
		return FileUploaderDescriptor;
	}
}
