/*
 * Action event carrying an integer cause taken from the input value's custom1.
 */
package com.cyvonia.dna.ui.wt.events;

import com.cyvonia.dna.ui.engine.adapter.EventActionValue;

public class ActionEvent extends WTEventObject{

	static final long serialVersionUID = 20080515L;
	public int cause;
	
	public ActionEvent(Object source) {
		super(source);
	}

	public ActionEvent(Object source,EventActionValue inputValue) {
		super(source,inputValue);
		// cause stays 0 when inputValue or custom1 is null, and falls back to 0 when custom1 is
		// not an integer. For example "12" gives 12 and "x" gives 0.
		if(inputValue != null){
			String custom1 = inputValue.getCustom1();
			if(custom1 != null){
				try{
					this.cause = Integer.parseInt(custom1);
				}catch(Throwable e){
					this.cause = 0;
				}
			}
		}
	}

}
