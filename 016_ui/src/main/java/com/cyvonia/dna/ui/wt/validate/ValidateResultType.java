package com.cyvonia.dna.ui.wt.validate;

public enum ValidateResultType {
	/**成功*/
	Sucess,
	/**警告*/
	Warn,
	/**错误*/
	Error
}
