/*
 * Keeps one global table that maps service ids to Service instances, shared by every session. The
 * static block fills it with the built-in singletons when the class loads. Later calls can add or
 * remove services by id. findService resolves a request's service id, using the channel client's
 * default service when no id is given.
 */
package com.cyvonia.dna.ui.engine;

import com.cyvonia.dna.ui.engine.services.DisposeSessionService;
import com.cyvonia.dna.ui.engine.services.FileExportService;
import com.cyvonia.dna.ui.engine.services.FileUploadService;
import com.cyvonia.dna.ui.engine.services.HeartbeatService;
import com.cyvonia.dna.ui.engine.services.ProfileService;
import com.cyvonia.dna.ui.engine.services.RecordListService;
import com.cyvonia.dna.ui.engine.services.StateMonitorService;
import com.cyvonia.dna.ui.engine.services.SynchronizeUIService;
import com.cyvonia.dna.ui.engine.services.UpdateCheckService;
import com.cyvonia.dna.ui.engine.services.UpdateDownloadService;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务注册表
 * 
 */
public class ServiceRegistry {

	private static final Map<String, Service> registry = new HashMap<String, Service>();

	static {
		// Registration order matters only if two services share an id, in which case the later one
		// replaces the earlier.
		register(SynchronizeUIService.INSTANCE);
		register(StateMonitorService.INSTANCE);
		register(DisposeSessionService.INSTANCE);
		register(FileUploadService.INSTANCE);
		register(FileExportService.INSTANCE);
		register(ProfileService.INSTANCE);
		register(UpdateCheckService.INSTANCE);
		register(UpdateDownloadService.INSTANCE);
		register(HeartbeatService.INSTANCE);
		register(RecordListService.INSTANCE);
	}

	/**
	 * 获取指定id的服务实例
	 * 
	 * @param serviceId
	 *            服务id
	 * @return 服务实例
	 */
	public static Service getService(String serviceId) {
		return registry.get(serviceId);
	}

	/**
	 * 是否主要服务
	 * 
	 * @param serviceId
	 *            指定的服务id
	 * @return 如果为主要服务，则返回<code>true</code>；否则返回<code>false</code>
	 */
	public static boolean isMainService(String serviceId) {
		// Only the UI synchronization service counts as the main service. A null id gives false.
		return SynchronizeUIService.INSTANCE.getId().equals(serviceId);
	}

	/**
	 * 注册服务。
	 * 
	 * 注册的服务为全局范围的服务，即所有客户端会话都可以使用。
	 * 如果不想再使用某个服务，必须通过{@link #unregister(Service)}
	 * 方法取消注册。
	 * 
	 * @param service
	 *            服务实例
	 */
	public static void register(Service service) {
		// An existing entry with the same id is silently replaced.
		registry.put(service.getId(), service);
	}

	/**
	 * 取消注册服务
	 * 
	 * @param service
	 *            服务实例
	 */
	public static void unregister(Service service) {
		registry.remove(service.getId());
	}

	public final static Service findService(Channel channel, String serviceId) throws ServerException {
		Service service = null;
		// A missing id falls back to the client's default service. An id that is not registered
		// raises ServerException with code 552 instead of returning null.
		if (serviceId == null) {
			service = channel.getClientDescriptor().getDefaultService();
		} else {
			service = getService(serviceId);
			if (service == null) {
				throw new ServerException(552);
			}
		}
		return service;
	}
}
