package com.cyvonia.dna.ui.custom.clientevent;

import com.cyvonia.dna.ui.wt.internal.InternalHandlerLib;
import com.cyvonia.dna.ui.wt.widgets.Text;

/**
 * 客户端事件处理工具类。
 */
public class HandlerLib {

	/**
	 * 绑定数值输入校验
	 * @param text
	 */
	public static final void bindNumberInputValidator(Text text) {
		// Both methods pass the Text straight to InternalHandlerLib, which attaches or detaches
		// its client-side numeric input check.
		InternalHandlerLib.bindNumberInputValidator(text);
	}

	/**
	 * 解除数值输入校验
	 * @param text
	 */
	public static final void unbindNumberInputValidator(Text text) {
		InternalHandlerLib.unbindNumberInputValidator(text);
	}
}
