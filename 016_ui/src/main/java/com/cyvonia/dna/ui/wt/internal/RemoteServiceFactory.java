/*
 * Creates IRemoteService instances by alias, following the same pattern as PageFactory. Entries
 * are parsed from configuration elements into RemoteServiceInfo, and the private constructor
 * stores the single instance that the static accessor needs.
 */
package com.cyvonia.dna.ui.wt.internal;

import com.cyvonia.dna.core.Context;
import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.spi.publish.BundleToken;
import com.cyvonia.dna.core.spi.publish.NamedFactory;
import com.cyvonia.dna.ui.wt.rs.IRemoteService;

public class RemoteServiceFactory extends NamedFactory<IRemoteService, RemoteServiceInfo> {

	private static RemoteServiceFactory INSTANCE;

	public static IRemoteService newRemoteService(Context context, String alias,
			Object... adArgs) {
		if (INSTANCE == null) {
			throw new IllegalStateException();
		}
		return INSTANCE.newElement(context, alias, adArgs);
	}

	private RemoteServiceFactory() {
		super();
		INSTANCE = this;
	}

	@Override
	protected IRemoteService doNewElement(Context context, RemoteServiceInfo meta,
			Object... adArgs) {
		// Unlike pages, remote services are built without any space holder being set.
		IRemoteService ret = newElement(meta.remoteServiceClass, context, adArgs);
		return ret;
	}

	@Override
	protected RemoteServiceInfo parseElement(SXElement element, BundleToken bundle)
			throws Throwable {
		RemoteServiceInfo remoteServicerInfo = new RemoteServiceInfo(element, bundle);
		// Null and whitespace-only ids are rejected in two steps so that trim is never called on
		// null; both cases return null.
		if (remoteServicerInfo.id == null) {
			remoteServicerInfo = null;
		}
		else if(remoteServicerInfo.id.trim().length()==0){
		  remoteServicerInfo = null;
		}
		return remoteServicerInfo;
	}
}
