/*
 * Answers requests for the "desktop-default" service by writing the current login's ID as the
 * whole response body, and marks the response as not cacheable.
 */
package com.cyvonia.dna.ui.wt.adapter.desktop.service;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;

public class DefaultService extends UIService {

    @Override
    public String getId() {
        return "desktop-default";
    }

    @Override
    public void handle(UIChannel channel) throws Throwable {
        channel.getWriter().print(channel.getContext().getLogin().getID());
    }

    @Override
    public boolean canCache(Channel channel) {
        return false;
    }
}
