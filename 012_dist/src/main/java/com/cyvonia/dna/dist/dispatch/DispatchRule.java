/*
 * Holds one dispatch rule: a template name, a raw value, a priority and that value split into
 * parts.
 */
package com.cyvonia.dna.dist.dispatch;

import com.cyvonia.dna.core.Context;

import java.util.Arrays;
import java.util.List;

public class DispatchRule {
	
	protected final String template;
	protected final String value;
	protected final int priority;
	protected final List<String> values;

	public DispatchRule(String template, String value, int priority) {
		this.template = template;
		this.value = value;
		this.priority = priority;
		// The value is split here in the constructor, so it must be non-null; a value of "a,b"
		// gives the list [a, b].
		this.values = splitValue(value);
	}
		
	protected List<String> splitValue(String value) {
		return Arrays.asList(value.split(","));
	}
	
	public String getTemplate() {
		return template;
	}
	
	public String getValue() {
		return value;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * Always false here, so a rule only matches anything when DispatchRuleGather creates a
	 * subclass that overrides this.
	 */
	public boolean matches(Context ctx, String userName) {
        return false;
    }	

}
