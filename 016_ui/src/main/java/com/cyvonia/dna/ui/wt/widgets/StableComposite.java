/*
 * Provides a Composite for the scrolled panel whose position setters are ignored and whose dispose
 * always throws JWTException, so it cannot be moved or removed.
 */
package com.cyvonia.dna.ui.wt.widgets;

import com.cyvonia.dna.ui.wt.JWTException;
import com.cyvonia.dna.ui.wt.internal.elements.WidgetElement;

/**
 * 专门给Scrolled panel用的Composite。
 */
class StableComposite extends Composite{
	StableComposite(WidgetElement parentUIElement,int style,int index){
		super(parentUIElement, style,index);
	}
	
	@Override
	public void setX(int x){
		return;
	}

	@Override
	public void setY(int y){
		return;
	}

	@Override
	public void setLocation(int x, int y){
		return;
	}
	
	@Override
	public void dispose(){
		// Callers must clear the container instead of disposing it; any dispose call ends in an
		// exception.
		throw new JWTException("非法操作，容器不可被销毁");
	}
}
