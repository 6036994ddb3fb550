/*
 * Compiles TEMPLATE with the builder the factory returns for ParseType and compares the whole
 * script. CRLF line endings are first turned into LF, so the check does not depend on the line
 * separator the builder writes.
 */
package com.cyvonia.dna.ui.robot.runtime.template;

import com.cyvonia.dna.ui.robot.runtime.Builder;
import com.cyvonia.dna.ui.robot.runtime.BuilderFactory;
import com.cyvonia.dna.ui.robot.runtime.Source;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The DNAML compiler: a recorded template (finders, actions, asserts, a loop
 * in a loop, a loader, a script function, conditions between them) becomes
 * the case's JavaScript, walked from start to stop along the conditions.
 */
class ParseBuilderTest {

	/**
	 * Elements refer to each other only by name: each condition links a source to a target, and a
	 * loop carries its own start, stop and conditions, so page is reached from inside retry and
	 * retry from the outer chain.
	 */
	static final String TEMPLATE = "<robot>"
			+ "<scripts><![CDATA[function fill(){ user.setText('admin'); }]]></scripts>"
			+ "<start name='begin'/>"
			+ "<finder name='user' ctrId='userName' text='User'/>"
			+ "<finder name='ok' type='Button'/>"
			+ "<script name='fill'/>"
			+ "<action name='press' type='click' widget='ok' button='buttonRight' sync='true'/>"
			+ "<assert name='check' exp=\"ok.getText()=='OK'\"/>"
			+ "<loop name='retry' exp='!_browser.done()'>"
			+ "<start name='loopBegin'/>"
			+ "<finder name='next' text='Next'/>"
			+ "<action name='nextClick' type='doubleClick' widget='next' button='buttonLeft'/>"
			+ "<loop name='page' exp='next.isEnabled()'>"
			+ "<start name='pageBegin'/>"
			+ "<action name='key' type='keydown' widget='next'/>"
			+ "<stop name='pageEnd'/>"
			+ "<condition name='p1' source='pageBegin' target='key'/>"
			+ "<condition name='p2' source='key' target='pageEnd'/>"
			+ "</loop>"
			+ "<stop name='loopEnd'/>"
			+ "<condition name='l1' source='loopBegin' target='next'/>"
			+ "<condition name='l2' source='next' target='nextClick'/>"
			+ "<condition name='l3' source='nextClick' target='page'/>"
			+ "<condition name='l4' source='page' target='loopEnd'/>"
			+ "</loop>"
			+ "<loader name='load' id='logout' param='{\"user\":\"admin\"}'/>"
			+ "<stop name='end'/>"
			+ "<condition name='c1' source='begin' target='user'/>"
			+ "<condition name='c2' source='user' target='fill'/>"
			+ "<condition name='c3' source='fill' target='ok'/>"
			+ "<condition name='c4' source='ok' target='press'/>"
			+ "<condition name='c5' source='press' target='check' exp='ok != null'/>"
			+ "<condition name='c6' source='check' target='retry'/>"
			+ "<condition name='c7' source='retry' target='load'/>"
			+ "<condition name='c8' source='load' target='end'/>"
			+ "</robot>";

	@Test
	void templateCompilesToScript() throws Exception {
		Builder builder = BuilderFactory.getBuilder(Builder.BuilderType.ParseType);
		String js = builder.buildScript(new Source("t", TEMPLATE));
		// Traced from the template: the finders user, ok and next become vars declared first, in
		// that order. ctrId with text gives find(...) || findByText(...), type alone gives
		// findByType, all with 100. buttonRight with sync true gives click(3,true), and buttonLeft
		// without sync gives doubleClick(1,false). c5's exp opens if(ok != null) {, whose brace
		// closes only after the loader call. Each loop becomes while(exp), and the fill function's
		// body is inlined with its quotes made double.
		assertEquals(String.join("\n",
				"var user;",
				"var ok;",
				"var next;",
				"user = _shell.find('userName',100) || _shell.findByText('User',100) ;",
				"",
				"",
				"    user.setText(\"admin\");",
				"ok = _shell.findByType('Button',100) ;",
				"",
				"ok.click(3,true);",
				"",
				"if(ok != null) {",
				"_browser.testAssert(ok.getText()=='OK');",
				"",
				"while(!_browser.done()){",
				"next = _shell.findByText('Next',100) ;",
				"",
				"next.doubleClick(1,false);",
				"",
				"while(next.isEnabled()){",
				"next.keydown();",
				"",
				"",
				"}",
				"",
				"}",
				"_browser_excute(logout,{\"user\":\"admin\"});",
				"",
				"",
				"}",
				""), js.replace("\r\n", "\n"));
	}
}
