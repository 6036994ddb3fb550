package com.cyvonia.dna.ui.robot.application.util;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class Utility {
	public static String combineStrings(String[] strings,String separator){
		if(strings==null || separator==null){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		int len = strings.length;
		for(int i=0;i<len;i++){
			if(i!=len-1){
				sb.append(strings[i]);
				sb.append(separator);
			}else{
				sb.append(strings[i]);
			}
		}
		return sb.toString();
	}
	
	public static boolean containString(String[] strings,String str){
		if(strings==null || str==null)return false;
		for(int i=0;i<strings.length;i++){
			if(str.equals(strings[i])){
				return true;
			}
		}
		return false;
	}
	
	public static String combineStrings(Collection<String> strings, String separator){
		if(strings==null || separator==null){
			return null;
		}
		String[] temp = new String[strings.size()];
		String[] ss = strings.toArray(temp);
		return combineStrings(ss, separator);
	}
	
	public static void jsonCat(JSONObject src,JSONObject obj){
		if(src==null)
			throw new IllegalArgumentException("源对象不能为空");
		if(obj==null)
			return;
		try{
			Iterator<String> it=obj.keys();
			while(it.hasNext()){
				String key=it.next();
				src.put(key, obj.get(key));
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
}
