/*
 * Holds a shell size together with a list of reflected fields, both set at construction.
 */
package com.cyvonia.dna.ui.wt.internal.profile;

import java.lang.reflect.Field;
import java.util.List;

class ClassMetadata {
	
	int shellSize;
	List<Field> allFields;
	
	ClassMetadata(int shellSize, List<Field> allFields){
		this.shellSize = shellSize;
		this.allFields = allFields;
	}

}
