/*
 * Describes a UI entry by its name and its implementing class.
 */
package com.cyvonia.dna.ui.wt;

public interface UIEntryInfo {


    public abstract String getEntryName();

    public abstract Class<? extends UIEntry> getEntryClass();

}
