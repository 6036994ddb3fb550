/*
 * Declares a GEF command with no members of its own, so everything comes from Command.
 */
package com.cyvonia.dna.ide.designer.commands;

import org.eclipse.gef.commands.Command;

public class CompositeOrphanChildCommand extends Command {

}
