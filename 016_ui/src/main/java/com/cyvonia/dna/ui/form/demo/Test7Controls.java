/*
 * Holds Test7's controls: a SashForm, plus the Tree and Table whose ids appear in Test7's handler
 * names.
 */
package com.cyvonia.dna.ui.form.demo;

import com.cyvonia.dna.ui.wt.widgets.FormControls;
import com.cyvonia.dna.ui.wt.widgets.SashForm;
import com.cyvonia.dna.ui.wt.widgets.Table;
import com.cyvonia.dna.ui.wt.widgets.Tree;

/**
 * 表单控件清单
 */
public class Test7Controls extends FormControls {

	public SashForm saf_1;

	public Tree tre_1;

	public Table tbl_1;
}
