/*
 * Empty task sent to each node as the availability probe that NodePollingService handles.
 */
package com.cyvonia.dna.dist.polling;

import com.cyvonia.dna.core.def.obja.StructClass;
import com.cyvonia.dna.core.invoke.SimpleTask;

@StructClass
public class NodePollingTask extends SimpleTask {

}
