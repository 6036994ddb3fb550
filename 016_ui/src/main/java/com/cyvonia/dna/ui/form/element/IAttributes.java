/*
 * Read and write access to an element's attributes, by position or by name, giving each
 * attribute's value and type plus the ordered list of attribute names.
 */
package com.cyvonia.dna.ui.form.element;

import java.util.List;

public interface IAttributes {
    public String getType(int index);

    public String getType(String name);

    public String getValue(int index);

    public String getValue(String name);

    public void setType(int index, String value);

    public void setType(String name, String value);

    public void setValue(int index, String value);

    public void setValue(String name, String value);

    public List<String> getNames();

    public int getLength();

    public String getName(int index);
}
