package com.cyvonia.dna.ui.robot.runtime.engine;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.robot.runtime.RobotResourceProvider;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;

import org.junit.jupiter.api.Test;

/**
 * The robot runtime's page resources, as its provider hands them to the
 * browser adapter: the robot style sheet of the runtime's bundle, its images
 * pointing at the DNA image service.
 */
class PageResourcesTest {

	@Test
	void robotStyleSheetGoesToThePagesWithImageServiceURLs() throws Throwable {
		RobotTestBundles.publish();
		String css = new RobotResourceProvider().getWidgetCSSFiles("default")[0].getContent();
		String image = FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.robot.runtime", "/css/images/mark.gif")
				.getDNAURI();
		assertTrue(css.contains(".robot-mark{background:url(" + image + ") no-repeat;}"), css);
	}
}
