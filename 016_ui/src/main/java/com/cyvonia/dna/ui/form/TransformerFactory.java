/*
 * Returns one ParserTransformer, created when the class loads and shared by every caller.
 */
package com.cyvonia.dna.ui.form;

import com.cyvonia.dna.ui.form.transform.ParserTransformer;

/**
 * 转换工厂类
 * 
 */
public final class TransformerFactory {
	
	private static ParserTransformer transformer = new ParserTransformer();

	public static Transformer getTransformer(){
		return transformer;
	}
}
