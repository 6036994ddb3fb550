/*
 * Filters key events for one code: smartKeyPressed forwards only when e.smartKeys equals that
 * code. So with code 13, only events with smartKeys 13 reach the wrapped listener.
 */
package com.cyvonia.dna.ui.wt.events;

public class KeyListenerWrapper implements WTEventListener{
	private KeyListener l;
	private int code;
	
	public KeyListenerWrapper(int code,KeyListener l){
		this.l = l;
		this.code = code;
	}
	public void smartKeyPressed(KeyEvent e){
		if(e.smartKeys==code){
			l.smartKeyPressed(e);
		}
	}
	
	public int getKeyCode(){
		return this.code;
	}
}
