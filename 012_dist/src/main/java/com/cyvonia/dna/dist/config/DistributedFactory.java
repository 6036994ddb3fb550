/*
 * Loads work/dist/distributed.xml under the application's DNA root into a Distributed model and
 * wraps it in a DistributedFacadeImpl. A single lazily created instance holds that facade. In
 * debug mode every getFacade call rereads the file, but it is only reparsed when its modification
 * time is newer than the last load. Any failure while loading clears the facade, so callers may
 * receive null.
 */
package com.cyvonia.dna.dist.config;

import com.cyvonia.dna.core.misc.SXElement;
import com.cyvonia.dna.core.misc.SXElementBuilder;
import com.cyvonia.dna.core.spi.application.AppUtil;
import com.cyvonia.dna.core.spi.application.Application;
import com.cyvonia.dna.dist.DistributeException;
import com.cyvonia.dna.dist.dispatch.DispatchRule;
import com.cyvonia.dna.dist.dispatch.DispatchRuleGather;

import java.io.File;

public final class DistributedFactory {
	/**
	 * Resolved relative to the DNA root returned by AppUtil, not the working directory.
	 */
	private final static String file_distributed_xml = "work/dist/distributed.xml";

	private static DistributedFactory instance;

	private DistributedFacade facade;
	/**
	 * Modification time of the last successfully loaded file. It starts at 0, so the first
	 * existing file always loads. It is not updated on failure, so the next read tries again.
	 */
	private long settingFileLastModified;


	private DistributedFactory() {
		this.readSetting();
	}
	/**
	 * The first call builds the instance and loads the settings. Later calls reload only when
	 * Application.IN_DEBUG_MODE is set. The result is null if the file was never loaded or the
	 * last load failed.
	 */
	public static DistributedFacade getFacade() {
		if (instance == null) {
			instance = new DistributedFactory();
		} else if (Application.IN_DEBUG_MODE) {
			instance.readSetting();
		}
		return instance.facade;
	}

	/**
	 * Does nothing when there is no DNA root or no file, or when the file is unchanged, and the
	 * previous facade is kept. A missing root element, a missing distributed element or a null
	 * model also leaves the facade unchanged. Any Throwable, including DistributeException from
	 * processElement, sets the facade to null and prints the trace.
	 */
	private void readSetting() {
		final File dnaRoot = AppUtil.getDefaultApp().getDNARoot();
		if (dnaRoot != null) {
			try {
				final File settingFile = new File(dnaRoot, file_distributed_xml);
				if (settingFile.isFile()
						&& settingFile.lastModified() > this.settingFileLastModified) {
					final SXElementBuilder builder = new SXElementBuilder();
					final SXElement root = builder.build(settingFile);
					if (root != null) {
						final SXElement distElement = root.firstChild("distributed");
						if (distElement != null) {
							final Distributed dist = this.processElement(distElement);
							if (dist != null) {
								this.facade = new DistributedFacadeImpl(dist);
								this.settingFileLastModified = settingFile.lastModified();
							}
						}
					}
				}
			} catch (final Throwable e) {
				this.facade = null;
				e.printStackTrace();
			}
		}
	}

	private Distributed processElement(final SXElement distElement) {
		// The type attribute defaults to "sso", so only an explicit different value turns SSO mode
		// off. auto_dispatch then defaults to the SSO flag, and enable defaults to true.
		final boolean isSSO = distElement.getAttribute("type", "sso").equals("sso");
		final Distributed result = new Distributed(
				distElement.getBoolean("enable", true),
				isSSO,
				distElement.getBoolean("param", false),
				distElement.getBoolean("auto_dispatch", isSSO));

		// An sso child is required in every mode. Without it the exception reaches readSetting's
		// catch and the facade becomes null.
		final SXElement ssoElement = distElement.firstChild("sso");
		if (ssoElement == null) {
			throw new DistributeException("配置错误，没有找到SSO节点信息。");
		}
		final SsoNode ssoNode = new SsoNode(ssoElement.getAttribute("id"),
				ssoElement.getAttribute("title", "SSO登录服务器"));
		ssoNode.setSelf(ssoElement.getBoolean("self", false));

		result.setSsoNode(ssoNode);
		// Clusters are parsed before standalone nodes. This order is what Distributed keeps and
		// what the facade's node lists and dispatch tie-breaking follow.
		for (final SXElement clusterElement : distElement.getChildren("cluster")) {
			final Cluster cluster = new Cluster(
					clusterElement.getString("title"),
					this.getDispatchRule(clusterElement));
			for (final SXElement nodeElement : clusterElement.getChildren("node")) {
				final ClusterNode node = new ClusterNode(
						nodeElement.getString("id"),
						nodeElement.getString("host"),
						nodeElement.getInt("port"));
				node.setSelf(nodeElement.getBoolean("self", false));
				cluster.addNode(node);
			}
			result.addCluster(cluster);
		}
		for (final SXElement nodeElement : distElement.getChildren("node")) {
			final StandaloneNode node = new StandaloneNode(
					nodeElement.getString("id"),
					nodeElement.getString("host"),
					nodeElement.getInt("port"),
					nodeElement.getString("title"),
					this.getDispatchRule(nodeElement));
			node.setSelf(nodeElement.getBoolean("self", false));
			result.addStandaloneNode(node);
		}
		return result;
	}

	/**
	 * Returns null when the element has no dispatch_rule child, and such a cluster or node is
	 * never matched by automatic dispatch. Otherwise the rule is built from the template attribute
	 * and the CDATA body, with a priority that defaults to 0.
	 */
	private DispatchRule getDispatchRule(final SXElement element) {
		final SXElement ruleElement = element.firstChild("dispatch_rule");
		return ruleElement == null ? null
				: DispatchRuleGather.getInstance().createDispatchRule(
						ruleElement.getAttribute("template"),
						ruleElement.getCDATA(),
						ruleElement.getInt("priority", 0));
	}
}
