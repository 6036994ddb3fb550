/*
 * Declares entries through an EntryFactory and creates them by name. Meta parses one declaration
 * and loads the named class through the test bundle. The factory's newElement then matches the
 * caller's arguments against the Entry constructors, with or without the context in front.
 */
package com.cyvonia.dna.core.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.exception.MissingObjectException;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.core.spi.publish.NamedFactoryElement;
import com.cyvonia.dna.core.spi.publish.SpaceToken;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Named factories (entries, pages, remote services) keep what bundles declare
 * and create the element of a name through its class's constructor.
 */
class NamedFactoryTest {

	public static class Entry {
		final Object[] made;

		/**
		 * Chosen for newElement(context, name, "a"): the context goes first, then the caller's
		 * arguments. Being private does not keep this constructor from being used.
		 */
		private Entry(Context context, String arg) {
			made = new Object[] { context, arg };
		}

		/**
		 * Chosen for a single Integer argument, with no context passed in.
		 */
		Entry(Integer size) {
			made = new Object[] { size };
		}
	}

	static class Meta extends NamedFactoryElement {
		final Class<Entry> clazz;

		Meta(SXElement element, BundleToken bundle) throws ClassNotFoundException {
			super(element.getAttribute("name"));
			// loadClass checks the loaded class against Entry through asSubclass, so a declaration
			// naming an unrelated class fails here with ClassCastException.
			clazz = bundle.loadClass(element.getAttribute("class"), Entry.class);
		}
	}

	static class EntryFactory extends NamedFactory<Entry, Meta> {
		@Override
		protected Entry doNewElement(Context context, Meta meta, Object... args) {
			return newElement(meta.clazz, context, args);
		}

		@Override
		protected Meta parseElement(SXElement element, BundleToken bundle) throws Throwable {
			// A declaration without a name attribute gives nothing to keep. Returning null makes
			// gather return null, as the second declaration in the test shows.
			return element.getAttribute("name") == null ? null : new Meta(element, bundle);
		}
	}

	static final BundleToken bundle = new BundleToken() {
		@Override
		public String getName() {
			return "test";
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> Class<T> loadClass(String className, Class<T> type) throws ClassNotFoundException {
			return (Class<T>) Class.forName(className).asSubclass(type);
		}

		@Override
		public URL findResource(String path) {
			return null;
		}
	};

	/**
	 * Parses the XML text as UTF-8 and returns the first child of what the builder builds, which
	 * is the declared element.
	 */
	static SXElement element(String xml) throws Exception {
		return new SXElementBuilder().build(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).firstChild();
	}

	@Test
	void declaredElementsAreCreatedByName() throws Throwable {
		EntryFactory factory = new EntryFactory();
		SpaceToken space = new SpaceToken("ui");
		factory.gather(element("<ui-entry name='main' class='" + Entry.class.getName() + "'/>"), bundle, space);
		assertNull(factory.gather(element("<ui-entry class='" + Entry.class.getName() + "'/>"), bundle, space));
		// newElement needs a live context, so one is taken from a fresh session's plain context.
		Context context = ApplicationImpl.getInstance().newSession(null, null).newContext(false);

		Entry withContext = factory.newElement(context, "main", "a");
		assertSame(context, withContext.made[0]);
		assertEquals("a", withContext.made[1]);
		assertEquals(7, factory.newElement(context, "main", 7).made[0]);
		// gather records the space passed with the declaration on the element it keeps for that
		// name.
		assertSame(space, factory.findElementMeta(context, "main").getSpace());

		assertThrows(MissingObjectException.class, () -> factory.newElement(context, "other"));
		// 1.5 is a Double, which neither constructor takes, so no constructor matches.
		assertThrows(IllegalArgumentException.class, () -> factory.newElement(context, "main", 1.5));
	}
}
