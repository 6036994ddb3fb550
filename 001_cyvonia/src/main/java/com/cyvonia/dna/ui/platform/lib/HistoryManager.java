/*
 * Keeps a list of visited URLs, each with image path, icon path, visit count and date, as one JSON
 * array string stored under the "histories" key in the ConfigManager. Each read parses that string
 * afresh and each change writes the whole array back through setProperty, so changes reach disk
 * only when save is called. The list is handed out newest first.
 */
package com.cyvonia.dna.ui.platform.lib;

import com.cyvonia.org.json.JSONArray;
import com.cyvonia.org.json.JSONException;
import com.cyvonia.org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {

	private BaseManager baseManager;
	private static final String HISTORIES = "histories";

	public HistoryManager(BaseManager baseManager) {
		this.baseManager = baseManager;
	}

	public List<HistoryBean> getHistoryList() {
		List<HistoryBean> historyList = new ArrayList<HistoryBean>();
		JSONArray historiesJSON = getHistories();
		// An entry missing any field or holding a wrong type is printed and skipped, so the list
		// can be shorter than the stored array.
		for (int i = 0; i < historiesJSON.length(); i++) {
			try {
				JSONObject history = historiesJSON.getJSONObject(i);
				String url = history.getString("url");
				String imagePath = history.getString("imagePath");
				String iconPath = history.getString("iconPath");
				HistoryBean bean = new HistoryBean(url, imagePath, iconPath);
				bean.setCount(history.getInt("count"));
				bean.setDate(history.getLong("date"));
				historyList.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sortListByDate(historyList);
	}
	
	public String[] getHistoryArray(){
		List<HistoryBean> list = getHistoryList();
		String[] items = new String[list.size()];
		for(int i = 0;i < list.size();i++){
			items[i] = list.get(i).getUrl();
		}
		return items;
	}

	public int getHostCount(String hostinfo) {
		JSONArray historiesJSON = getHistories();
		return historiesJSON.length();
	}

	/**
	 * Insertion sort on date, newest first: dates 5, 9, 7 come out as 9, 7, 5. Because >= places
	 * each bean before an equal date, entries with the same date end up in reverse of their stored
	 * order.
	 */
	private List<HistoryBean> sortListByDate(List<HistoryBean> list) {
		List<HistoryBean> retList = new ArrayList<HistoryBean>();
		for (HistoryBean sBean : list) {
			boolean insert = false;
			for (int i = 0; i < retList.size(); i++) {
				HistoryBean tBean = retList.get(i);
				if (sBean.getDate() >= tBean.getDate()) {
					retList.add(i, sBean);
					insert = true;
					break;
				}
			}
			if (!insert) {
				retList.add(sBean);
			}
		}
		return retList;
	}

	public void addOrEdit(HistoryBean bean) {
		JSONArray historiesJSON = getHistories();
		try {
			for (int i = 0; i < historiesJSON.length(); i++) {
				JSONObject history = historiesJSON.getJSONObject(i);
				String url = history.getString("url");
				// A matching URL is counted again and its date replaced, while the bean's own
				// count and paths are ignored. With no match the bean is appended with its own
				// count. A bean with a null URL never matches, so it is always appended.
				if (bean.getUrl() != null && bean.getUrl().equals(url)) {
					int count = history.getInt("count");
					count++;
					history.put("count", count);
					history.put("date", bean.getDate());
					baseManager.getConfigManager().setProperty(HISTORIES,
							historiesJSON.toString());
					return;
				}
			}
			JSONObject history = new JSONObject();
			history.put("url", bean.getUrl());
			history.put("imagePath", bean.getImagePath());
			history.put("iconPath", bean.getIconPath());
			history.put("count", bean.getCount());
			history.put("date", bean.getDate());
			historiesJSON.put(history);
			baseManager.getConfigManager().setProperty(HISTORIES,
					historiesJSON.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void remove(HistoryBean bean) {
		JSONArray historiesJSON = getHistories();
		for (int i = 0; i < historiesJSON.length(); i++) {
			try {
				JSONObject history = historiesJSON.getJSONObject(i);
				String url = history.getString("url");
				if (bean.getUrl() != null && bean.getUrl().equals(url)) {
					// Only the first entry with this URL is removed.
					historiesJSON.remove(i);
					baseManager.getConfigManager().setProperty(HISTORIES,
							historiesJSON.toString());
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private JSONArray getHistories() {
		JSONArray historiesJSON = null;
		ConfigManager configManager = baseManager.getConfigManager();
		String histories = configManager.getProperty(HISTORIES);
		if (histories != null) {
			try {
				historiesJSON = new JSONArray(histories);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// No stored key yields an empty array, so a first run has no history.
			historiesJSON = new JSONArray();
		}
		return historiesJSON;
	}

	public void load() {
		baseManager.getConfigManager().load();
	}

	public void save() {
		baseManager.getConfigManager().save();
	}

	

}
