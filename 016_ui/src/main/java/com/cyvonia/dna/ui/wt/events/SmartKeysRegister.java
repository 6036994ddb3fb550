package com.cyvonia.dna.ui.wt.events;

import java.util.Hashtable;
import java.util.Iterator;

public class SmartKeysRegister {

	// 快捷键监听器注册机
	private SmartKeysRegister() {
	}

	private static Hashtable<Integer, KeyListener> map = new Hashtable<Integer, KeyListener>();

	/**
	 * 注册一个键盘事件到表里
	 * 
	 * 
	 * @param key
	 * @param listener
	 */
	public static void registKeyListener(int key, KeyListener listener) {
		map.put(key, listener);
	}

	/**
	 * 从快捷键注册表解除一个键盘事件
	 * 
	 * @param key
	 */
	public static void unRegistKeyListener(int key) {
		map.remove(key);
	}

	/**
	 * 获取键盘一个监听器
	 * 
	 * 
	 * @param key
	 * @return
	 */
	public static KeyListener getListener(int key) {
		return map.get(key);
	}

	/**
	 * 遍历键盘快捷键
	 * 
	 * @return
	 */
	public static Iterator<Integer> iteratorKeys() {
		return map.keySet().iterator();
	}

	/**
	 * 返回是否注册了某一键盘快捷键
	 * 
	 * @param key
	 * @return
	 */
	public static boolean hasRegistered(int key) {
		return map.containsKey(key);
	}

}
