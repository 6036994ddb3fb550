package com.cyvonia.dna.core.resource;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.def.info.InfoDefine;
import com.cyvonia.dna.core.invoke.Event;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.invoke.Task;
import com.cyvonia.dna.core.Login;
import com.cyvonia.dna.core.misc.ExceptionCatcher;
import com.cyvonia.dna.core.misc.TypeArgFinder;
import com.cyvonia.dna.core.service.Service;
import com.cyvonia.dna.core.type.GUID;

import java.util.ArrayList;
import java.util.List;

/**
 * A service that keeps resources of a facade class: contexts find them by the
 * keys its one key providers give, or list them; its task handlers change
 * them through a {@link ResourceContext}.
 */
public abstract class ResourceService<TFacade, TImpl extends TFacade, TKeysHolder>
		extends Service {

	private final ResourceKind kind;

	private final List<TImpl> resources = new ArrayList<TImpl>();

	private final List<TKeysHolder> keysHolders = new ArrayList<TKeysHolder>();

	private final List<OneKeyResourceProvider> keyProviders = new ArrayList<OneKeyResourceProvider>();

	private boolean singleton;

	protected ResourceService(final String title) {
		this(title, ResourceKind.SINGLETON_IN_NODE);
	}

	protected ResourceService(final String title, final ResourceKind kind) {
		super(title);
		this.kind = kind;
	}

	public final ResourceKind getKind() {
		return this.kind;
	}

	/**
	 * Puts the first resources in; called once when the service is published.
	 * Services with resources at start override it; the base has none.
	 */
	protected void initResources(final Context context,
			final ResourceInserter<TFacade, TImpl, TKeysHolder> initializer)
			throws Throwable {
		// the base starts empty
	}

	/**
	 * Called for each resource removed; services whose resources hold
	 * something to free override it.
	 */
	protected void disposeResource(final TImpl impl, final TKeysHolder keys,
			final ExceptionCatcher catcher) throws Throwable {
		// the base holds nothing to free
	}

	/**
	 * The facade class the service keeps resources of (its first type
	 * argument).
	 */
	@SuppressWarnings("unchecked")
	public final Class<TFacade> getFacadeClass() {
		return (Class<TFacade>) TypeArgFinder.get(this.getClass(),
				ResourceService.class)[0];
	}

	/**
	 * Loads the first resources; the core calls it when it publishes the
	 * service.
	 */
	public final void loadResources(final Context context) throws Throwable {
		this.initResources(context, new ResourceContextImpl(context));
	}

	/**
	 * The resource for the keys: with no key the single one (if the service
	 * publishes a singleton provider), with one key the one whose key (as a
	 * one key provider gives it) equals it.
	 */
	public final synchronized TFacade findResource(final Object... keys) {
		if (keys == null || keys.length == 0) {
			if (this.singleton && !this.resources.isEmpty()) {
				return this.resources.get(0);
			}
			return null;
		}
		if (keys.length == 1) {
			final int index = this.indexOf(keys[0]);
			return index < 0 ? null : this.resources.get(index);
		}
		return null;
	}

	/**
	 * Tells whether the keys are ones the service finds resources by.
	 */
	public final boolean acceptsKeys(final Object... keys) {
		final int count = keys == null ? 0 : keys.length;
		return count == 0 ? this.singleton : count == 1
				&& !this.keyProviders.isEmpty();
	}

	public final synchronized List<TFacade> getResources() {
		return new ArrayList<TFacade>(this.resources);
	}

	/**
	 * The context the service's task handlers run in.
	 */
	public final ResourceContext<TFacade, TImpl, TKeysHolder> newResourceContext(
			final Context context) {
		return new ResourceContextImpl(context);
	}

	private int indexOf(final Object key) {
		for (int i = 0; i < this.keysHolders.size(); i++) {
			for (final OneKeyResourceProvider provider : this.keyProviders) {
				final Object k = provider.getKey1(this.keysHolders.get(i));
				if (k == null ? key == null : k.equals(key)) {
					return i;
				}
			}
		}
		return -1;
	}

	@SuppressWarnings("unchecked")
	private synchronized void put(final TImpl resource) {
		if (resource == null) {
			throw new NullPointerException("resource");
		}
		final TKeysHolder keys = (TKeysHolder) resource;
		for (final OneKeyResourceProvider provider : this.keyProviders) {
			final int index = this.indexOf(provider.getKey1(keys));
			if (index >= 0) {
				this.resources.set(index, resource);
				this.keysHolders.set(index, keys);
				return;
			}
		}
		this.resources.add(resource);
		this.keysHolders.add(keys);
	}

	private synchronized TImpl remove(final Object key) {
		final int index = this.indexOf(key);
		if (index < 0) {
			return null;
		}
		final TImpl impl = this.resources.remove(index);
		final TKeysHolder keys = this.keysHolders.remove(index);
		final List<Throwable> caught = new ArrayList<Throwable>();
		try {
			this.disposeResource(impl, keys, new ExceptionCatcher() {
				public void catchException(final Throwable e,
						final Object sender) {
					caught.add(e);
				}
			});
		} catch (final Throwable e) {
			caught.add(e);
		}
		if (!caught.isEmpty()) {
			throw new IllegalStateException("disposing resource " + impl,
					caught.get(0));
		}
		return impl;
	}

	/**
	 * Finds the resources by the key it gives for each resource's keys
	 * holder.
	 */
	protected abstract class OneKeyResourceProvider extends ServiceInvokee {

		protected OneKeyResourceProvider(
				final ResourceService<TFacade, TImpl, TKeysHolder> service) {
			super(service);
			service.keyProviders.add(this);
		}

		protected abstract Object getKey1(TKeysHolder keys);
	}

	/**
	 * Gives the service's one resource to a find without keys.
	 */
	protected abstract class SingletonResourceProvider extends ServiceInvokee {

		protected SingletonResourceProvider(
				final ResourceService<TFacade, TImpl, TKeysHolder> service) {
			super(service);
			service.singleton = true;
		}
	}

	/**
	 * Handles the tasks of its class for one method, with the resources at
	 * hand.
	 */
	protected abstract class TaskMethodHandler<TTask extends Task<TMethod>, TMethod extends Enum<TMethod>>
			extends ServiceInvokee {

		protected final TMethod method;

		protected TaskMethodHandler(
				final ResourceService<TFacade, TImpl, TKeysHolder> service,
				final TMethod method) {
			super(service);
			if (method == null) {
				throw new NullPointerException("method");
			}
			this.method = method;
		}

		public final TMethod getMethod() {
			return this.method;
		}

		protected abstract void handle(
				ResourceContext<TFacade, TImpl, TKeysHolder> context,
				TTask task) throws Throwable;
	}

	/**
	 * Handles the simple tasks of its class, with the resources at hand.
	 */
	protected abstract class SimpleTaskMethodHandler<TTask extends SimpleTask>
			extends ServiceInvokee {

		protected SimpleTaskMethodHandler(
				final ResourceService<TFacade, TImpl, TKeysHolder> service) {
			super(service);
		}

		protected abstract void handle(
				ResourceContext<TFacade, TImpl, TKeysHolder> context,
				TTask task) throws Throwable;
	}

	private final class ResourceContextImpl implements
			ResourceContext<TFacade, TImpl, TKeysHolder> {

		private final Context context;

		ResourceContextImpl(final Context context) {
			this.context = context;
		}

		public void putResource(final TImpl resource) {
			ResourceService.this.put(resource);
		}

		public TImpl removeResource(final Object key) {
			return ResourceService.this.remove(key);
		}

		public <T> T find(final Class<T> facadeClass, final Object... keys) {
			return this.context.find(facadeClass, keys);
		}

		public <T> T get(final Class<T> facadeClass, final Object... keys) {
			return this.context.get(facadeClass, keys);
		}

		public <T> List<T> getList(final Class<T> facadeClass,
				final Object... keys) {
			return this.context.getList(facadeClass, keys);
		}

		public void handle(final SimpleTask task) {
			this.context.handle(task);
		}

		public <M extends Enum<M>> void handle(final Task<M> task,
				final M method) {
			this.context.handle(task, method);
		}

		public void dispatch(final Event event) {
			this.context.dispatch(event);
		}

		public GUID newRECID() {
			return this.context.newRECID();
		}

		public Login getLogin() {
			return this.context.getLogin();
		}

		public String localize(final InfoDefine info, final Object... params) {
			return this.context.localize(info, params);
		}
	}
}
