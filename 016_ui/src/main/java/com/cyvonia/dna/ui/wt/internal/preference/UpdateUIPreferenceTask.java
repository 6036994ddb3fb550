/*
 * Task carrying a complete set of UI preferences, which its handler saves to the ini file and then
 * loads as all preference resources.
 */
package com.cyvonia.dna.ui.wt.internal.preference;

import com.cyvonia.dna.core.invoke.SimpleTask;

import java.util.Properties;

public class UpdateUIPreferenceTask extends SimpleTask {

    private Properties properties;

    public Properties getProperties() {
        return properties;
    }

    public UpdateUIPreferenceTask(Properties properties) {
        this.properties = properties;
    }

}
