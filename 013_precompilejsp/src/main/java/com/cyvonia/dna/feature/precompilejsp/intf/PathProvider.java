/*
 * Supplies server-relative JSP URL paths; Precompiler skips a null return.
 */
package com.cyvonia.dna.feature.precompilejsp.intf;

import java.util.ArrayList;

public interface PathProvider {
    public ArrayList<String> getPaths( );
}
