/*
 * Holds the state shared by all runtime action instances: an index and a name fixed at
 * construction, a result object, and a load runner that is attached later.
 */
package com.cyvonia.dna.ui.robot.application.lr.actions;

import com.cyvonia.dna.ui.robot.application.lr.exec.ExecuteResult;
import com.cyvonia.dna.ui.robot.application.lr.exec.LoadRunner;

/**
 * 动作实例基类
 */
public abstract class AbstractActionInstance implements ActionInstance {
	/** 对应动作索引 */
	private int index;
	
	/** 对应动作名称 */
	private String name;
	
	/** 加载执行器 */
	private LoadRunner loadRunner;
	
	/** 执行结果 */
	private ExecuteResult executeResult;
	
	public AbstractActionInstance(int index, String name){
		this.index = index;
		this.name = name;
		// Each instance creates its own result object, so getExecuteResult never returns null.
		this.executeResult = new ExecuteResult();
	}
	
	public void setLoadRunner(LoadRunner loadRunner){
		// This stays null until a caller sets it.
		this.loadRunner = loadRunner;
	}
	
	public LoadRunner getLoadRunner(){
		return loadRunner;
	}
	
	public int getIndex(){
		return index;
	}
	
	public String getName(){
		return name;
	}
	
	public ExecuteResult getExecuteResult(){
		return executeResult;
	}
}
