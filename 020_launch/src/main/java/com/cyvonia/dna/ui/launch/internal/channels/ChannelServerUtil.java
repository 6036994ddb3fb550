/*
 * Runs work inside a session context bound to the current thread and routes request channels to
 * services. execContextRunnable reuses a context already held in the thread-local, or builds one
 * through createContext, which looks up the session, rejects disposed users, optionally compares
 * the verification code, and turns session failures into ServerException codes. Only a context
 * created by that same call is disposed afterwards, which also clears the thread-local.
 * handleService, run with that context, fills the channel's context and session and, for UI
 * services, finds or creates the session's UI container before calling the service and then the
 * channel's postRequest.
 */
package com.cyvonia.dna.ui.launch.internal.channels;

import com.cyvonia.dna.core.auth.ActorState;
import com.cyvonia.dna.core.exception.SessionDisposedException;
import com.cyvonia.dna.core.exception.SituationReentrantException;
import com.cyvonia.dna.core.exception.UnsupportedContextKindException;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ServerException;
import com.cyvonia.dna.ui.engine.Service;
import com.cyvonia.dna.ui.engine.ServiceRegistry;
import com.cyvonia.dna.ui.engine.UIContainer;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.wt.internal.DisplayContainer;

import java.io.IOException;

@SuppressWarnings("restriction")
public abstract class ChannelServerUtil
{

    /**
     * Callback run by execContextRunnable with the thread's context and the service id it was
     * given.
     */
    public static interface ContextRunnable
    {
        Object runWidthContext(ContextSPI context, String serviceid) throws Throwable;
    }

    private static final String PARA_NAME_ENTRYNAME = "entryName";
    private static final String PARA_NAME_ENTRYARGS = "entryArgs";
    private static final String PARA_NAME_RecordRequest = "recordRequest";
	/**
	 * Holds at most one context per thread; a nested execContextRunnable call reuses the outer
	 * context as is, without looking up or verifying its own session id and code.
	 */
	private static final ThreadLocal<ContextSPI> currContext = new ThreadLocal<ContextSPI>();


    public static final Object execContextRunnable(final long sessionId, final long verificationCode,
            final ContextRunnable runnable, String serviceId, boolean verify) throws Throwable
    {
    	// reuse a context already bound to this thread; only a context created here is disposed here
    	ContextSPI context = currContext.get();
    	boolean newContext = (context == null);
        try
        {
        	if(newContext){
        		context = createContext(sessionId, verificationCode, serviceId, verify);
        	}
            return runnable.runWidthContext(context, serviceId);
        }
        finally
        {
        	// Disposing in finally clears the thread-local even when the runnable throws;
        	// otherwise later calls on this thread would pick up a disposed context.
        	if (newContext) {
            	disposeContext(context);
        	}
        }
    }

    private static final ContextSPI createContext(final long sessionId, final long verificationCode, String serviceId, boolean verify) throws Throwable{
        try
        {
            Session session = AppUtil.getDefaultApp().getSession(
                    sessionId);
            // A disposed user is rejected with code 556 before any verification or context
            // creation.
            if(session.getUser().getState() == ActorState.DISPOSED)
        	{
        		throw new ServerException(556);
        	}
            try
            {
            	// With verify false, the verification code argument is ignored entirely.
            	if(verify){
            		long vrc = session.getVerificationCode();
            		if(vrc != verificationCode){
            			throw new ServerException(500);
            		}
            	}
            	// Passes true when the service id is null or names a main service, false
            	// otherwise; the new context is bound to the thread before it is returned.
            	ContextSPI context = session.newContext(ServiceRegistry.isMainService(serviceId) || serviceId == null);
            	currContext.set(context);
            	return context;
            }
            catch (UnsupportedContextKindException e)
            {
                throw new ServerException(554);
            }
            catch(SituationReentrantException ke0){
            	// A reentrant context with no service id tears down the whole session, ignoring
            	// any error from that, and reports 559; with a service id only 558 is thrown and
            	// the session stays.
            	if(serviceId==null){
            		try{
            			if(session!=null)
            			{
            				session.dispose(0);
            			}
        			}catch(Throwable ece){};
            		throw new ServerException(559);
            	}
            	else{
            		throw new ServerException(558);
            	}
            }
        }
        catch (SessionDisposedException e)
        {
            // OBSOLETE maps to 557, USERINVALID to 560, and every other kind to 556.
            if (e.kind == SessionDisposedException.SessionDisposedKind.OBSOLETE)
            {
                throw new ServerException(557);
            }
            else if(e.kind == SessionDisposedException.SessionDisposedKind.USERINVALID)
            {
            	throw new ServerException(560);
            }
            throw new ServerException(556);
        }
    }
    
    private static final void disposeContext(ContextSPI context) {
		if (context != null) {
			// The thread-local is cleared before dispose, so it is already empty even if dispose
			// throws.
			currContext.remove();
			context.dispose();
		}
	}

    public static final void handleService(ContextSPI context,
            final AbstractChannel channel,
            final Service service,
            boolean initContainer
            ) throws Throwable
    {
        // The login object must be a Session, or this cast throws ClassCastException.
        Session session = (Session) context.getLogin();

        channel.setContext(context);
        channel.setSession(session);

        if (service instanceof UIService)
        {
        	String entryName = channel.getParameter(ChannelServerUtil.PARA_NAME_ENTRYNAME);
    		UIContainer uiContainer = null;
    		Object sessionData = session.getData();
    		// The first UI request stores a new container as session data and later requests reuse
    		// it; without initContainer, a session lacking a container is refused with 556.
    		if(sessionData==null){
    			if(initContainer)
    			{
        			uiContainer = new DisplayContainer(session,entryName, getArguments(channel), getLocale(channel));
        			session.setData(uiContainer);
        			// Any value of recordRequest, even an empty string, turns recording on.
        			if(channel.getParameter(ChannelServerUtil.PARA_NAME_RecordRequest)!=null){
        				uiContainer.initRecorder();
        			}
    			}
    			else{
    				throw new ServerException(556);
    			}
    		}
    		else{
    			uiContainer = (UIContainer) sessionData;
    		}
    		channel.setUIContainer(uiContainer);
    		channel.setEntryName(entryName);
        }
        // Services that are not UI services skip container setup and go straight to handle.
        service.handle(channel);
        channel.postRequest();
    }

    private static String getLocale(AbstractChannel channel){
    	
    	String locale = null;
    	try{
    		// An IOException while reading the parameter is logged and the locale stays null.
    		locale = channel.getParameter("entryLocale");
    	}
        catch (IOException e)
        {
            LogUtil.log(e);
        }
        return locale;
    }

    private static String[] getArguments(final Channel channel) throws Throwable
    {
        String[] args = null;
        String argStr = channel.getParameter(ChannelServerUtil.PARA_NAME_ENTRYARGS);
        // An absent or blank value yields null rather than an empty array; for example "a;;;b"
        // splits to ["a","b"], and trailing empty pieces are dropped by split.
        if(argStr != null && argStr.trim().length() > 0)
        {
        	args = argStr.split(";;;");
        }
        return args;
    }
}
