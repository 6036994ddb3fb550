/*
 * Names the kinds of directive a DirectiveMessage carries and getDirective returns.
 */
package com.cyvonia.dna.ui.wt.message;

public enum DirectiveType {

	dispose,

	reload,

	process

}
