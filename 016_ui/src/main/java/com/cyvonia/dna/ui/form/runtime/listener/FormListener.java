/*
 * Dispatches widget events to form methods by reflection. Subclasses call exec with an event-kind
 * constant; exec looks up the FormMethodDescriptor registered through bindMethod, loads the event
 * class by name, finds a declared method with that exact parameter type on the form's class
 * hierarchy, and invokes it on the form with the event. Nothing runs for a kind until bindMethod
 * has registered it.
 */
package com.cyvonia.dna.ui.form.runtime.listener;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.wt.widgets.Form;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class FormListener {
	protected Form<?> form;

	public FormListener(Form<?> form) {
		this.form = form;
		methods = new HashMap<>();
	}

	private Map<FormMethod, FormMethodDescriptor> methods;

	public interface FormMethod {

	}

	public void bindMethod(FormListener.FormMethod listenerMethod,
			FormMethodDescriptor formMethod) {
		methods.put(listenerMethod, formMethod);
	}

	private Method getListenerMethod(String methodName, Class<?> paramClass) {
		Class<?> current = form.getClass();
		Method method = null;
		// Walks up from the concrete class but stops before Form, so methods Form itself declares
		// are never matched; null means not found.
		while (current != Form.class) {
			try {
				method = current.getDeclaredMethod(methodName, paramClass);
				break;
			} catch (SecurityException | NoSuchMethodException e) {
				current = current.getSuperclass();
			}
		}
		return method;
	}

	protected void exec(FormMethod method, Object param) {
		FormMethodDescriptor formMethod = methods.get(method);
		if (formMethod != null) {
			try {
				Class<?> paramClass = Class.forName(formMethod
						.getFullEventClassName());
				Method toExec = getListenerMethod(formMethod.getMethodName(),
						paramClass);
				if (toExec != null) {
					toExec.setAccessible(true);
					toExec.invoke(form, param);
				}
			} catch (ClassNotFoundException e) {
				LogUtil.log(e);
			} catch (SecurityException e) {
				LogUtil.log(e);
			} catch (IllegalArgumentException e) {
				LogUtil.log(e);
			} catch (IllegalAccessException e) {
				LogUtil.log(e);
			} catch (InvocationTargetException e) {
				// Runtime exceptions and errors thrown by the form method propagate unchanged;
				// checked ones are wrapped in RuntimeException.
				Throwable th = e.getCause();
				if (th instanceof RuntimeException) {
					throw (RuntimeException) th;
				} else if (th instanceof Error) {
					throw (Error) th;
				}
				throw new RuntimeException(th);
			}

		}
	}
}
