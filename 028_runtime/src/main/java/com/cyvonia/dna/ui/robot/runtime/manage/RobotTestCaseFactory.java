/*
 * Creates RobotTestCase objects from parsed descriptors. While parsing each declaration it also
 * builds one prototype case and registers it in RobotTestCaseRegistry. The constructor stores
 * itself in INSTANCE, so newRobotTestCase works only after an instance has been constructed.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.robot.runtime.model.RobotTestCase;

public class RobotTestCaseFactory extends NamedFactory<RobotTestCase,RobotTestCaseDescriptor>{
	private static RobotTestCaseFactory INSTANCE;
	private RobotTestCaseFactory(){
		INSTANCE = this;
	}
	
	public static RobotTestCase newRobotTestCase(Context context, String name, Object... args){
		return INSTANCE.newElement(context, name, args);
	}
	
	/**
	 * Each call instantiates a new assistant from the descriptor's class. Instantiation or access
	 * errors are logged, and null is returned.
	 */
	protected RobotTestCase doNewElement(Context context,RobotTestCaseDescriptor meta, Object... args) {
		RobotTestCase tc = null;
		try {
			tc = new RobotTestCase(meta.helperClazz.newInstance(), meta.template, meta.parentId);
			tc.setId(meta.getName());
		} catch (InstantiationException e) {
			LogUtil.log(e);
		} catch (IllegalAccessException e) {
			LogUtil.log(e);
		}
		return tc;
	}

	protected RobotTestCaseDescriptor parseElement(SXElement element, BundleToken bundle) throws Throwable {
		RobotTestCaseDescriptor descriptor = new RobotTestCaseDescriptor(element,bundle);
		// The prototype is built with a null context. Entry, description and configurable are set
		// only on this registered copy, not on cases made later by newRobotTestCase.
		RobotTestCase tc = doNewElement(null, descriptor, null);
		tc.setEntry(descriptor.uiEntry);
		tc.setDescript(descriptor.des);
		tc.setConfigurable(descriptor.configurable);
		RobotTestCaseRegistry.addRobotTestCase(tc.getId(), tc);
		return descriptor;
	}
	
}
