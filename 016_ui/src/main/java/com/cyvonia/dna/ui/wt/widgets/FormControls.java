package com.cyvonia.dna.ui.wt.widgets;

/**
 * FormControls不直接使用，而是派生出新的用户自定义控件类。
 */
public abstract class FormControls {

}
