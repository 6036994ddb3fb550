/*
 * Builds a dialog whose body is an image-bordered area holding a content composite, with an
 * optional separator line and a row of buttons below it. Which buttons appear is chosen by bit
 * flags in buttonStyle. The constructor stores the flags, then initDialog lays out the areas and
 * calls createButtons, which wires each button to onButtonPressed. A button press or a window
 * close sends a type code to the subclass's handleButtonPressed. The window closes only when that
 * method returns 64.
 */
package com.cyvonia.dna.ui.wt.customs;

import com.cyvonia.dna.ui.wt.WidgetInfoGroup;
import com.cyvonia.dna.ui.wt.events.ActionEvent;
import com.cyvonia.dna.ui.wt.events.ActionListener;
import com.cyvonia.dna.ui.wt.events.WindowEvent;
import com.cyvonia.dna.ui.wt.events.WindowListener;
import com.cyvonia.dna.ui.wt.graphics.ImageBorder;
import com.cyvonia.dna.ui.wt.internal.preference.IPreferenceValue;
import com.cyvonia.dna.ui.wt.layouts.FillLayout;
import com.cyvonia.dna.ui.wt.layouts.GridData;
import com.cyvonia.dna.ui.wt.layouts.GridLayout;
import com.cyvonia.dna.ui.wt.layouts.RowData;
import com.cyvonia.dna.ui.wt.layouts.RowLayout;
import com.cyvonia.dna.ui.wt.widgets.Button;
import com.cyvonia.dna.ui.wt.widgets.Composite;
import com.cyvonia.dna.ui.wt.widgets.Control;
import com.cyvonia.dna.ui.wt.widgets.ImageBorderComposite;
import com.cyvonia.dna.ui.wt.widgets.Label;
import com.cyvonia.dna.ui.wt.widgets.Page;
import com.cyvonia.dna.ui.wt.widgets.Window;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StyledWindow extends Window {

	private static final int BUTTON_AREA_HEIGHT = 32;
	private static final int BUTTON_AREA_MARGIN_HEIGNT = 8;
	private boolean showLine = true;
	private static int LINE_AREA_HEIGHT = 4;
	
	protected ImageBorderComposite styledArea;
	protected Composite contentArea;
	protected Composite buttonArea;
	protected int buttonStyle;
	protected boolean hasButton;
	
	protected Button okButton;
	protected Button cancelButton;
	protected Button closeButton;
	
	public StyledWindow(String parentHandle, int dialogStyle, int buttonStyle) {
		this(parentHandle, null, dialogStyle, buttonStyle);
	}

	public StyledWindow(String parentHandle, Control owner, int dialogStyle, int buttonStyle) {
		this(parentHandle, owner, dialogStyle, buttonStyle, true);
	}
	
	protected StyledWindow(String parentHandle, Control owner, int dialogStyle, int buttonStyle, boolean showLine) {
		super(parentHandle, owner, dialogStyle);
		this.buttonStyle = buttonStyle;
		// A window-closing event goes through onButtonPressed with type 64, so handleButtonPressed
		// sees it exactly like a press of the 64 button.
		this.addWindowListener(new WindowListener() {
			public void windowClosing(WindowEvent e) {
				onButtonPressed(64);
			}
		});
		// showLine and buttonStyle must be set before initDialog, which reads both. initDialog
		// also calls the overridable createButtons, so a subclass override runs before that
		// subclass's own field initializers.
		this.showLine = showLine;
		this.initDialog();
	}
	
	private final void initDialog(){
		this.setSize(640, 480);
		this.setLayout(new FillLayout());
		
		this.styledArea = new ImageBorderComposite(this);
		GridLayout gridLayout = new GridLayout();
		gridLayout.verticalSpacing = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginRight = 0;
		gridLayout.marginTop = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginBottom = 0;
		this.styledArea.setLayout(gridLayout);
		
		//内容区域
		this.contentArea = new Composite(styledArea);
		this.contentArea.setLayoutData(new GridData(1808));
		
		// The separator and button area are created only when buttonStyle has bit 256, 512 or 64.
		// Otherwise hasButton stays false and buttonArea stays null.
		if(this.hasStyle(256) || this.hasStyle(512) || this.hasStyle(64)){
			this.hasButton = true;
			if(showLine){//分隔线
				GridData gridData1 = new GridData(768);
				gridData1.heightHint = LINE_AREA_HEIGHT;
				Label line = new Label(styledArea, 258);
				line.setLayoutData(gridData1);
			}
			
			GridData gridData2 = new GridData();
			IPreferenceValue value = (IPreferenceValue)element.getUIContainer().getSituation().
			find(IPreferenceValue.class,"Button-Height-Default");
			// The height is the preference value plus the 8-pixel margin when that sum reaches 32,
			// and 32 otherwise. For example "28" gives 36, while "20" (sum 28) or "-1" falls back
			// to 32.
			if(value!=null && Integer.parseInt(value.getValue())!=-1 && (Integer.parseInt(value.getValue())+BUTTON_AREA_MARGIN_HEIGNT)>=BUTTON_AREA_HEIGHT){
				gridData2.heightHint = Integer.parseInt(value.getValue())+BUTTON_AREA_MARGIN_HEIGNT;
			}else{
				gridData2.heightHint = BUTTON_AREA_HEIGHT;
			}
			gridData2.horizontalAlignment = 16777224;
			
			this.buttonArea = new Composite(styledArea);
			this.buttonArea.setLayoutData(gridData2);
			this.createButtons(buttonArea);
		}
	}

	protected void createButtons(Composite buttonArea){
		WidgetInfoGroup infoGroup = (WidgetInfoGroup)this.getContext().find(WidgetInfoGroup.class);
		
		RowLayout rowLayout = new RowLayout();
		rowLayout.spacing = 10;
		rowLayout.marginRight = 13;
		rowLayout.marginBottom = 5;
		buttonArea.setLayout(rowLayout);
		
		// Buttons are created in the fixed order 256, 512, 64. Each is labelled with localized
		// text from the context's WidgetInfoGroup.
		if(this.hasStyle(256)){
			okButton = this.createButton(buttonArea, this.getContext().localize(infoGroup.OK), 256);  }
		if(this.hasStyle(512)){
			cancelButton = this.createButton(buttonArea, this.getContext().localize(infoGroup.CANCEL), 512);}
		if(this.hasStyle(64)){
			closeButton = this.createButton(buttonArea, this.getContext().localize(infoGroup.CLOSE), 64); }
	}
	
	protected Button createButton(Composite buttonArea, String text, final int buttonType) {
		Button button = new Button(buttonArea);
		RowData rowData = new RowData();
		rowData.width = 80;
		button.setText(text);
		button.setLayoutData(rowData);
		// The client data carries the button type, for example {"type":512} for the cancel button.
		// The server-side listener added below forwards the same type to onButtonPressed.
		JSONObject o = new JSONObject();
		try {
			o.put("type", buttonType);
		} catch (JSONException e) {}
		button.setClientData(o);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButtonPressed(buttonType);
			}
		});
		button.addClientEventHandler("action", "jwt_message_dispatcher");
		
		return button;
	}
	
	public Composite getContentArea(){
		return this.contentArea;
	}
	
	public void setImageBorder(ImageBorder imageBorder){
		this.styledArea.setImageBorder(imageBorder);
	}
	
	public void setStyledText(String text){
		this.styledArea.setText(text);
	}
	
	@Override
	public Page showPage(String name, Object... args) {
		// Pages shown through the window load into contentArea, not the window itself, after
		// contentArea is tagged with this flag set to 1.
		this.contentArea.setData("_DIAG_EVENT_COLLECT_PARENT_FLAG",Integer.valueOf(1));
		return this.contentArea.showPage(name,args);
	}
	
	protected final boolean hasStyle(int value){
		// Tests one bit of buttonStyle. With buttonStyle 768 (256|512), hasStyle(256) and
		// hasStyle(512) are true and hasStyle(64) is false.
		if((this.buttonStyle & value) != 0)
			return true;
		else 
			return false;	
	}
	
	private void onButtonPressed(int buttonType){
		// Only a return value of 64 closes the window; any other value leaves it open, whichever
		// button was pressed.
		int buttonId = this.handleButtonPressed(buttonType);
		if(buttonId == 64)
			this.close();
	}
	
	/**
	 * Receives 256, 512 or 64 from the default buttons, or 64 from window closing. Its return
	 * value decides whether the window closes.
	 */
	protected abstract int handleButtonPressed(int buttonType);
}
