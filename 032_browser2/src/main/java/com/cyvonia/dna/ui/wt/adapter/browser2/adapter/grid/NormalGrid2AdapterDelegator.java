/*
 * Concrete grid2 delegator; all its behaviour comes unchanged from its abstract base.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid;

public class NormalGrid2AdapterDelegator extends AbstractGrid2AdapterDelegator {

}
