/*
 * Holds one script declaration read from an XML element. Its name goes to the NamedFactoryElement
 * base, and its path is kept for file lookup.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;

class ScriptInfo extends NamedFactoryElement {
    static final String xml_attr_name = "name";

    final static String xml_attr_path = "path";

    private String path;

    public ScriptInfo(SXElement element) {
        super(element.getAttribute(xml_attr_name));
        this.path = element.getAttribute(xml_attr_path);
    }
    public String getPath(){
    	return this.path;
    }
}
