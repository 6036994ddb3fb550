/*
 * Lists the FormDemo2 controls as public fields of a FormControls subclass, one per control id,
 * each typed with its widget class. FormDemo2Form uses this class as its controls type, and the
 * demos that read FormDemo2.xml name the same form and package. Each id is a prefix plus a number
 * that counts up separately for each prefix.
 */
package com.cyvonia.dna.ui.form.demo;

import com.cyvonia.dna.ui.wt.widgets.Accordion;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.FormControls;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.List;
import com.cyvonia.dna.ui.wt.widgets.ProgressBar;
import com.cyvonia.dna.ui.wt.widgets.Spinner;
import com.cyvonia.dna.ui.wt.widgets.Text;

/**
 * 表单控件清单
 */
public class FormDemo2FormControls extends FormControls {
	public Accordion ard_1;
		
	public Text txt_1;
		
	public List lst_1;
		
	public Text txt_2;
		
	public Spinner spr_1;
		
	public ProgressBar prb_1;
		
	public Label lbl_1;
		
	public Label lbl_2;
		
	public Text txt_3;
		
	public Label lbl_3;
		
	/**
	 * Five prefixes share the Button type: lnk_, rdo_, tgl_, chk_ and btn_. Numbering restarts per
	 * prefix, so lnk_ runs 1 to 4 while btn_ runs 1 to 12.
	 */
	public Button lnk_1;
		
	public Button rdo_1;
		
	public Button tgl_1;
		
	public Button lnk_2;
		
	public Button chk_1;
		
	public Button chk_2;
		
	public Button btn_1;
		
	public Button btn_2;
		
	public Button btn_3;
		
	public Button btn_4;
		
	public Button chk_3;
		
	public Button chk_4;
		
	public Button btn_5;
		
	public Button btn_6;
		
	public Button btn_7;
		
	public Button lnk_3;
		
	public Button btn_8;
		
	public Button btn_9;
		
	public Button rdo_2;
		
	public Composite cmp_1;
		
	public Button btn_10;
		
	public Button chk_5;
		
	public Button btn_11;
		
	public Button rdo_3;
		
	public Button tgl_2;
		
	public Button rdo_4;
		
	public Button lnk_4;
		
	public Button chk_6;
		
	public Button btn_12;
		
	public Button chk_7;
		
	public Button tgl_3;
		
	public Button tgl_4;
}
