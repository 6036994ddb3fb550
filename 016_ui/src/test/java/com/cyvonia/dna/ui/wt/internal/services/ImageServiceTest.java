/*
 * Checks that an image descriptor is registered under its image id and that ImageService writes
 * its bytes when a channel asks for that id. This holds both for a descriptor read from a bundle
 * path and for one made from raw bytes. The BeforeAll step maps the toolkit bundle's image paths
 * onto the test class path. serve() then drives the service with a proxy channel that answers
 * parameters from a map and collects the output in memory.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.ui.common.internal.ServerUrl;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.wt.graphics.DataImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.FileImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.utils.ImageRegistry;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The image service: images of a bundle and images made from data are
 * registered under their id and served by it, as the DNA URI of a descriptor
 * points the client to.
 */
class ImageServiceTest {

	@BeforeAll
	static void bundleResources() {
		// Only the "com.cyvonia.dna.ui.wt" bundle resolves; any other bundle gives null.
		// substring(1) drops the leading "/" because class loader resource names have none, so
		// every path passed here must start with "/", as both tests' paths do.
		EngineTools.registerPluginResourceProvider("images", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				return "com.cyvonia.dna.ui.wt".equals(bundle)
						? ImageServiceTest.class.getClassLoader().getResource(path.substring(1)) : null;
			}

			public String getPluginVersion(String pluginId) {
				return "1.0.0";
			}

			public String getInfoDefineDefaultText(String name) {
				return null;
			}
		});
	}

	private static byte[] serve(Map<String, String> parameters) throws Throwable {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The proxy answers getParameter from the given map and getOutputStream with the in-memory
		// buffer; every other Channel method returns null.
		Channel channel = (Channel) Proxy.newProxyInstance(Channel.class.getClassLoader(),
				new Class<?>[] { Channel.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getParameter":
						return parameters.get(args[0]);
					case "getOutputStream":
						return out;
					default:
						return null;
					}
				});
		// Whatever the service writes to the channel's stream becomes the returned array; an empty
		// array means nothing was written.
		ImageService.INSTANCE.handle(channel);
		return out.toByteArray();
	}

	@Test
	void bundleImageIsServedByItsId() throws Throwable {
		ImageDescriptor image = FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.wt",
				"/images/border/styledwindow/0.jpg");
		assertEquals(1, image.getWidth());
		assertEquals(1, image.getHeight());
		// A second request for the same bundle and path returns the very same instance, so
		// descriptors are cached by their path.
		assertSame(image, FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.wt",
				"/images/border/styledwindow/0.jpg"));
		// The DNA URI is the image service prefix followed by the image id; that id is what
		// serve() passes as the "imageId" parameter.
		assertEquals(ServerUrl.getImageServiceUrlPrefix() + image.getImageId(), image.getDNAURI());
		byte[] served = serve(Map.of("imageId", image.getImageId()));
		assertArrayEquals(image.getImageData().getRealBytes(), served);
		assertTrue(served.length > 0);
		// A path with no resource behind it yields null instead of a descriptor.
		assertNull(FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.wt", "/images/none.gif"));
	}

	@Test
	void dataImageIsServedUntilDisposed() throws Throwable {
		// The bytes of a bundle PNG are reused as the input for a data descriptor, so both kinds
		// of descriptor are served from the same content.
		byte[] png = FileImageDescriptor.createImageDescriptor("com.cyvonia.dna.ui.wt",
				"/images/border/common/0.png").getImageData().getRealBytes();
		ImageDescriptor image = DataImageDescriptor.createImageDescriptor(png);
		assertEquals(1, image.getWidth());
		assertArrayEquals(png, serve(Map.of("imageId", image.getImageId())));
		image.dispose();
		// After dispose the registry no longer holds the id, so the service has nothing left to
		// serve for it.
		assertNull(ImageRegistry.get(image.getImageId()));
	}
}
