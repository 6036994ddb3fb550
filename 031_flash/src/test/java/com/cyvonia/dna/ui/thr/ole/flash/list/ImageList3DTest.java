/*
 * Sets everything up by hand in one test. A resource provider is registered for the plugin id in
 * Contants.PLUGIN_ID, the toolkit and a test bundle are published, and a 4×3 PNG is wrapped as an
 * in-memory image. A flash-demo display container is then taken through init, client info,
 * activation and createMain. The list's client data is checked, and the frame service renders the
 * page for the list's element id, which the proxy channel answers as eid. finally unbinds the
 * channel and disposes the session even when an assertion fails.
 */
package com.cyvonia.dna.ui.thr.ole.flash.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.impl.ApplicationImpl;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.internal.EngineTools;
import com.cyvonia.dna.ui.engine.internal.IPluginResourceProvider;
import com.cyvonia.dna.ui.thr.ole.flash.Contants;
import com.cyvonia.dna.ui.thr.ole.services.OleFrameService;
import com.cyvonia.dna.ui.wt.UIEntry;
import com.cyvonia.dna.ui.wt.graphics.DataImageDescriptor;
import com.cyvonia.dna.ui.wt.graphics.ImageDescriptor;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;
import com.cyvonia.dna.ui.wt.widgets.Shell;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The Flash 3D image list (S16): the images go to the client as the list's
 * client data, and its frame's page embeds the Flash player.
 */
class ImageList3DTest {

	public static class FlashEntry implements UIEntry {
		/**
		 * Static fields: the test sets image before the container builds the UI, createUI reads
		 * it, and the assertions read list afterwards.
		 */
		static ImageDescriptor image;
		static ImageList3D list;

		public void createUI(String[] params, Shell parent) {
			list = new ImageList3D(parent, Arrays.asList(new Image3DDescriptor("p1", image, "first photo")), Contants.CYCLE);
		}
	}

	private static BundleToken bundle(final String name, final URL descriptor) {
		return new BundleToken() {
			public String getName() {
				return name;
			}

			@SuppressWarnings("unchecked")
			public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
				return (Class<T>) Class.forName(className).asSubclass(type);
			}

			public URL findResource(String path) {
				// Only the descriptor is served; every other path gives null.
				return ApplicationImpl.DESCRIPTOR.equals(path) ? descriptor : null;
			}
		};
	}

	/**
	 * Picks the dna.xml whose URL path contains the class's code-source location; for example, a
	 * UIEntry loaded from a build's classes directory selects the dna.xml inside that directory.
	 * Throws if none matches.
	 */
	private static URL descriptor(Class<?> owner) throws Exception {
		String location = owner.getProtectionDomain().getCodeSource().getLocation().getPath();
		for (URL url : Collections.list(ImageList3DTest.class.getClassLoader().getResources("dna.xml"))) {
			if (url.getPath().contains(location)) {
				return url;
			}
		}
		throw new IllegalStateException("no dna.xml in " + location);
	}

	@Test
	void imagesGoOutAsClientDataAndThePageEmbedsTheFlashPlayer() throws Throwable {
		EngineTools.registerPluginResourceProvider("test", new IPluginResourceProvider() {
			public URL getResource(String bundle, String path) {
				// ClassLoader.getResource takes names without a leading slash, so one is stripped;
				// bundles other than the plugin's get null.
				return Contants.PLUGIN_ID.equals(bundle)
						? ImageList3DTest.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path)
						: null;
			}

			public String getPluginVersion(String pluginId) {
				return "1.0.0";
			}

			public String getInfoDefineDefaultText(String name) {
				return null;
			}
		});
		ApplicationImpl.getInstance().publishBundles(Arrays.asList(bundle("com.cyvonia.dna.ui.wt", descriptor(UIEntry.class)),
				bundle("flash.test", ImageList3DTest.class.getClassLoader().getResource("flash-test/dna.xml"))));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image is all black; its pixels do not matter, since only the
		// descriptor's id is compared.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		FlashEntry.image = DataImageDescriptor.createImageDescriptor(png.toByteArray());

		Session session = AppUtil.getDefaultApp().newSession(null, null);
		SituationSPI situation = (SituationSPI) session.newContext(true);
		DisplayContainer container = new DisplayContainer(session, "flash-demo", new String[0], "zh_CN");
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		UIChannel channel = (UIChannel) Proxy.newProxyInstance(UIChannel.class.getClassLoader(),
				new Class<?>[] { UIChannel.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getContext":
						return situation;
					case "getUIContainer":
						return container;
					case "getParameter":
						// The element id is read on each call, so it is only valid once createMain
						// has built the list.
						return "eid".equals(args[0]) ? FlashEntry.list.getUIElement().getEid() : null;
					case "getWriter":
						return writer;
					default:
						return null;
					}
				});
		// Bound to the thread before the container is used; the try ensures it is removed again.
		Channel.currentChannelHolder.set(channel);
		try {
			container.init();
			container.initClientInfo(new JSONObject("{\"screen-width\":1024,\"browser-type\":\"ie\",\"browser-version\":8}"));
			container.active(true);
			container.createMain();
			JSONArray images = FlashEntry.list.getClientData().getJSONArray("ui_image_list_3d");
			assertEquals(1, images.length());
			assertEquals("p1", images.getJSONObject(0).getString("id"));
			// The client data's url field carries the image descriptor's id.
			assertEquals(FlashEntry.image.getImageId(), images.getJSONObject(0).getString("url"));
			assertEquals("first photo", images.getJSONObject(0).getString("desc"));
			container.deactive();

			// The page is read from the channel's writer, the only output this test captures.
			OleFrameService.INSTANCE.handle(channel);
			String page = out.toString();
			assertTrue(page.contains("CLASSID=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\"")
					&& page.contains("type=application/x-shockwave-flash"), page);
		} finally {
			Channel.currentChannelHolder.remove();
			session.dispose(0);
		}
	}
}
