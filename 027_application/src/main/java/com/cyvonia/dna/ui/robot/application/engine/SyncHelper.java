/*
 * Single shared instance holding pause and stop flags as public fields that callers read and set
 * directly.
 */
package com.cyvonia.dna.ui.robot.application.engine;

/**
 * 同步助手类, 放置一些同步信号
 * 
 *
 */
public final class SyncHelper{
    public boolean pausing = false;
    public boolean stoped = false;
    
    private final static SyncHelper helper = new SyncHelper();
    
    private SyncHelper(){
    }
    
    public static SyncHelper getHelper(){
        return helper;
    }
}
