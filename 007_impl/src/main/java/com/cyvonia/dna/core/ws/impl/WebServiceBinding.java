/*
 * Publishes a service class as a JAX-WS endpoint through CXF and calls its methods with arguments
 * the client never sends. instance reads the WebService annotation, derives the address and builds
 * the endpoint under the CXF servlet's class loader. A custom service factory keeps parameters and
 * return values whose types the subclass ignores out of the messages. A custom invoker fills
 * Exchange and context-typed parameters itself before calling the target. A context holder made
 * for a call is disposed after that call, with any failure passed in.
 */
package com.cyvonia.dna.core.ws.impl;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.apache.cxf.BusFactory;
import org.apache.cxf.jaxws.EndpointImpl;
import org.apache.cxf.jaxws.JAXWSMethodInvoker;
import org.apache.cxf.jaxws.JaxWsServerFactoryBean;
import org.apache.cxf.jaxws.support.JaxWsServiceFactoryBean;
import org.apache.cxf.message.Exchange;
import org.apache.cxf.transport.servlet.CXFNonSpringServlet;

public abstract class WebServiceBinding {
    protected abstract Object getTarget();

    protected abstract boolean isIgnore(Class<?> type);

    protected abstract boolean isContext(Class<?> type);

    protected abstract WSContextHolder createContextHolder();

    protected abstract RuntimeException tryThrowException(Throwable e);

    private final Object createEndpoint(String address) {
        final JaxWsServerFactoryBean jwsfb = new JaxWsServerFactoryBean(new JaxWsServiceFactoryBean() {
            // Index -1 means the return value, and any other index means a parameter position.
            private boolean ignoreParam(Method method, int index) {
                final Class<?> type = index == -1
                        ? method.getReturnType()
                        : method.getParameterTypes()[index];
                return WebServiceBinding.this.isIgnore(type);
            }

            @Override
            protected boolean isInParam(Method method, int index) {
                if (this.ignoreParam(method, index)) {
                    return false;
                }
                return super.isInParam(method, index);
            }

            @Override
            protected boolean isOutParam(Method method, int index) {
                if (this.ignoreParam(method, index)) {
                    return false;
                }
                return super.isOutParam(method, index);
            }
        });
        final Object target = this.getTarget();
        final EndpointImpl cxfEp = new EndpointImpl(BusFactory.getThreadDefaultBus(), target, jwsfb);
        cxfEp.setInvoker(new JAXWSMethodInvoker(target) {

            // Starts the rebuilt list only at the first inserted value, copying the arguments
            // before pIndex, then appends the value. Example: method (String, Exchange, int)
            // receiving [s, x, 5] gives [s, exchange] here, then [s, exchange, 5].
            private ArrayList<Object> insertParams(ArrayList<Object> newParams, Object[] paramArray, int pIndex, Object internalParam) {
                if (newParams == null) {
                    newParams = new ArrayList<Object>();
                    for (int i = 0; i < pIndex; i++) {
                        newParams.add(paramArray[i]);
                    }
                }
                newParams.add(internalParam);
                return newParams;
            }

            @Override
            protected final Object performInvocation(Exchange exchange,
                    Object serviceObject, Method method, Object[] paramArray)
                            throws Exception {
                // ee keeps any failure so the context holder learns how the call ended.
                Throwable ee = null;
                WSContextHolder contextHolder = null;
                try {
                    final Class<?>[] paramTypes = method.getParameterTypes();
                    int pIndex = 0;
                    ArrayList<Object> newParams = null;
                    // pIndex is the method's parameter position and also indexes paramArray, so
                    // both must line up.
                    for (final Class<?> pt : paramTypes) {
                        if (pt == Exchange.class) {
                            newParams = this.insertParams(newParams, paramArray, pIndex, exchange);
                        } else if (WebServiceBinding.this.isContext(pt)) {
                            // One holder per call; several context-typed parameters all take
                            // getContext from it.
                            if (contextHolder == null) {
                                contextHolder = WebServiceBinding.this.createContextHolder();
                            }
                            newParams = this.insertParams(newParams, paramArray, pIndex, contextHolder.getContext());
                        } else if (newParams != null) {
                            newParams.add(paramArray[pIndex]);
                        }
                        pIndex++;
                    }
                    if (newParams != null) {
                        paramArray = newParams.toArray(new Object[newParams.size()]);
                    }
                    return method.invoke(serviceObject, paramArray);
                } catch (final Throwable e) {
                    ee = e;
                    // The subclass turns any failure, including reflection exceptions from invoke,
                    // into the unchecked exception thrown here.
                    throw WebServiceBinding.this.tryThrowException(e);
                } finally {
                    // Runs after success or failure; ee is null on success.
                    if (contextHolder != null) {
                        contextHolder.dispose(ee);
                    }
                }
            }

        });
        cxfEp.publish(address);
        return cxfEp;
    }

    public Object instance(Class<?> serviceClazz) {
        final WebService wsAnnotation = serviceClazz.getAnnotation(WebService.class);
        // Classes without WebService are not published and get null.
        if (wsAnnotation == null) {
            return null;
        } else {
            // Swaps in the CXF servlet's class loader while the endpoint is built, restoring the
            // caller's afterwards even on failure.
            final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            try {
                Thread.currentThread().setContextClassLoader(CXFNonSpringServlet.class.getClassLoader());
                String wsName = wsAnnotation.name();
                // Example: class OrderService with an empty name gets /OrderService; name orders
                // gets /orders.
                wsName = "/" + (wsName != null && wsName.length() > 0 ? wsName : serviceClazz.getSimpleName()); //$NON-NLS-1$
                return this.createEndpoint(wsName);
            } finally {
                Thread.currentThread().setContextClassLoader(classLoader);
            }
        }
    }

    public Object release(Object endPoint) {
        ((Endpoint) endPoint).stop();
        return null;
    }
}
