/*
 * Publishes two services and checks how a context picks a provider or a handler. GreetingService
 * offers a Greeting with no key, with a String key and as a list, and handles Greet tasks and
 * Counter.UP tasks. ItemService keeps Items as resources looked up by their key, and Put tasks
 * change them. One context, made after both services are published, is shared by all tests. So the
 * resource test still sees the item that initResources put in.
 */
package com.cyvonia.dna.core.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.exception.MissingObjectException;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.invoke.Task;
import com.cyvonia.dna.core.misc.ExceptionCatcher;
import com.cyvonia.dna.core.resource.ResourceContext;
import com.cyvonia.dna.core.resource.ResourceInserter;
import com.cyvonia.dna.core.resource.ResourceService;
import com.cyvonia.dna.core.service.Publish;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.spi.application.ContextSPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServiceHubTest {

	interface Greeting {
		String text();
	}

	static class Greet extends SimpleTask {
		String heard;
	}

	static class Counter extends Task<Counter.Method> {
		enum Method {
			UP, DOWN
		}

		int value;
	}

	static class GreetingService extends Service {
		GreetingService() {
			super("greetings");
		}

		@Publish
		class Default extends ResultProvider<Greeting> {
			Default() {
				super(GreetingService.this);
			}

			@Override
			protected Greeting provide(Context context) {
				return () -> "hello";
			}
		}

		@Publish
		class ByName extends OneKeyResultProvider<Greeting, String> {
			ByName() {
				super(GreetingService.this);
			}

			@Override
			protected Greeting provide(Context context, String name) {
				// Returning null means there is no greeting for the key: find then gives null, and
				// get throws MissingObjectException.
				return "nobody".equals(name) ? null : () -> "hello " + name;
			}
		}

		@Publish
		class All extends ResultListProvider<Greeting> {
			All() {
				super(GreetingService.this);
			}

			/**
			 * The list holds what provide adds, in the order it was added.
			 */
			@Override
			protected void provide(Context context, List<Greeting> list) {
				list.add(() -> "hi");
				list.add(() -> "hey");
			}
		}

		@Publish
		class GreetHandler extends SimpleTaskMethodHandler<Greet> {
			GreetHandler() {
				super(GreetingService.this);
			}

			@Override
			protected void handle(Context context, Greet task) {
				// A handler can use the context it runs in to ask for other results, here the
				// greeting for the key task.
				task.heard = context.get(Greeting.class, "task").text();
			}
		}

		@Publish
		class Up extends TaskMethodHandler<Counter, Counter.Method> {
			Up() {
				// Registered for the UP method only, so DOWN has no handler.
				super(GreetingService.this, Counter.Method.UP);
			}

			@Override
			protected void handle(Context context, Counter task) {
				task.value++;
			}
		}
	}

	static class Item {
		final String key;
		final String value;
		boolean freed;

		Item(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	static class Put extends Task<Put.Method> {
		enum Method {
			PUT, REMOVE
		}

		final Item item;

		Put(Item item) {
			this.item = item;
		}
	}

	static class ItemService extends ResourceService<Item, Item, Item> {
		ItemService() {
			super("items");
		}

		@Override
		protected void initResources(Context context, ResourceInserter<Item, Item, Item> initializer) {
			// Puts the one item with key a when the service's resources are set up.
			initializer.putResource(new Item("a", "first"));
		}

		@Override
		protected void disposeResource(Item impl, Item keys, ExceptionCatcher catcher) {
			// Called for a resource that leaves the service; the removal in the test shows it by
			// setting freed.
			impl.freed = true;
		}

		@Publish
		class ByKey extends OneKeyResourceProvider {
			ByKey() {
				super(ItemService.this);
			}

			@Override
			protected String getKey1(Item keys) {
				// Gives the String key by which get and find look up items.
				return keys.key;
			}
		}

		@Publish
		class PutHandler extends TaskMethodHandler<Put, Put.Method> {
			PutHandler() {
				super(ItemService.this, Put.Method.PUT);
			}

			@Override
			protected void handle(ResourceContext<Item, Item, Item> context, Put task) {
				// Putting an item whose key is already held replaces the old item rather than
				// adding a second.
				context.putResource(task.item);
			}
		}

		@Publish
		class RemoveHandler extends TaskMethodHandler<Put, Put.Method> {
			RemoveHandler() {
				super(ItemService.this, Put.Method.REMOVE);
			}

			@Override
			protected void handle(ResourceContext<Item, Item, Item> context, Put task) {
				// Removal goes by key, so the task's item only supplies its key.
				context.removeResource(task.item.key);
			}
		}
	}

	static ContextSPI context;

	@BeforeAll
	static void publish() throws Throwable {
		ApplicationImpl app = ApplicationImpl.getInstance();
		app.publish(GreetingService.class);
		app.publish(ItemService.class);
		// Both services are published before any lookup, and the context comes from a fresh
		// session.
		context = app.newSession(null, null).newContext(false);
	}

	@Test
	void providersAreChosenByFacadeAndKeys() {
		assertEquals("hello", context.find(Greeting.class).text());
		assertEquals("hello bob", context.get(Greeting.class, "bob").text());
		assertNull(context.find(Greeting.class, "nobody"));
		// No provider takes an Integer key, so the lookup finds nothing.
		assertNull(context.find(Greeting.class, 42));
		assertThrows(MissingObjectException.class, () -> context.get(Greeting.class, "nobody"));
		List<String> texts = new ArrayList<String>();
		for (Greeting g : context.getList(Greeting.class)) {
			texts.add(g.text());
		}
		assertEquals(Arrays.asList("hi", "hey"), texts);
	}

	@Test
	void tasksGoToTheHandlerOfTheirClassAndMethod() {
		Greet greet = new Greet();
		context.handle(greet);
		assertEquals("hello task", greet.heard);

		Counter counter = new Counter();
		context.handle(counter, Counter.Method.UP);
		assertEquals(1, counter.value);
		// Counter has a handler for UP only, and the anonymous SimpleTask subclass has no handler
		// at all, so both the task class and the method must match.
		assertThrows(MissingObjectException.class, () -> context.handle(counter, Counter.Method.DOWN));
		assertThrows(MissingObjectException.class, () -> context.handle(new SimpleTask() {
		}));
	}

	@Test
	void resourceHandlersChangeWhatContextsFind() {
		assertEquals("first", context.get(Item.class, "a").value);
		Item b = new Item("b", "second");
		context.handle(new Put(b), Put.Method.PUT);
		assertEquals("second", context.get(Item.class, "b").value);
		// Holds the initial a and the new b.
		assertEquals(2, context.getList(Item.class).size());

		Item a2 = new Item("a", "replaced");
		context.handle(new Put(a2), Put.Method.PUT);
		assertEquals("replaced", context.get(Item.class, "a").value);
		// Still two items: b, and the replacement for a.
		assertEquals(2, context.getList(Item.class).size());

		context.handle(new Put(b), Put.Method.REMOVE);
		assertNull(context.find(Item.class, "b"));
		// Removing b went through disposeResource.
		assertTrue(b.freed);
	}
}
