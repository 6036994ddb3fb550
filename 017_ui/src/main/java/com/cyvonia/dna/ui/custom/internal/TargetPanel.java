/*
 * Shows an info label above a list whose items carry an Option's text and its value as the item
 * ID, and lets the list be edited from outside through messages. Options come from the constructor
 * and from MsgPutSelection messages, and values already in the list are skipped. MsgOperation
 * messages and double-clicks remove, reorder or clear items. Both message listeners are registered
 * when the panel is built and unregistered when it is disposed. getResult reads the list back as
 * Options in its current display order.
 */
package com.cyvonia.dna.ui.custom.internal;

import com.cyvonia.dna.core.situation.MessageListener;
import com.cyvonia.dna.core.situation.MessageListenerRegHandle;
import com.cyvonia.dna.core.situation.MessageTransmitter;
import com.cyvonia.dna.core.situation.Situation;
import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.wt.events.MouseDoubleClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.events.WidgetAdapter;
import com.cyvonia.dna.ui.wt.events.WidgetEvent;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;

public class TargetPanel extends Composite {
	private Label infoLabel;
	private List list;

	protected Composite content;

	/**
	 * The label takes the full width at the top, and the content composite fills the rest. Its
	 * FillLayout lets the list take the whole area.
	 */
	public TargetPanel(final Composite parent, Option[] options) {
		super(parent);
		setLayout(new GridLayout());
		infoLabel = new Label(this);
		infoLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);

		content = new Composite(this);
		content.setLayoutData(GridData.INS_FILL_BOTH);

		FillLayout layout = new FillLayout();
		content.setLayout(layout);
		list = new List(content, 2);
		// A double-click removes every selected item, which is the same action as operation 1
		// below.
		list.addMouseDoubleClickListener(new MouseDoubleClickListener() {
			public void doubleClick(MouseEvent e) {
				ListItem[] selection = (ListItem[]) list.getSelection();
				for (ListItem item : selection) {
					list.remove(item);
				}
			}
		});

		add(options);
		// The registration handles are final locals so that the dispose listener at the end of the
		// constructor can unregister them.
		final MessageListenerRegHandle<ComplexPanel.MsgPutSelection> putSelectionHandle = getContext().regMessageListener(ComplexPanel.MsgPutSelection.class,
				new MessageListener<ComplexPanel.MsgPutSelection>() {
					@Override
					public void onMessage(Situation context, ComplexPanel.MsgPutSelection message,
							MessageTransmitter<ComplexPanel.MsgPutSelection> transmitter) {
						transmitter.terminate();
						if (message.getOptions() != null) {
							Option[] options = message.getOptions();
							TargetPanel.this.add(options);
						}
					}
				});
		final MessageListenerRegHandle<ComplexPanel.MsgOperation> operationHandle = getContext().regMessageListener(ComplexPanel.MsgOperation.class,
				new MessageListener<ComplexPanel.MsgOperation>() {
					@Override
					public void onMessage(Situation context, ComplexPanel.MsgOperation message,
							MessageTransmitter<ComplexPanel.MsgOperation> transmitter) {
						transmitter.terminate();
						switch (message.getOperation()) {
						case 1: // 从目标中删除
							if (list.getSelectionCount() > 0) {
								ListItem[] selection = (ListItem[]) list.getSelection();
								for (ListItem item : selection) {
									list.remove(item);
								}
							}
							break;
						case 5: // 目标下移
							ListItem[] items = (ListItem[]) list.getSelection();
							if (items != null && items.length > 0) {
								// Gives the index of the last selected item, counting on the
								// selection being one contiguous run. For example, a selection at
								// 2..4 gives 2 + 3 - 1 = 4.
								int index = list.getSelectionIndex() + items.length - 1;

								// The block runs only when an item exists below the selection.
								// With 6 items, index 4 is below 5, so the selection moves.
								if (index < list.getItemCount() - 1) {
									ListItem lastItem = items[items.length - 1];
									lastItem.moveAfter(list.getItem(index + 1));
									for (int i = items.length - 2; i >= 0; i--) {
										items[i].moveAfter(items[items.length - 1]);
									}
								}
							}
							break;
						case 4: // 目标上移
							ListItem[] items1 = (ListItem[]) list.getSelection();
							if (items1 != null && items1.length > 0) {
								int index = list.getSelectionIndex();
								// Nothing moves when the first selected item is already at the
								// top.
								if (index > 0) {
									ListItem firstItem = items1[0];
									firstItem.moveBefore(list.getItem(index - 1));
									for (int i = 1; i < items1.length; i++) {
										items1[i].moveAfter(items1[0]);
									}
								}
							}
							break;
						case 3:
							list.removeAll();
						}
					}
				});
		// Unregistering on disposal stops either listener from acting on the list after the panel
		// is gone.
		addWidgetListener(new WidgetAdapter() {
			@Override
			public void widgetDisposed(WidgetEvent e) {
				putSelectionHandle.unRegister();
				operationHandle.unRegister();
			}
		});
	}

	/**
	 * Stops at the first null entry rather than skipping it, so [a, null, b] adds only a. Each new
	 * item is in the list before the next check, so a value repeated within one array is added
	 * once.
	 */
	private void add(Option[] options) {
		if (options == null) {
			return;
		}
		for (int k = 0; k < options.length; k++) {
			if (options[k] == null) {
				break;
			}
			if (!exists(options[k].value)) {
				ListItem item = new ListItem(list);
				item.setText(options[k].text);
				item.setID(options[k].value);
			}
		}
	}

	/**
	 * Linear scan comparing each item's ID with equals, so every item must have a non-null ID. A
	 * null value is never found.
	 */
	private boolean exists(String value) {
		int size = list.getItemCount();
		if (size > 0) {
			for (int k = 0; k < size; k++) {
				if (((ListItem) list.getItem(k)).getID().equals(value)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public void setInfo(String info) {
		infoLabel.setText(info);
	}

	/**
	 * Returns null rather than an empty array when the list is empty. Otherwise it returns one new
	 * Option per item in display order, so moves made by the operations are reflected.
	 */
	public Option[] getResult() {
		int size = list.getItemCount();
		if (size > 0) {
			Option[] options = new Option[size];
			for (int k = 0; k < size; k++) {
				options[k] = new Option();
				options[k].value = ((ListItem) list.getItem(k)).getID();
				options[k].text = ((ListItem) list.getItem(k)).getText();
			}
			return options;
		} else {
			return null;
		}
	}

	@Override
	protected boolean useOwnSituation() {
		return true;
	}
}
