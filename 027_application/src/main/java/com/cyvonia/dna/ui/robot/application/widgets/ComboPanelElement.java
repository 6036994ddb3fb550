/*
 * Combo panel element that reuses the behaviour of TextElement unchanged.
 */
package com.cyvonia.dna.ui.robot.application.widgets;

public class ComboPanelElement extends TextElement {
}
