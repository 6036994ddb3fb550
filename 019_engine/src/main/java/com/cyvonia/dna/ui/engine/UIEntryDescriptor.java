/*
 * Describes a UI entry by its name, its argument array and a singleton flag. All three are fixed
 * by the constructor and exposed through getters, and the argument array is returned as stored.
 */
package com.cyvonia.dna.ui.engine;

public class UIEntryDescriptor {
    private String entryName;
    private String[] entryArgs;
    private boolean singleton;

    public UIEntryDescriptor(String entryName, String[] entryArgs, boolean singleton) {
        this.entryName = entryName;
        this.entryArgs = entryArgs;
        this.singleton = singleton;
    }

    public String getEntryName() {
        return entryName;
    }

    public String[] getEntryArgs() {
        return entryArgs;
    }

    public boolean isSingleton() {
        return singleton;
    }
}
