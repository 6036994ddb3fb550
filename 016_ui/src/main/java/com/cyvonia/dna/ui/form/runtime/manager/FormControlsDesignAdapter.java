package com.cyvonia.dna.ui.form.runtime.manager;

import com.cyvonia.dna.ui.wt.widgets.FormControls;

/**
 * 表示FormControls在表单IDE中的适配，运行时不存在的类
 */
public class FormControlsDesignAdapter extends FormControls {

}
