/*
 * Shows two side-by-side lists and moves options from the left (source) list into an ordered right
 * (target) list, either by double-click or by drag and drop. Dragging within the target list
 * reorders it. Source drags carry the item's Option, while target drags carry the ListItem itself.
 * Two drop listeners are registered on the target list: one typed for Option and one for ListItem.
 * When duplicates are not allowed, an option is removed from the source as it is added, and
 * double-clicking a target item puts it back. getSelectedOptions reads the target list, in display
 * order, as the result.
 */
package com.cyvonia.dna.ui.custom.configure.support;

import com.cyvonia.dna.ui.custom.CustomInfoGroup;
import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.wt.events.DragDropEvent;
import com.cyvonia.dna.ui.wt.events.DragDropListener;
import com.cyvonia.dna.ui.wt.events.MouseDoubleClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;
import com.cyvonia.dna.ui.wt.widgets.MessageDialog;

/**
 * 列表选择器面板
 */
public class ListSelectorPanel extends Composite{

	/**
	 * Options still available to pick; when duplicates are disallowed, items leave this list as
	 * they are added to the target.
	 */
	private List sourceList;
	/**
	 * The chosen options in user-defined order; this is the only list getSelectedOptions reads.
	 */
	private List targetList;
	
	/**
	 * 构造函数
	 * @param parent 父面板
	 * @param sourceInfo 原始面板标题
	 * @param targetInfo 目标面板标题
	 * @param source 原始选项
	 * @param target 目标选项
	 * @param allowDuplicate 是否允许重复
	 */
	public ListSelectorPanel(Composite parent, String sourceInfo,
			String targetInfo, final Option[] source, final Option[] target, final boolean allowDuplicate) {
		super(parent);
		// Two columns, so the two labels fill the first row and the two lists fill the second,
		// with the source on the left.
		GridLayout layout = new GridLayout(2);
		layout.horizontalSpacing = 10;
		setLayout(layout);
		
		Label sLabel = new Label(this);
		sLabel.setText(sourceInfo);
		sLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		
		Label tLabel = new Label(this);
		tLabel.setText(targetInfo);
		tLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		
		sourceList = new List(this);
		sourceList.setLayoutData(GridData.INS_FILL_BOTH);
		sourceList.setToolTipText(getContext().localize(getContext().find(CustomInfoGroup.class).TIPS_LIST_SELECT));
		
		targetList = new List(this);
		targetList.setLayoutData(GridData.INS_FILL_BOTH);
		targetList.setToolTipText(getContext().localize(getContext().find(CustomInfoGroup.class).TIPS_LIST_SELECT_REMOVE));
		
		// A null or empty array simply leaves that list with no items.
		if(source != null && source.length > 0) {
			createList(sourceList, source);
		}		
		if(target != null && target.length > 0) {
			createList(targetList, target);
		}
		
		sourceList.setDragDataProvider(new Control.DragDataProvider<Option>() {
			@Override
			public Option getDragData() {
				// Reads the first selected item, so a drag assumes the source list has a
				// selection.
				return (Option)sourceList.getSelection()[0].getData();
			}
		});
		
		targetList.setDragDataProvider(new Control.DragDataProvider<ListItem>() {
			@Override
			public ListItem getDragData() {
				// Hands over the item itself rather than its Option, so a drop can move the
				// existing item instead of creating a new one.
				return targetList.getSelection()[0];
			}
		});

		targetList.addDragDropListener(new DragDropListener<Option>() {
			public void widgetDropped(DragDropEvent<Option> e) {
				Option data = (Option)e.dragData;
				// The drop position's index is passed on as the insertion index for the new target
				// item.
				int targetIndex = List.getDropPosition(targetList, e.dropInfo).index;
				addOption(data, targetIndex, allowDuplicate);
			}

		});
		
		targetList.addDragDropListener(new DragDropListener<ListItem>() {
			public void widgetDropped(DragDropEvent<ListItem> e) {
				// Example with target A,B,C: dragging A (index 0) to index 1 moves it before B,
				// giving B,A,C; dragging A to index 3, which equals the count, moves it last,
				// giving B,C,A.
				final int targetIndex = List.getDropPosition(targetList, e.dropInfo).index;
				final ListItem item = e.dragData;
				final int sourceIndex = targetList.indexOf(item);
				// Dropping an item onto its own position changes nothing.
				if(targetIndex == sourceIndex) {
					return;
				}
				if(targetIndex == targetList.getItemCount()) {
					// An item already last that is dropped past the end stays put; dragging C in
					// A,B,C to index 3 returns here.
					if(sourceIndex == targetList.getItemCount() - 1) {
						return;
					}
					item.moveLast();
				} else {
					item.moveBefore(targetList.getItem(targetIndex));
				}
			}

		});
		
		sourceList.addMouseDoubleClickListener(new MouseDoubleClickListener() {
			@Override
			public void doubleClick(MouseEvent e) {
				final Option data = (Option)sourceList.getSelection()[0].getData();
				// Passes -1 as the index, unlike the drop path, which passes a computed position.
				addOption(data, -1, allowDuplicate);
			}
		});		

		targetList.addMouseDoubleClickListener(new MouseDoubleClickListener() {

			@Override
			public void doubleClick(MouseEvent e) {
				// A double-click with no selected item does nothing.
				if(targetList.getSelection() == null ||
						targetList.getSelection().length == 0) {
					return;
				}
				if(!allowDuplicate) {
					// With duplicates disallowed, the option goes back to the source before the
					// target item is removed; reCreateOption skips it if it is already there.
					reCreateOption((Option)targetList.getSelection()[0].getData());
				}
				targetList.remove(targetList.getSelectionIndex());
			}
		});		
	
	}
	
	/**
	 * 添加option到目标list中
	 * @param data 选项值
	 * @param allowDuplicate 是否允许重复
	 */
	private void addOption(Option data, final int index, boolean allowDuplicate) {
		if(!allowDuplicate) {
			for(int i = 0; i < targetList.getItemCount(); i++) {
				// Matches by reference, so two distinct Option objects with equal values count as
				// different.
				if(data == targetList.getItem(i).getData()) {
					MessageDialog.alert(getContext().localize(getContext().find(CustomInfoGroup.class).TIPS_LIST_SELECT_EXIST));						
					return;
				}
			}
			// Removes whichever source item is currently selected, assuming it is the one being
			// added.
			sourceList.remove(sourceList.getSelectionIndex());
		}
		ListItem item = new ListItem(targetList, 0, index);
		item.setText(data.text);
		item.setID(data.value);
		item.setData(data);
	}
	
	/**
	 * 从目标list中删除option到源list中
	 * @param data 选项值
	 */
	private void reCreateOption(Option data) {
		// Reference check keeps an option from appearing twice in the source; a missing option is
		// appended.
		for(int i = 0; i < sourceList.getItemCount(); i++) {
			if(data == sourceList.getItem(i).getData()) {
				return;
			}
		}
		ListItem item = new ListItem(sourceList);
		item.setText(data.text);
		item.setID(data.value);
		item.setData(data);
	}
	
	/**
	 * 根据选项创建列表项
	 * @param selectList 选择面板
	 * @param options 选项值
	 */
	private void createList(List selectList, Option[] options) {
		for(int i = 0; i < options.length; i++) {
			ListItem item = new ListItem(selectList);
			item.setText(options[i].text);
			item.setID(options[i].value);
			// The Option is stored as item data, which the drag providers, drop handlers and
			// getSelectedOptions read back.
			item.setData(options[i]);
		}
	}
	
	/**
	 * 获取选中的选项值
	 * @return 选项值数组
	 */
	public Option[] getSelectedOptions() {
		// Returns an empty array, not null, when the target list is empty.
		Option[] options = new Option[targetList.getItemCount()];
		for(int i = 0; i < options.length; i++) {
			options[i] = (Option)targetList.getItem(i).getData();
		}
		return options;
	}	

}
