/*
 * Shared constants for the precompile plugin: one logger and an on/off switch.
 */
package com.cyvonia.dna.feature.precompilejsp;

import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.log.Logger;

public class PreCompileJsp {
    public static final String PLUGIN = "com.cyvonia.dna.feature.precompilejsp";

    public static final Logger logger = DNALogManager.getLogger(PLUGIN);
    /**
     * This is true only when the system property named by PLUGIN equals "true", ignoring case, and
     * it is read once at class load.
     */
    public static final boolean isPreCompile = Boolean.getBoolean(PLUGIN);

}
