/*
 * Holds a location made of a plugin id and a path, shown as pluginId:path, and resolves relative
 * paths against a base path. The two parts sit in separate StringType holders that the constructor
 * sets. value and toStringValue join them with a colon, and toStringSource quotes the joined text
 * as a Java string literal. The getters return the holders themselves, so changes made through
 * them show up in the next joined value.
 */
package com.cyvonia.dna.ui.form.type;

import com.cyvonia.util.StringUtils;

/**
 * 路径
 * 格式为: pluginId:path
 * 例如: plug1:/a/b/c
 */
public class PathType extends Type<String>{
	private StringType pluginId = new StringType();
	private StringType path = new StringType();

	public PathType(String defaultPluginId,String basePath){
		pluginId = new StringType(defaultPluginId);
		path = new StringType(basePath);
	}

	@Override
	public String getName() {
		return "Path";
	}

	@Override
	public String toStringSource() {
		return new StringType(pluginId.value().concat(":").concat(path.value())).toStringSource();
	}

	@Override
	public String toStringValue() {
		return pluginId.value().concat(":").concat(path.value());
	}

	@Override
	public String value() {
		return pluginId.value().concat(":").concat(path.value());
	}

	@Override
	public void valueOf(String value) {
		valueOf(value,"");
	}

	@Override
	public void valueOf(String value, String defaultValue) {}

	public StringType getPluginId(){
		return pluginId;
	}
	public StringType getPath(){
		return path;
	}

	/**
	 * 根据基础路径解析路径
	 * @param path
	 * @param basePath
	 * @return
	 */
	public static String parsePath(String path,String basePath){
		// The first segment picks one of three cases. A leading slash just drops the slash, so
		// "/a/b" gives "a/b". A leading ".." climbs the base: with base "a/b/c" and "../x",
		// lastIndex stays 1, so base segments 0..1 are kept and the result is "a/b/x". Anything
		// else is appended, so "x" gives "a/b/c/x".
		String[]  basePaths= basePath.split("/");

		String[] paths = path.split("/");
		if (paths[0].equals("")){//绝对路径
			return path.substring(1);
		}else if(paths[0].equals("..")){//相对路径
			int index = 1;//0下标为零
			int lastIndex = basePaths.length -2; //最后一个索引
			while(index < paths.length){
				if(paths[index].equals("..")){
					// Each further ".." drops one more base segment; the loop stops as soon as
					// lastIndex reaches 0.
					--lastIndex;
					if(lastIndex==0){
						break;
					}
				}else{
					break;
				}
				++index;
			}
			StringBuilder result = new StringBuilder();
			for(int i=0;i<=lastIndex;++i){
				result.append(basePaths[i]);
				result.append("/");
			}
			while(index<paths.length-1){
				result.append(paths[index]);
				result.append("/");
				++index;
			}
			result.append(paths[index]);
			return result.toString();
		}
		else{//本目录下的相对路径
			return basePath.concat("/").concat(path);
		}
	}

	@Override
	public Class<?> getValueClass(){
		return String.class;
	}

	/**
	 * Empty when either part is empty by StringUtils.isEmpty, so both the plugin id and the path
	 * must be set.
	 */
	public boolean isEmpty(){
		if(StringUtils.isEmpty(pluginId.value())
				||StringUtils.isEmpty(path.value())){
			return true;
		}
		return false;
	}
}
