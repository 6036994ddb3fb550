/*
 * Reports the size of the object tree that an ObjectVisitor builds over the channel's UI
 * container, written as decimal text. For example, a tree size of 42 is sent as the bytes of "42"
 * in the platform default charset.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.wt.internal.profile.ObjectVisitor;

public class ObjectVisitorService extends UIService {
	public static final ObjectVisitorService INSTANCE = new ObjectVisitorService();

	public boolean canCache(Channel channel) {
		return false;
	}

	public String getId() {
		return "object_visitor";
	}

	public void handle(UIChannel channel) throws Throwable {
		ObjectVisitor visitor = ObjectVisitor.createObjectVisitor(channel.getUIContainer(), null);
		channel.getOutputStream().write(String.valueOf(visitor.getRootNode().getTreeSize()).getBytes());
	}

}
