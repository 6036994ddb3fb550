/*
 * Adapter for tab items that keeps all base widget behaviour unchanged.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

public class TabItemAdapter extends WidgetAdapter {

}
