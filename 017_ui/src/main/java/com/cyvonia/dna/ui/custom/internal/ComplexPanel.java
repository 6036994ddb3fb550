/*
 * Lays out three columns: a labelled source list, a column of operation buttons, and a TargetPanel
 * seeded from the value string. A double-click in the source list or the ">" button gathers the
 * selected source items as Options and broadcasts a MsgPutSelection. Every other button broadcasts
 * a MsgOperation carrying its code. Both kinds of message go through getContext(), and
 * useOwnSituation returns true, so they are broadcast in this panel's own situation for the target
 * panel to act on. getValue turns the target's result back into the "text`value^..." string.
 */
package com.cyvonia.dna.ui.custom.internal;

import com.cyvonia.dna.ui.custom.Option;
import com.cyvonia.dna.ui.custom.configure.editors.ComplexSelector;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.MouseDoubleClickListener;
import com.cyvonia.dna.ui.wt.events.MouseEvent;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.provider.ListSourceAdapter;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ListItem;

/**
 * 复合选择面板：从左侧的源列表选入右侧的目标列表（{@link TargetPanel}）。
 * 值为各目标选项的"文本`值"，以"^"分隔，即{@link ComplexSelector#getOptions(String)}读取的形式。
 */
public class ComplexPanel extends Composite {

	/**
	 * 把选项放入目标列表的消息
	 */
	public static class MsgPutSelection {
		private Option[] options;

		public MsgPutSelection(Option[] options) {
			this.options = options;
		}

		public Option[] getOptions() {
			return options;
		}
	}

	/**
	 * 对目标列表的操作：1 删除选中项，3 清空，4 上移，5 下移
	 */
	public static class MsgOperation {
		private int operation;

		public MsgOperation(int operation) {
			this.operation = operation;
		}

		public int getOperation() {
			return operation;
		}
	}

	private Label sourceLabel;
	private List sourceList;
	private TargetPanel targetPanel;

	public ComplexPanel(Composite parent, ListSourceAdapter source,
			Object sourceInput, String value) {
		super(parent);
		// The three columns are filled in the order the children are created below: source area,
		// button column, target panel.
		setLayout(new GridLayout(3));

		Composite left = new Composite(this);
		left.setLayoutData(GridData.INS_FILL_BOTH);
		left.setLayout(new GridLayout());
		sourceLabel = new Label(left);
		sourceLabel.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		Composite content = new Composite(left);
		content.setLayoutData(GridData.INS_FILL_BOTH);
		content.setLayout(new FillLayout());
		sourceList = new List(content, 2);
		// A null adapter or null elements leave the source list empty. Each item's ID is the
		// adapter's element id, which later becomes the option value.
		Object[] elements = source == null ? null : source.getElements(sourceInput);
		if (elements != null) {
			for (Object element : elements) {
				ListItem item = new ListItem(sourceList);
				item.setText(source.getText(element));
				item.setID(source.getElementId(element));
			}
		}
		sourceList.addMouseDoubleClickListener(new MouseDoubleClickListener() {
			public void doubleClick(MouseEvent e) {
				putSelection();
			}
		});

		Composite buttons = new Composite(this);
		buttons.setLayout(new GridLayout());
		// Code 0 is handled here by putSelection and is never broadcast; the other buttons
		// broadcast 1, 3, 4 and 5, and no button sends 2.
		createButton(buttons, ">", 0);
		createButton(buttons, "<", 1);
		createButton(buttons, "<<", 3);
		createButton(buttons, "上移", 4);
		createButton(buttons, "下移", 5);

		// Existing choices are parsed from the value string, so "plum`pl" starts the target with
		// one option whose text is "plum" and value "pl".
		targetPanel = new TargetPanel(this, ComplexSelector.getOptions(value));
		targetPanel.setLayoutData(GridData.INS_FILL_BOTH);
	}

	private void createButton(Composite parent, String text, final int operation) {
		Button button = new Button(parent);
		button.setText(text);
		button.setLayoutData(GridData.INS_FILL_HORIZONTAL);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (operation == 0) {
					putSelection();
				} else {
					getContext().broadcastMessage(new MsgOperation(operation));
				}
			}
		});
	}

	private void putSelection() {
		// With nothing selected no message is sent, so the target stays unchanged.
		ListItem[] selection = (ListItem[]) sourceList.getSelection();
		if (selection == null || selection.length == 0) {
			return;
		}
		Option[] options = new Option[selection.length];
		for (int i = 0; i < selection.length; i++) {
			options[i] = new Option(selection[i].getText(), selection[i].getID());
		}
		getContext().broadcastMessage(new MsgPutSelection(options));
	}

	public void setSourceInfo(String info) {
		sourceLabel.setText(info);
	}

	public void setTargetInfo(String info) {
		targetPanel.setInfo(info);
	}

	/**
	 * The separator goes only between entries: options (plum, pl) and (apple, ap) give
	 * "plum`pl^apple`ap". A null or empty result gives "".
	 */
	public String getValue() {
		Option[] options = targetPanel.getResult();
		StringBuilder sb = new StringBuilder();
		if (options != null) {
			for (Option option : options) {
				if (sb.length() > 0) {
					sb.append('^');
				}
				sb.append(option.text).append('`').append(option.value);
			}
		}
		return sb.toString();
	}

	@Override
	protected boolean useOwnSituation() {
		return true;
	}
}
