/*
 * Marks work as finished and wakes every thread waiting on the shared sync object, which then
 * checks the flag.
 */
package com.cyvonia.dna.ui.robot.application.engine;

/**
 * 实现主线程等待机器人线程完成的一类
 *
 */
public class SyncDenotation {
	/**
	 * 获取同步对象内容
	 * @return 同步对象
	 */
	public Object getSyncObj(){
		return syncObj;
	}
	/**
	 * 构造
	 * @param syncObj 同步对象
	 */
	public SyncDenotation(Object syncObj){
		this.syncObj = syncObj;
	}
	
	/**
	 * 执行完成，唤醒等待同步对象的线程
	 */
	public void complete(){
		synchronized(syncObj){
			// The flag is set while holding the lock, so a woken waiter sees true.
			syncComplete  = true;
			syncObj.notifyAll();
		}
	}
	/**
	 * 是否完成
	 */
	public boolean isComplete(){
		return syncComplete;
	}
	
	private boolean syncComplete = false;
	/**
	 * 同步对象
	 */
	public Object syncObj = null;
}
