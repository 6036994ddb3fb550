/*
 * Rendezvous point for runner threads: waitAssemble blocks each caller on this object's monitor
 * until arrivals equal the live thread count, and then the last arrival resets the count and wakes
 * everyone. threadTerminate lowers the expected count so the remaining threads can still meet.
 */
package com.cyvonia.dna.ui.robot.application.lr.exec;

public class AssembleManager {
	private int allThreadCount;
	private int waitCount;
	private Object locker = new Object();

	public AssembleManager(int allThreadCount) {
		this.allThreadCount = allThreadCount;
	}

	public void waitAssemble() throws Throwable {
		synchronized (locker) {
			this.waitCount++;
		}
		if (this.waitCount == this.allThreadCount) {
			synchronized (this) {
				this.waitCount = 0;
				this.notifyAll();
			}
		} else {
			synchronized (this) {
				this.wait();
			}
		}
	}

	public void threadTerminate() {
		synchronized (locker) {
			this.allThreadCount--;
		}
		if (this.waitCount == this.allThreadCount) {
			synchronized (this) {
				this.waitCount = 0;
				this.notifyAll();
			}
		}
	}
}
