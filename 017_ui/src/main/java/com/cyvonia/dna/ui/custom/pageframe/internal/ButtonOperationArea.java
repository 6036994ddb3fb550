/*
 * Footer panel that turns ActeeDescriptor lists into a right-aligned row of buttons and keeps
 * those descriptors as a cache. Buttons are created once by createButtons and later changed by
 * updateButtons, which finds each one by id among the button panel's children. Clicks are reported
 * by bubbling an OperateActionMessage that carries the button's id.
 */
package com.cyvonia.dna.ui.custom.pageframe.internal;

import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题 :  <p>
 * 描述 :这是ButtonOperationArea
 * <pre>按钮操作面板，由Page组成，内容添加及设置由ButtonOperationArea统一管理
 * 按钮以按钮ID进行查找</pre>
 */
public class ButtonOperationArea extends Page {

	private Composite buttonArea;//按钮面板
	
	/*
	 * 记录按钮操作区按钮数据，为了方便查询按钮信息，这里添加一个存储所有按钮描述信息（即ActeeDescriptor）的List
	 * 当需更新其中一个按钮的状态时，查询缓存中的信息，就无需再重新构造
	 */
	private List<ActeeDescriptor> buttonsList = new ArrayList<ActeeDescriptor>();
	
	/**
	 * <h1>按钮操作面板，由Page组成</h1>
	 * @param parent
	 */
	public ButtonOperationArea(Composite parent){
		super(parent);
		/*
		 * 当前对象为Page对象，还带有由此继承的一些属性，如PageTitle及PageDescription等，虽然默认这里是不会使用，
		 * 但也有由此传递信息，由部分代码不通用，有待考虑
		 */
		GridLayout layout = new GridLayout();
		setLayout(layout); 
		
		buttonArea = new Composite(this);
		GridData buttonGridData = new GridData(512);
		buttonGridData.horizontalAlignment = 16777224;//右对齐
		buttonArea.setLayoutData(buttonGridData);
		
		RowLayout rowLayout = new RowLayout();
		rowLayout.spacing = 10;
		rowLayout.marginRight = 10;
		buttonArea.setLayout(rowLayout);
	}
	
	/**
	 * <h1>获取所有按钮的描述信息</h1>
	 * <pre>这里用于外部修改操作按钮状态时</pre>
	 * @return List<ActeeDescriptor>
	 */
	public List<ActeeDescriptor> getButtonDescriptors(){
		// Returns the live cache rather than a copy; updateFooterArea edits these descriptors and
		// passes the same list back to updateButtons.
		return buttonsList;
	}
	
	public void createButtons(List<ActeeDescriptor> buttonsList){
		// Appends without checking ids, so a repeated id creates a second button, and lookup by id
		// then finds only the first.
		this.buttonsList.addAll(buttonsList);
		for(int i = 0; i < buttonsList.size(); i++){
			createButton(buttonsList.get(i));
		}
	}
	
	public void updateButtons(List<ActeeDescriptor> descriptors){
		for(ActeeDescriptor descriptor : descriptors){
			updateButton(descriptor);
		}
	}
	
	private void createButton(ActeeDescriptor descriptor){
		Button b = new Button(buttonArea);
		b.setID(descriptor.id);
		b.setText(descriptor.text);
		b.setImage(descriptor.image);
		if(descriptor.width > -1){
			RowData rd = new RowData(descriptor.width, -1);
			b.setLayoutData(rd);
		}
		// alwaysEnabled forces the button on at creation even when defaultEnabled is false.
		b.setEnabled(descriptor.defaultEnabled || descriptor.alwaysEnabled);
		b.addActionListener(new ActionListenerImpl(descriptor.id));
	}
	
	private void updateButton(ActeeDescriptor descriptor){
		Button b = getButtonById(descriptor.id);
		// Descriptors whose id has no matching button are ignored.
		if(b != null){
			b.setText(descriptor.text);
			b.setImage(descriptor.image);
			if(descriptor.width > -1){
				RowData rd = new RowData(descriptor.width, -1);
				b.setLayoutData(rd);
			}
			// Unlike createButton, this uses currentEnabled alone, so alwaysEnabled has no effect
			// here.
			b.setEnabled(descriptor.currentEnabled);
		}
	}
	
	private Button getButtonById(String id){
		for(Control b : buttonArea.getChildren()){
			// id must not be null. The cast relies on createButton being the only code here that
			// adds children to buttonArea.
			if(id.equals(b.getID())){
				return (Button)b;
			}
		}
		return null;
	}
	
	private class ActionListenerImpl implements ActionListener {

		private String id;
		public ActionListenerImpl(String type){
			id = type;
		}
		
		public void actionPerformed(ActionEvent e) {
			/*
			 * 只需向其Page发送一个消息，其它的交给其Page处理
			 */
			getContext().bubbleMessage(new OperateActionMessage(id));
		}
	}
	
}
