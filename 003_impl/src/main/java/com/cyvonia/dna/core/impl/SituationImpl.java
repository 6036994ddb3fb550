/*
 * A session-bound context that forwards finds, tasks and events to the application's hub with
 * itself as the context, and refuses all of these once disposed. It also forms a tree of sub
 * situations for passing messages between parts of the user interface. Children and listeners each
 * sit in a list guarded by its own lock, and deliveries walk copies of those lists.
 * broadcastMessage goes down depth-first from this node through listeners and then children;
 * bubbleMessage goes up the parent chain. One Transmitter per send lets any listener stop the
 * rest. close closes the children first, drops listeners, detaches from the parent and then
 * disposes, which settles the pending transaction.
 */
package com.cyvonia.dna.core.impl;

import com.cyvonia.dna.core.Login;
import com.cyvonia.dna.core.def.info.InfoDefine;
import com.cyvonia.dna.core.exception.MissingObjectException;
import com.cyvonia.dna.core.invoke.Event;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.invoke.Task;
import com.cyvonia.dna.core.log.DNALogManager;
import com.cyvonia.dna.core.situation.MessageListener;
import com.cyvonia.dna.core.situation.MessageListenerRegHandle;
import com.cyvonia.dna.core.situation.MessageTransmitter;
import com.cyvonia.dna.core.spi.application.SituationSPI;
import com.cyvonia.dna.core.spi.publish.SpaceToken;
import com.cyvonia.dna.core.type.GUID;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A context of a session; as the session's situation, or a sub situation of
 * one, it also passes messages between the parts of the user interface.
 */
final class SituationImpl extends
		ContextImpl<ApplicationImpl, SessionImpl, SituationImpl> implements
		SituationSPI {

	private final ApplicationImpl application;

	private final SessionImpl session;

	private final SituationImpl parent;

	private final String layer;

	private final SpaceToken space;

	/**
	 * Guarded by its own monitor; close on a child takes this same lock to remove itself.
	 */
	private final List<SituationImpl> children = new ArrayList<SituationImpl>();

	/**
	 * Registrations in the order they were made, which is the order a send reaches them; guarded
	 * by its own monitor.
	 */
	private final List<Registration<?>> listeners = new ArrayList<Registration<?>>();

	/**
	 * whether this is the session's one situation context
	 */
	boolean sessionSituation;

	private volatile boolean disposed;

	/**
	 * Set by exception and read-and-cleared by resolveTrans, so it decides whether the next
	 * resolve rolls back.
	 */
	private volatile Throwable failure;

	SituationImpl(final ApplicationImpl application, final SessionImpl session,
			final SituationImpl parent, final Class<?> layerClass,
			final SpaceToken space) {
		super(application, parent);
		this.application = application;
		this.session = session;
		this.parent = parent;
		// An empty layer makes toString omit the " at ..." part.
		this.layer = layerClass == null ? "" : layerClass.getName();
		// A null space is inherited from the parent, so a child of a node holding space S also
		// reports S; only a root given null keeps null.
		this.space = space != null || parent == null ? space : parent.space;
	}

	/**
	 * Guards every hub call and message send; getters such as getLocale still work after disposal.
	 */
	private void checkValid() {
		if (this.disposed) {
			throw new IllegalStateException("the context is disposed");
		}
	}

	public <T> T find(final Class<T> facadeClass, final Object... keys) {
		this.checkValid();
		return this.application.hub.find(this, facadeClass, keys);
	}

	/**
	 * Same lookup as find, but a null result becomes a MissingObjectException naming the class and
	 * keys.
	 */
	public <T> T get(final Class<T> facadeClass, final Object... keys) {
		final T found = this.find(facadeClass, keys);
		if (found == null) {
			throw new MissingObjectException("no " + facadeClass.getName()
					+ " for " + java.util.Arrays.toString(keys));
		}
		return found;
	}

	public <T> List<T> getList(final Class<T> facadeClass,
			final Object... keys) {
		this.checkValid();
		return this.application.hub.getList(this, facadeClass, keys);
	}

	public void handle(final SimpleTask task) {
		this.checkValid();
		this.application.hub.handle(this, task, null);
	}

	public <M extends Enum<M>> void handle(final Task<M> task, final M method) {
		this.checkValid();
		this.application.hub.handle(this, task, method);
	}

	public void dispatch(final Event event) {
		this.checkValid();
		this.application.hub.dispatch(this, event);
	}

	public GUID newRECID() {
		return GUID.randomID();
	}

	public Login getLogin() {
		return this.session;
	}

	public Locale getLocale() {
		return this.session.getLocale();
	}

	/**
	 * MessageFormat runs only when there are parameters, so a message given with none is returned
	 * raw. For example, "Saved {0}" with ["x"] becomes "Saved x", but with no parameters it stays
	 * "Saved {0}".
	 */
	public String localize(final InfoDefine info, final Object... params) {
		final String message = info.getMessage(this.getLocale());
		if (params == null || params.length == 0 || message == null) {
			return message;
		}
		return new MessageFormat(message, this.getLocale()).format(params);
	}

	/**
	 * Only records the failure; the rollback decision is made later in resolveTrans.
	 */
	public void exception(final Throwable e) {
		this.failure = e;
		this.transFailed();
	}

	/**
	 * The failure is read and cleared before resolving, so a second call (for example from dispose
	 * after an explicit resolve) sees none and does not roll back again.
	 */
	public void resolveTrans() {
		final Throwable e = this.failure;
		this.failure = null;
		if (e != null) {
			DNALogManager.getLogger("core").logDebug(this,
					"transaction rolled back after " + e, false);
		}
		this.resolveDBTrans(e != null);
	}

	/**
	 * Safe to call twice. The finally block marks the context disposed, and tells the session if
	 * this is its situation, even when resolving the transaction throws.
	 */
	public void dispose() {
		if (this.disposed) {
			return;
		}
		try {
			this.resolveTrans();
		} finally {
			this.disposed = true;
			if (this.sessionSituation) {
				this.session.situationDisposed(this);
			}
		}
	}

	public SituationSPI newSubSituation(final SpaceToken space) {
		return this.newSubSituation(space, null);
	}

	/**
	 * The child shares this node's session and application and is linked into children before it
	 * is returned, so broadcasts already reach it.
	 */
	public SituationSPI newSubSituation(final SpaceToken space,
			final Class<?> layerClass) {
		final SituationImpl child = new SituationImpl(this.application,
				this.session, this, layerClass, space);
		synchronized (this.children) {
			this.children.add(child);
		}
		return child;
	}

	/**
	 * The children are copied and cleared under the lock before being closed. As a result, each
	 * child's own removal from this list finds nothing and cannot disturb the loop. The recursion
	 * closes the deepest nodes first.
	 */
	public void close() {
		final List<SituationImpl> closing;
		synchronized (this.children) {
			closing = new ArrayList<SituationImpl>(this.children);
			this.children.clear();
		}
		for (final SituationImpl child : closing) {
			child.close();
		}
		synchronized (this.listeners) {
			this.listeners.clear();
		}
		if (this.parent != null) {
			synchronized (this.parent.children) {
				this.parent.children.remove(this);
			}
		}
		this.dispose();
	}

	public String getLayer() {
		return this.layer;
	}

	/**
	 * The listener is stored on this node only. Broadcasts from here or from any ancestor reach
	 * it; bubbles reach it from here, and from descendants once setListenSubMessage(true) is set.
	 */
	public <M> MessageListenerRegHandle<M> regMessageListener(
			final Class<M> messageClass,
			final MessageListener<? super M> listener) {
		this.checkValid();
		final Registration<M> registration = new Registration<M>(this,
				messageClass, listener);
		synchronized (this.listeners) {
			this.listeners.add(registration);
		}
		return registration;
	}

	public <M> void broadcastMessage(final M message) {
		this.checkValid();
		this.deliver(message, new Transmitter<M>(), false, true);
	}

	/**
	 * sub is false only at the starting node, so ancestors' listeners skip the message unless they
	 * chose to hear sub messages. The walk stops as soon as a listener terminates the transmitter.
	 */
	public <M> void bubbleMessage(final M message) {
		this.checkValid();
		final Transmitter<M> transmitter = new Transmitter<M>();
		boolean sub = false;
		for (SituationImpl s = this; s != null && !transmitter.terminated; s = s.parent) {
			s.deliver(message, transmitter, sub, false);
			sub = true;
		}
	}

	/**
	 * Works on a copy of the listeners, so a listener may register or unregister during the send.
	 * A registration removed mid-send may still be called for this send. When down is true,
	 * children are visited after all local listeners, each with sub false.
	 */
	private <M> void deliver(final M message, final Transmitter<M> transmitter,
			final boolean sub, final boolean down) {
		final List<Registration<?>> current;
		synchronized (this.listeners) {
			current = new ArrayList<Registration<?>>(this.listeners);
		}
		for (final Registration<?> registration : current) {
			if (transmitter.terminated) {
				return;
			}
			registration.deliver(this, message, transmitter, sub);
		}
		if (!down) {
			return;
		}
		final List<SituationImpl> subs;
		synchronized (this.children) {
			subs = new ArrayList<SituationImpl>(this.children);
		}
		for (final SituationImpl child : subs) {
			if (transmitter.terminated) {
				return;
			}
			child.deliver(message, transmitter, false, true);
		}
	}

	/**
	 * One per send and shared by every node it passes through. Setting terminated stops both the
	 * listener loop and the walk over children or parents.
	 */
	private static final class Transmitter<M> implements MessageTransmitter<M> {

		boolean terminated;

		/**
		 * Set just before each listener call, so getRegHandle gives the called listener its own
		 * registration, for example so it can unregister itself.
		 */
		MessageListenerRegHandle<M> current;

		public void terminate() {
			this.terminated = true;
		}

		public MessageListenerRegHandle<M> getRegHandle() {
			return this.current;
		}
	}

	@Override
	public String toString() {
		return "context of " + this.session
				+ (this.layer.length() > 0 ? " at " + this.layer : "");
	}

	private static final class Registration<M> implements
			MessageListenerRegHandle<M> {

		private final SituationImpl situation;

		private final Class<M> messageClass;

		private final MessageListener<? super M> listener;

		private volatile boolean enabled = true;

		private volatile boolean listenSubMessage;

		Registration(final SituationImpl situation,
				final Class<M> messageClass,
				final MessageListener<? super M> listener) {
			this.situation = situation;
			this.messageClass = messageClass;
			this.listener = listener;
		}

		/**
		 * Takes effect for sends that start after the removal; a send already working on its copy
		 * is unaffected.
		 */
		public void unRegister() {
			synchronized (this.situation.listeners) {
				this.situation.listeners.remove(this);
			}
		}

		public void setEnabled(final boolean enabled) {
			this.enabled = enabled;
		}

		public void setListenSubMessage(final boolean listenSubMessage) {
			this.listenSubMessage = listenSubMessage;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		void deliver(final SituationImpl situation, final Object message,
				final Transmitter transmitter, final boolean sub) {
			// All three must hold: enabled, either a direct send or an opt-in to sub messages, and
			// a message whose runtime class fits messageClass. A null message never matches.
			if (this.enabled && (!sub || this.listenSubMessage)
					&& this.messageClass.isInstance(message)) {
				transmitter.current = this;
				((MessageListener) this.listener).onMessage(situation,
						message, transmitter);
			}
		}
	}
}
