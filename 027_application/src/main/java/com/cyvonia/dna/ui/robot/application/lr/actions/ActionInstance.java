package com.cyvonia.dna.ui.robot.application.lr.actions;

import com.cyvonia.dna.ui.robot.application.lr.exec.ExecuteResult;
import com.cyvonia.dna.ui.robot.application.lr.exec.LoadRunner;

/**
 * 动作实例
 */
public interface ActionInstance {
	
	/** 获取动作实例索引 */
	public int getIndex();
	
	/** 设置加载执行器 */
	public void setLoadRunner(LoadRunner loadRunner);
	
	/** 获取加载执行器 */
	public LoadRunner getLoadRunner();
	
	/** 获取动作实例名称 */
	public String getName();
	
	/** 获取执行结果 */
	public ExecuteResult getExecuteResult();
}
