/*
 * Parses declarations that map a UI entry to a test case id into TestEntry objects and registers
 * each one in TestEntryRegistry under its UI entry. The parsed entry itself serves as the
 * descriptor, so doNewElement returns that same shared object instead of a new one.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;

public class RobotTestEntryGather extends NamedFactory<TestEntry, TestEntry>{

	private RobotTestEntryGather(){}
	
	protected TestEntry doNewElement(Context context, TestEntry meta, Object... args) {
		return meta;
	}

	protected TestEntry parseElement(SXElement element, BundleToken bundle) throws Throwable {
		TestEntry testEntry = new TestEntry(element.getAttribute("uientry")
				,element.getAttribute("testcase"));
		TestEntryRegistry.add(testEntry.getUientry(), testEntry);
		return testEntry;
	}

}
