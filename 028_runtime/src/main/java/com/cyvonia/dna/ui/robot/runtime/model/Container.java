package com.cyvonia.dna.ui.robot.runtime.model;

import com.cyvonia.dna.ui.robot.runtime.util.RobotUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 条件分支或循环容器
 * 
 */
public class Container extends Activity {
	private Activity strat;
	private Activity end;
	private List<Activity> children = new LinkedList<Activity>();
	private Container parent;

	/**
	 * 创建对象
	 * 
	 * @param id
	 */
	public Container(String id) {
		super(id);
	}

	/**
	 * @return the strat
	 */
	public Activity getStrat() {
		return strat;
	}

	/**
	 * @param strat
	 *            the strat to set
	 */
	public void setStrat(Activity strat) {
		this.strat = strat;
	}

	/**
	 * @return the end
	 */
	public Activity getEnd() {
		return end;
	}

	/**
	 * @param end
	 *            the end to set
	 */
	public void setEnd(Activity end) {
		this.end = end;
	}

	/**
	 * 添加子节点
	 * 
	 * @param ac
	 */
	public void addChild(Activity ac) {
		children.add(ac);
	}

	/**
	 * 添加子容器节点
	 * 
	 * @param container
	 */
	public void addChild(Container container) {
		children.add(container);
		container.setParent(this);
	}

	@Override
	public String scripting() {
		StringBuffer buffer = new StringBuffer();
		RobotUtil.buildScript(buffer, strat, end);
		return buffer.toString();
	}

	/**
	 * @return the parent
	 */
	public Container getParent() {
		return parent;
	}

	/**
	 * @param parent
	 *            the parent to set
	 */
	public void setParent(Container parent) {
		this.parent = parent;
	}
	
	
}
