/*
 * Maps rule template names to DispatchRule subclasses and builds rules from them. parseElement
 * reads the template and class of each declared element and registers the class.
 * createDispatchRule later looks up the template and builds an instance of that class through
 * reflection, falling back to the base rule. The single instance is reached through a static field
 * that the constructor sets.
 */
package com.cyvonia.dna.dist.dispatch;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;

import java.util.HashMap;
import java.util.Map;

public class DispatchRuleGather extends NamedFactory<DispatchRule, NamedFactoryElement> {
	
	private static DispatchRuleGather instance;
	
	private Map<String, Class<? extends DispatchRule>> ruleClasses = new HashMap<>();
	
	private DispatchRuleGather() {
		// getInstance returns null until this constructor has run.
		instance = this;
	}
	
	public static DispatchRuleGather getInstance() {
		return instance;
	}
	
	private void registerRuleClass(String template, Class<? extends DispatchRule> ruleClass) {
		if (ruleClass != null) {
			// The first registration of a template wins, and later ones are reported on stderr and
			// ignored; a null class is skipped without a message.
			if (!ruleClasses.containsKey(template))
				ruleClasses.put(template, ruleClass);
			else {
				System.err.printf("服务器转发规则注册【%s】重复。", template);
				System.err.println();
			}
		}
	}
	
	public DispatchRule createDispatchRule(String template, String value, int priority) {
		Class<? extends DispatchRule> clazz = ruleClasses.get(template);
		if (clazz == null)
			clazz = DispatchRule.class;
		try {
			// The class needs a public (String, String, int) constructor, because getConstructor
			// only finds public ones; the boxed priority is passed to the int parameter.
			return clazz.getConstructor(String.class, String.class, Integer.TYPE).newInstance(template, value, priority);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in reflection or in the constructor yields a base rule, which never
			// matches.
			return new DispatchRule(template, value, priority);
		}
	}

	@Override
	protected DispatchRule doNewElement(Context context, NamedFactoryElement meta, Object... adArgs) {
	    return null;
	}

	protected NamedFactoryElement parseElement(SXElement element, BundleToken bundle) throws Throwable {
		// This only registers the rule class; no factory element is produced for the entry.
		registerRuleClass(element.getString("template"), bundle.loadClass(element.getString("class"), DispatchRule.class));
	    return null;
	}
	
}
