/*
 * Adapter for image areas that keeps all base widget behaviour unchanged.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop;

public class ImageAreaAdapter extends WidgetAdapter {

}
