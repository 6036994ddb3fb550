/*
 * Groups one test run's statistics, its Excel logger, the robot URL, and the start and stop times.
 * Each new manager shares its statistics with the logger it creates and registers itself in the
 * queue of recent managers.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import com.cyvonia.dna.ui.robot.application.RobotURL;

import java.sql.Timestamp;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 测试结果管理器
 * 
 *
 */
public class TestResultManager {

	private TestResultLogger logger;
	
	private TestResultStatistics statistics;
	
	private Date startTime ;
	
	private Date stopTime;
	
	/**
	 * Field initializers run before the constructor body, so timestamp marks the moment of
	 * creation.
	 */
	Timestamp timestamp = new Timestamp(new Date().getTime());
	
	private RobotURL robotURL;
	
	/**
	 * One static formatter shared by all managers; it puts hyphens rather than colons between the
	 * time fields.
	 */
	protected static Format format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	
	/**
	 * Depends on timestamp above, and that one must stay declared first.
	 */
	String tsString = format.format(timestamp); 
	
	public String getTimestamp(){
		return tsString;
	}
	
	public TestResultManager(){
		statistics = new TestResultStatistics();
		logger = new ExcelTestResultLogger(statistics);
		// Registering may evict the oldest queued manager.
		TestResultManagerQueue.offer(this);
	}
	
	public TestResultLogger getLogger(){
		return logger;
	}
	
	public TestResultStatistics getStatistics(){
		return statistics;
	}
	
	public RobotTestResult getVirtualResult(){
		return statistics.getVirtualResult();
	}
	
	public void setUrl(RobotURL url){
		this.robotURL = url;
	}
	
	public RobotURL getUrl(){
		return robotURL;
	}

	/**
	 * Start and stop times stay null until their setters are called.
	 */
	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getStopTime() {
		return stopTime;
	}

	public void setStopTime(Date stopTime) {
		this.stopTime = stopTime;
	}

	
	
}
