/*
 * Names one xsd file as an optional bundle name plus a path, and resolves it to a URL through
 * EngineTools. Equality uses both parts, and a null bundle equals only a null bundle.
 */
package com.cyvonia.dna.ui.form.schema;

import com.cyvonia.dna.ui.engine.internal.EngineTools;

import java.net.URL;

/**
 * 插件中的一个模式（xsd）文件
 */
public class SchemaResource {

	private final String bundleName;

	private final String path;

	/**
	 * @param name 插件名:路径
	 */
	public SchemaResource(String name) {
		// Splits at the first colon: "a:b/c.xsd" gives bundle "a" and path "b/c.xsd"; with no
		// colon the bundle is null and the whole string is the path.
		int index = name.indexOf(':');
		this.bundleName = index < 0 ? null : name.substring(0, index);
		this.path = index < 0 ? name : name.substring(index + 1);
	}

	public SchemaResource(String bundleName, String path) {
		this.bundleName = bundleName;
		this.path = path;
	}

	public String getBundleName() {
		return bundleName;
	}

	public String getPath() {
		return path;
	}

	public URL getURL() {
		return EngineTools.getResource(bundleName, path);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SchemaResource)) {
			return false;
		}
		SchemaResource other = (SchemaResource) obj;
		// Null-safe comparison of the bundle; path must be non-null here.
		return path.equals(other.path)
				&& (bundleName == null ? other.bundleName == null : bundleName.equals(other.bundleName));
	}

	@Override
	public int hashCode() {
		// Hashes the path only, which stays consistent with equals because equal objects share a
		// path.
		return path.hashCode();
	}

	@Override
	public String toString() {
		// A null bundle prints as "null:path".
		return bundleName + ":" + path;
	}
}
