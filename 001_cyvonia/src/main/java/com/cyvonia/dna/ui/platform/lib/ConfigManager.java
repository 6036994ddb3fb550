/*
 * Keeps the platform settings in a Properties object backed by PlatformConfig.ini in the install
 * root, plus a map merged from every .ini file in the root's extend folder. setProperty marks the
 * object dirty, and save writes the file only while it is dirty, so callers change values in
 * memory and then call save to keep them. The extend map is read once, on the first
 * getExtendConfig call.
 */
package com.cyvonia.dna.ui.platform.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class ConfigManager {
	private Properties properties;
	private HashMap<String, String> extProperties;
	public static final String DOWNLOAD_TYPE = "dowloadType";
	public static final String DOWNLOAD_PATH = "dowloadPath";
	public static final String RESTART_URL = "restartUrl";
	public static final String HOME = "home";
	private boolean extPropertiesLoaded;
	private boolean isDirty = false;

	public ConfigManager(){
		properties = new Properties();
	}
	public String getProperty(String propertyName){
		return properties.getProperty(propertyName);
	}

	public void setProperty(String propertyName,String propertyValue){
		properties.setProperty(propertyName, propertyValue);
		// Only this setter raises the flag; load does not, so a load followed by save writes
		// nothing.
		isDirty = true;
	}
	
	public void load(){
		LoadFile(getFile(),properties);
	}
	
	
	/**
	 * Creates an empty file if none exists, so a first run reads no keys instead of failing;
	 * Properties.load adds to the given object without clearing keys already there.
	 */
	private void LoadFile(File file,Properties properties){
		FileInputStream in = null;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			in = new FileInputStream(file);
			properties.load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try{in.close();} catch(Exception e){}
		}
	}
	
	
	public void save(){
		if(isDirty){
			FileOutputStream out = null;
			try {
				File file = getFile();
				if (!file.exists()) {
					file.createNewFile();
				}
				if (!file.canWrite()) {
					file.delete();
					file.createNewFile();
				}
				out = new FileOutputStream(file);
				properties.store(out, "");
				isDirty = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				try{out.close();} catch(Exception e){}
			}
		}
	}
	
	private File getFile(){
		File file = new File(BundleUtil.getRootPath()+"PlatformConfig.ini");
		return file;
	}
	/**
	 * 获取对应键
	 * @param key
	 * @return
	 */
	public String getExtendConfig(String key) {
		// The flag is set even when no files were found, so the folder is scanned once per
		// instance and files added later are not picked up.
		if (!extPropertiesLoaded) {
			loadExtendConfigFiles();
			extPropertiesLoaded = true;
		}
		if (extProperties != null)
			return extProperties.get(key);
		return null;
	}

	@SuppressWarnings("rawtypes")
	private void loadExtendConfigFiles() {
		File[] files = getExtendConfigerFiles();
		if (files != null) {
			if (extProperties == null)
				extProperties = new HashMap<String, String>();
			for (int i = 0; i < files.length; i++) {
				Properties p = new Properties();
				LoadFile(files[i], p);
				Iterator it = p.keySet().iterator();
				while (it.hasNext()) {
					String key = (String) it.next();
					String value = p.getProperty(key);
					// A key found in several files keeps the value from the file read last, and
					// File.listFiles gives no set order.
					extProperties.put(key, value);
				}
			}
		}
	}

	private File[] getExtendConfigerFiles() {
		File file = new File(BundleUtil.getRootPath()
				+ "/extend");
		if (file != null && file.isDirectory()) {
			File[] files = file.listFiles();
			List<File> list = new ArrayList<File>();
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				if (f.getName().endsWith(".ini")) {
					list.add(f);
				}
			}
			if (list.size() > 0)
				return list.toArray(new File[list.size()]);
			else
				return null;
		}
		return null;
	}
}
