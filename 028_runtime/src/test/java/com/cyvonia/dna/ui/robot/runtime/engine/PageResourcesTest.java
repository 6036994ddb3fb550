package com.cyvonia.dna.ui.robot.runtime.engine;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.wt.adapter.browser2.service.clientresource.ClientResourceService;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;

import org.junit.jupiter.api.Test;

/**
 * The robot runtime hands its page resources to the browser adapter through
 * the provider its dna.xml publishes: the pages' style sheet ("uiresource")
 * holds the robot style sheet, its images pointing at the DNA image service.
 */
class PageResourcesTest {

	@Test
	void robotStyleSheetGoesToThePagesWithImageServiceURLs() throws Throwable {
		RobotTestBundles.publish();
		String css = ClientResourceService.INSTANCE.getCssCache("default").content;
		String image = FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.robot.runtime", "/css/images/mark.gif")
				.getDNAURI();
		assertTrue(css.contains(".robot-mark{background:url(" + image + ") no-repeat;}"), css);
	}
}
