/*
 * Concrete grid delegator; all its behaviour comes unchanged from its abstract base class.
 */
package com.cyvonia.dna.ui.wt.adapter.browser2.adapter.grid;

public class NormalGridAdapterDelegator extends AbstractGridAdapterDelegator {

}
