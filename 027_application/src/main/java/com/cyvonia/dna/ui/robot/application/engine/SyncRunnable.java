/*
 * Base for runnables that receive a SyncDenotation at construction, which subclasses' run methods
 * can use.
 */
package com.cyvonia.dna.ui.robot.application.engine;

/**
 * 继承此类，并实现run方法，可以实现线程完成之后，与主线程的同步信息传递
 *
 */
public abstract class SyncRunnable implements Runnable{
	public SyncRunnable(SyncDenotation denotation){
		this.denotation = denotation;
	}
    
    protected SyncDenotation denotation;
}
