/*
 * Keeps the three most recently offered managers in a static queue.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 测试结果管理的队列
 * 
 *
 */
public class TestResultManagerQueue {

	private static int size = 3;
	
	private static Queue<TestResultManager> queue = new LinkedList<TestResultManager>();
	
	public static void offer(TestResultManager result){
		// With three already queued, offering a fourth drops the first.
		if(queue.size() >= size){
			queue.poll();
		}
		queue.offer(result);
	}
	
	public static Queue<TestResultManager> get(){
		// Returns a copy, so callers cannot change the queue itself.
		return new LinkedList<TestResultManager>(queue);
	}
	
}
