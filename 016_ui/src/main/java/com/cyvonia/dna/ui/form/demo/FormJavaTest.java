/*
 * Reads FormDemo2.xml from the working directory with a ParseType builder and prints what
 * buildFormLogic returns for form FormDemo2 in the demo package. It then prints the elapsed time
 * in milliseconds.
 */
package com.cyvonia.dna.ui.form.demo;

import com.cyvonia.dna.ui.form.Builder;
import com.cyvonia.dna.ui.form.BuilderFactory;
import com.cyvonia.dna.ui.form.Source;

import java.io.File;
import java.io.FileReader;
import java.util.Date;

public class FormJavaTest {
	
	public static void main(String[] args) {
		Builder bd = BuilderFactory.getBuilder(Builder.BuilderType.ParseType);
		long st = new Date().getTime();
		try {
			FileReader in = new FileReader(
					new File("FormDemo2.xml"));
			System.out.println(bd.buildFormLogic(new Source("FormDemo2", "com.cyvonia.dna.ui.form.demo", in)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs outside the try, so the time is printed even when opening or building fails.
		System.out.println("Interval : " + (new Date().getTime() - st) + " ms");		
	}	
}
