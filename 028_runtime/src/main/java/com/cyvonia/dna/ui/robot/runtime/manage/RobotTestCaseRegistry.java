/*
 * Static registry of the prototype cases that the factory adds as it parses declarations, keyed by
 * id. getEntryTestCases builds, on its first call only, the list of root cases and links each
 * other case into its parent through addChildren.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

import com.cyvonia.dna.ui.robot.runtime.model.RobotTestCase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RobotTestCaseRegistry {
	private static Map<String,RobotTestCase> tcs = new HashMap<String,RobotTestCase>();
	private static List<RobotTestCase> entryTestCases;
	
	public static void addRobotTestCase(String id,RobotTestCase tc){
		tcs.put(id, tc);
	}
	
	public static RobotTestCase getRobotTestCase(String id){
		return tcs.get(id);
	}
	
	public static Collection<RobotTestCase> getRobotTestCases(){
		return tcs.values();
	}
	
	public static List<RobotTestCase> getEntryTestCases(){
		// The tree is built once, so cases registered after the first call are neither listed nor
		// linked, and children are never added twice.
		if(entryTestCases==null){
			entryTestCases = new ArrayList<RobotTestCase>();
			makeTree();
		}
		return entryTestCases;
	}
	
	private static void makeTree(){
		Collection<RobotTestCase> tcs = getRobotTestCases();
		for(RobotTestCase tc :tcs){
			String pid = tc.getParentId();
			// A null or empty parent marks a root. Roots without an entry stay out of the list,
			// but their children are still linked to them.
			if(pid==null || "".equals(pid)){
				String entry = tc.getEntry();
				if(entry!=null){
					entryTestCases.add(tc);
				}
				continue;
			}
			RobotTestCase ptc = getRobotTestCase(pid);
			ptc.addChildren(tc);
		}	
	}

}
