package com.cyvonia.dna.core.service;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.invoke.Event;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.invoke.Task;

import java.util.List;

/**
 * A service: the core creates it, publishes its inner classes marked
 * {@link Publish} (providers, task handlers, event listeners) and calls
 * {@link #init(Context)}. Contexts then reach them through find, get,
 * getList, handle and dispatch.
 */
public abstract class Service {

	private final String title;

	protected Service(final String title) {
		this.title = title;
	}

	/**
	 * Called once, after the service is published. Services that need work at
	 * start override it; the base needs none.
	 */
	protected void init(final Context context) throws Throwable {
		// nothing to start in the base
	}

	@Override
	public String toString() {
		return this.title + " (" + this.getClass().getName() + ")";
	}

	/**
	 * What a service publishes.
	 */
	public static abstract class ServiceInvokee {

		protected final Service service;

		protected ServiceInvokee(final Service service) {
			if (service == null) {
				throw new NullPointerException("service");
			}
			this.service = service;
		}

		public final Service getService() {
			return this.service;
		}
	}

	/**
	 * Gives the object of its facade class.
	 */
	public static abstract class ResultProvider<TResult> extends
			ServiceInvokee {

		protected ResultProvider(final Service service) {
			super(service);
		}

		protected abstract TResult provide(Context context) throws Throwable;
	}

	/**
	 * Gives the object of its facade class for a key.
	 */
	public static abstract class OneKeyResultProvider<TResult, TKey1> extends
			ServiceInvokee {

		protected OneKeyResultProvider(final Service service) {
			super(service);
		}

		protected abstract TResult provide(Context context, TKey1 key1)
				throws Throwable;
	}

	/**
	 * Gives the object of its facade class for two keys.
	 */
	public static abstract class TwoKeyResultProvider<TResult, TKey1, TKey2>
			extends ServiceInvokee {

		protected TwoKeyResultProvider(final Service service) {
			super(service);
		}

		protected abstract TResult provide(Context context, TKey1 key1,
				TKey2 key2) throws Throwable;
	}

	/**
	 * Gives the object of its facade class for three keys.
	 */
	public static abstract class ThreeKeyResultProvider<TResult, TKey1, TKey2, TKey3>
			extends ServiceInvokee {

		protected ThreeKeyResultProvider(final Service service) {
			super(service);
		}

		protected abstract TResult provide(Context context, TKey1 key1,
				TKey2 key2, TKey3 key3) throws Throwable;
	}

	/**
	 * Fills in the list of the objects of its facade class.
	 */
	public static abstract class ResultListProvider<TResult> extends
			ServiceInvokee {

		protected ResultListProvider(final Service service) {
			super(service);
		}

		protected abstract void provide(Context context, List<TResult> resultList)
				throws Throwable;
	}

	/**
	 * Fills in the list of the objects of its facade class for a key.
	 */
	public static abstract class OneKeyResultListProvider<TResult, TKey1>
			extends ServiceInvokee {

		protected OneKeyResultListProvider(final Service service) {
			super(service);
		}

		protected abstract void provide(Context context, TKey1 key1,
				List<TResult> resultList) throws Throwable;
	}

	/**
	 * Handles the simple tasks of its class.
	 */
	public static abstract class SimpleTaskMethodHandler<TTask extends SimpleTask>
			extends ServiceInvokee {

		protected SimpleTaskMethodHandler(final Service service) {
			super(service);
		}

		protected abstract void handle(Context context, TTask task)
				throws Throwable;
	}

	/**
	 * Handles the tasks of its class for one method.
	 */
	public static abstract class TaskMethodHandler<TTask extends Task<TMethod>, TMethod extends Enum<TMethod>>
			extends ServiceInvokee {

		protected final TMethod method;

		protected TaskMethodHandler(final Service service, final TMethod method) {
			super(service);
			if (method == null) {
				throw new NullPointerException("method");
			}
			this.method = method;
		}

		public final TMethod getMethod() {
			return this.method;
		}

		protected abstract void handle(Context context, TTask task)
				throws Throwable;
	}

	/**
	 * Listens to the events of its class.
	 */
	public static abstract class EventListener<TEvent extends Event> extends
			ServiceInvokee {

		protected EventListener(final Service service) {
			super(service);
		}

		protected abstract void occur(Context context, TEvent event)
				throws Throwable;
	}
}
