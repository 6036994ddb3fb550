/*
 * Empty marker interface, not a WTEventListener, mixed into MouseListener.
 */
package com.cyvonia.dna.ui.wt.events;

public interface MixListener{

}
