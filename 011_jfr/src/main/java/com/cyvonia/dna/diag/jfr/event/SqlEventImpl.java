/*
 * Defines the SQL event, recorded with both thread and stack trace, and sets its type to "SQL".
 */
package com.cyvonia.dna.diag.jfr.event;

import com.cyvonia.dna.core.spi.diag.event.SqlEvent;
import com.oracle.jrockit.jfr.EventDefinition;

@EventDefinition(path = "dna/runtime/sql", name = "DNA SQL", description = "DNA SQL query/execute", stacktrace = true, thread = true)
public class SqlEventImpl extends LayerEventImpl implements SqlEvent {
	public SqlEventImpl() {
		setType("SQL");
	}
}
