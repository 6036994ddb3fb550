/*
 * Serializes list elements with the base adapter, adding no fields.
 */
package com.cyvonia.dna.ui.lightweight.adapter.desktop;

public class LWListAdapter extends AbstractLWControlAdapter {
}
