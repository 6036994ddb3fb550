/*
 * Pairs a directive kind with an optional action, which run() executes only when one was supplied.
 */
package com.cyvonia.dna.ui.wt.message;

public class DirectiveMessage {

	private DirectiveType directive;

	private Runnable runner;

	public DirectiveMessage(DirectiveType directive, Runnable runner) {
		super();
		this.directive = directive;
		this.runner = runner;
	}

	public DirectiveType getDirective() {
		return this.directive;
	}

	public void run() {
		if (this.runner != null) {
			this.runner.run();
		}
	}

}
