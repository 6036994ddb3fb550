/*
 * Holds the per-request state a UI channel needs: session, context, entry name, UI container and
 * client descriptor, each stored by a setter and read back by its getter, plus a name-to-object
 * attribute map. ChannelServerUtil.handleService sets the context and session first and, for UI
 * services, the container and entry name before the service handles the channel. The gzip,
 * post-request and cookie hooks do nothing here and are left for subclasses to override.
 */
package com.cyvonia.dna.ui.launch.internal.channels;

import com.cyvonia.dna.core.spi.application.ContextSPI;
import com.cyvonia.dna.core.spi.application.Session;
import com.cyvonia.dna.ui.engine.ClientDescriptor;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIContainer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbstractChannel implements UIChannel
{
    /**
     * Attributes live only as long as this channel object; being a HashMap, a repeated name
     * replaces the earlier value, and null names and values are accepted.
     */
    private Map<String, Object> attributes = new HashMap<String, Object>();
    private Session session;
    private ContextSPI context;
    private String entryName;
    private UIContainer uiContainer;
    private ClientDescriptor clientDescriptor;

    /**
     * 设置Session.
     * 
     * @param session
     */
    public void setSession(final Session session)
    {
        this.session = session;
    }

    /**
     * 设置上下文.
     * 
     * @param context
     */
    public void setContext(final ContextSPI context)
    {
        this.context = context;
    }

    @Override
    public Session getSession()
    {
        return this.session;
    }
    
    public ContextSPI getContext()
    {
        return context;
    }

    /**
     * 获取客户端容器对象.
     * 
     * @return
     */
    public UIContainer getUIContainer()
    {
        return this.uiContainer;
    }

    /**
     * 设置客户端容器对象.
     * 
     * @param uiContainer
     */
    public void setUIContainer(final UIContainer uiContainer)
    {
        this.uiContainer = uiContainer;
    }

    public void setEntryName(final String entryName)
    {
        this.entryName = entryName;
    }

    @Override
    public String getEntryName()
    {
        return this.entryName;
    }

    @Override
    public ClientDescriptor getClientDescriptor()
    {
        return this.clientDescriptor;
    }

    /**
     * 设置客户端描述.
     * 
     * @param clientDescriptor
     */
    public void setClientDescriptor(final ClientDescriptor clientDescriptor)
    {
        this.clientDescriptor = clientDescriptor;
    }

    /**
     * Returns false, so no pre-compressed content is ever taken unless a subclass overrides this.
     */
    @Override
    public boolean trySetGzipContent(byte[] gzipBytes) throws IOException
    {
        return false;
    }

    /**
     * handleService calls this right after service.handle, so a subclass can finish the response
     * here; the base version does nothing.
     */
    @Override
    public void postRequest()
    {

    }

    /**
     * No internal cookie store exists at this level, so every lookup yields null and the remove
     * and set methods below discard their input.
     */
    @Override
    public String getInteralCookie(String key)
    {
        return null;
    }

    @Override
    public void removeInteralCookie(String key)
    {
    }

    @Override
    public void setInteralCookie(String key, String val)
    {
    }

    /**
     * Returns the value that was stored under the key, or null if there was none.
     */
    @Override
    public Object removeAttribute(String key)
    {
        return this.attributes.remove(key);
    }

    @Override
    public void setAttribute(final String name, final Object value)
    {
        this.attributes.put(name, value);
    }

    @Override
    public Object getAttribute(final String name)
    {
        return this.attributes.get(name);
    }

    /**
     * Like the internal cookies, the system cookie is neither kept nor returned here.
     */
    @Override
    public JSONObject getSystemCookie()
    {
        return null;
    }

    @Override
    public void setSystemCookie(JSONObject obj)
    {
    }
}
