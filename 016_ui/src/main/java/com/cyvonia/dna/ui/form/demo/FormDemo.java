/*
 * Lists the demo form's controls as public fields of a FormControls subclass, one per control,
 * with the control id as the field name and its widget class as the type. This is the "public
 * Class id;" shape that ControlAdapter emits. The field list matches FormDemoControls exactly.
 */
package com.cyvonia.dna.ui.form.demo;

import com.cyvonia.dna.ui.wt.widgets.Accordion;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.FormControls;
import com.cyvonia.dna.ui.wt.widgets.Menu;
import com.cyvonia.dna.ui.wt.widgets.MenuBar;
import com.cyvonia.dna.ui.wt.widgets.SashForm;
import com.cyvonia.dna.ui.wt.widgets.TabFolder;
import com.cyvonia.dna.ui.wt.widgets.Text;
import com.cyvonia.dna.ui.wt.widgets.ToolBar;
import com.cyvonia.dna.ui.wt.widgets.Tree;

/**
 * 表单控件清单
 */
public class FormDemo extends FormControls {
	public Composite cmp;
		
	public Composite childCmp;
		
	public Text childCmp_txt1;
		
	public Composite comp2;
		
	public Text p23a3;
		
	public SashForm sash1;
		
	public Text left_text;
		
	public Text right_text;
		
	public Button newWindow;
		
	public TabFolder tabfolder1;
		
	public Text tab1_text;
		
	public Text tab2_text;
		
	public Accordion accordion1;
		
	public Text accordion1_text;
		
	public Text accordion2_text;

	public Tree tree1;

	/**
	 * The menu and toolbar containers are held as fields too, alongside the layout containers and
	 * text fields.
	 */
	public MenuBar menuBar1; 

	public ToolBar toolBar1; 
	
	public Menu menu1;
}
