package com.cyvonia.dna.core;

import com.cyvonia.dna.core.def.info.InfoDefine;
import com.cyvonia.dna.core.invoke.Event;
import com.cyvonia.dna.core.invoke.SimpleTask;
import com.cyvonia.dna.core.invoke.Task;
import com.cyvonia.dna.core.service.ReliableRemoteServiceInvoker;
import com.cyvonia.dna.core.type.GUID;

import java.net.URL;
import java.util.List;

/**
 * The context a piece of work runs in: it finds what services publish
 * (providers by facade class and keys), hands tasks to their handlers and
 * events to their listeners, and belongs to a login (a session).
 */
public interface Context {

	/**
	 * Finds the object the published providers give for the facade and keys.
	 * 
	 * @return the object, or null when none is found
	 */
	public <TFacade> TFacade find(Class<TFacade> facadeClass, Object... keys);

	/**
	 * Like find, but the object must exist.
	 * 
	 * @throws com.cyvonia.dna.core.exception.MissingObjectException
	 *             when none is found
	 */
	public <TFacade> TFacade get(Class<TFacade> facadeClass, Object... keys);

	/**
	 * All the objects of the facade that the published providers give.
	 */
	public <TFacade> List<TFacade> getList(Class<TFacade> facadeClass,
			Object... keys);

	/**
	 * Hands a simple task to the handler published for its class.
	 */
	public void handle(SimpleTask task);

	/**
	 * Hands a task to the handler published for its class and method.
	 */
	public <TMethod extends Enum<TMethod>> void handle(Task<TMethod> task,
			TMethod method);

	/**
	 * Delivers an event to every listener published for its class.
	 */
	public void dispatch(Event event);

	/**
	 * A new id for a record.
	 */
	public GUID newRECID();

	/**
	 * An invoker that hands tasks to the services of the DNA node at the URL
	 * (its root, e.g. http://host:port/).
	 */
	public default ReliableRemoteServiceInvoker newReliableRemoteServiceInvoker(
			final URL url) {
		return new ReliableRemoteServiceInvoker(url);
	}

	/**
	 * The login (session) this context belongs to.
	 */
	public Login getLogin();

	/**
	 * The text of the information in the login's locale, its parameters
	 * filled in.
	 */
	public String localize(InfoDefine info, Object... params);
}
