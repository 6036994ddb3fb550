/*
 * Dispatches a client request to a remote service chosen by the remoteServiceId parameter and
 * writes that service's JSON response back as plain GBK text. The channel is wrapped in a
 * RemoteChannelImpl. The service reads its request from that wrapper and fills the wrapper's
 * response object, which is then printed.
 */
package com.cyvonia.dna.ui.wt.internal.services;

import com.cyvonia.dna.ui.common.internal.LogUtil;
import com.cyvonia.dna.ui.engine.Channel;
import com.cyvonia.dna.ui.engine.ServerException;
import com.cyvonia.dna.ui.engine.UIChannel;
import com.cyvonia.dna.ui.engine.UIService;
import com.cyvonia.dna.ui.wt.internal.RemoteServiceFactory;
import com.cyvonia.dna.ui.wt.rs.IRemoteService;
import com.cyvonia.dna.ui.wt.rs.RemoteChannel;
import com.cyvonia.util.StringUtils;

/**
 * 客户端远程服务
 */
public class ClientRemoteInvokeService  extends UIService {

	public static final ClientRemoteInvokeService INSTANCE = new ClientRemoteInvokeService();
	
	@Override
	public boolean canCache(Channel channel) {
		return false;
	}

	@Override
	public String getId() {
		return "client_remote_invoke";
	}

	@Override
	public void handle(UIChannel channel) throws Throwable {
		channel.setContentType("text/plain;charset=GBK");
		String id = channel.getParameter("remoteServiceId"); //获取远程服务id
		if(StringUtils.isEmpty(id)){
			// A missing id and an id the factory cannot resolve both end with code 570. These are
			// raised outside the try, so they are not turned into 571.
			throw new ServerException(570);
		}
		IRemoteService service = RemoteServiceFactory.newRemoteService(channel.getContext(), id); //创建远程服务
		if(service==null) throw new ServerException(570);
		RemoteChannel remoteChannel = new RemoteChannelImpl(channel);
		try{
			service.handle(remoteChannel);
			channel.getWriter().print(remoteChannel.getResponse().toString());
			channel.getWriter().flush();
		}catch(Exception x){
			LogUtil.log(x);
			throw new ServerException(571);
		}
	}

}
