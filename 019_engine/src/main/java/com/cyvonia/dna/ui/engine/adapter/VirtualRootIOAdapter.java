/*
 * Adapter for the virtual root element, which produces no output of its own because its render,
 * dispose and property hooks do nothing. A refresh renders the root's children, each through the
 * adapter that the factory registered for the channel's UI type gives for that child's class. One
 * shared instance is typed for any IOContext.
 */
package com.cyvonia.dna.ui.engine.adapter;

import com.cyvonia.dna.ui.engine.ServerElementUpdate;
import com.cyvonia.dna.ui.engine.UIElement;
import com.cyvonia.dna.ui.engine.VirtualRootElement;

public class VirtualRootIOAdapter<TIOContext extends IOContext> extends
        AbstractIOAdapter<VirtualRootElement, TIOContext> {

    public static final VirtualRootIOAdapter<IOContext> INSTANCE = new VirtualRootIOAdapter<IOContext>();

    public void processRefresh(TIOContext ioContext,
            VirtualRootElement element) {
        // This class does not implement DelayRenderSupport, so unless a subclass does, every child
        // renders at once.
        this.renderChildren(ioContext, element);
    }

    @Override
    protected <T extends UIElement> AbstractIOAdapter<T, TIOContext> getAdapter(
            TIOContext ioContext, T child) {
        // A factory must be registered under the client's UI type, and the adapter it returns is
        // cast without a check.
        IOAdapterFactory<? extends IOContext> factory = IOAdapterFactoryRegistry
                .getUIAdapterFactory(ioContext.getChannel()
                        .getClientDescriptor().getUIType());
        return (AbstractIOAdapter<T, TIOContext>) factory
                .getIOAdapter(child.getClass());
    }

    @Override
    protected void renderAdd(TIOContext ioContext,
            VirtualRootElement element, boolean addByParent, boolean append) {

    }

    @Override
    protected void renderDispose(TIOContext ioContext,
            VirtualRootElement element) {

    }

    @Override
    protected void renderUpdateProperties(TIOContext ioContext,
            ServerElementUpdate<VirtualRootElement> elementUpdate) {

    }

    @Override
    protected boolean canProcessPropertiesUpdate(
            ServerElementUpdate<VirtualRootElement> elementUpdate) {
        return true;
    }
}
