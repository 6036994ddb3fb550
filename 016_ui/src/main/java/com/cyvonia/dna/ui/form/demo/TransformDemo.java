/*
 * Transforms TemplateDemo.xml with the factory's Transformer. It prints the controls code, form
 * document and logic code of the result, separated by dashed lines. A TransformException
 * propagates out of main.
 */
package com.cyvonia.dna.ui.form.demo;

import com.cyvonia.dna.ui.form.PageNameProvider;
import com.cyvonia.dna.ui.form.Transformer;
import com.cyvonia.dna.ui.form.TransformerFactory;
import com.cyvonia.dna.ui.form.transform.TransformException;
import com.cyvonia.dna.ui.form.transform.TransformResult;

import java.io.File;

public class TransformDemo {
	public static void main(String[] args) throws TransformException {
		File f = new File("TemplateDemo.xml");
		
		Transformer t = TransformerFactory.getTransformer();
		TransformResult r = t.transform(null, null, f, new PageNameProvider(){

			@Override
            public String getPageName(String reference) {
	            // The identity mapping: a reference such as "Main" resolves to page name "Main".
	            return reference;
            }});	
		System.out.println(r.getControlsCode());
		System.out.println("--------------------");
		System.out.println(r.getFormDoc());
		System.out.println("--------------------");
		System.out.println(r.getLogicCode());
	}
}
