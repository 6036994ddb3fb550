/*
 * Holds one performance sample parsed from a string of 11 comma-separated integers, stored in a
 * long array by field position. Index 0 is the timestamp, 1 is CPU time, 2 to 8 are memory pools,
 * and 10 is read by getDBTimeUsed. The second-to-last field also gives the processor count.
 */
package com.cyvonia.dna.ui.monitor.application;

import com.cyvonia.util.StringUtils;

public class PerformanceData {
    public static final int DATA_LENGTH = 11;
    public static final int TOTAL_DATA_LENGTH = 11;
	
	private long[] datas;
	private String strData;
	private int processors;
	
	public PerformanceData(String strData) {
		datas = new long[TOTAL_DATA_LENGTH];
		this.strData = strData;
		parse(strData);
	}
	
	public long[] getDatas() {
		return this.datas;
	}
	
	public String getStrData() {
		return this.strData;
	}
	
	/**
	 * Valid only when the string splits into exactly DATA_LENGTH fields; parse depends on this
	 * count.
	 */
	public static boolean checkData(String strData) {
		String[] checkedData = 
			StringUtils.split(strData, ",");
		if (checkedData == null || 
				checkedData.length != DATA_LENGTH)
			return false;
		return true;
	}
	
	/**
	 * The peak scans indexes 2 to 10, which skips time and CPU time.
	 */
	public long getMaxValue() {
		long max = 0;
		for (int k = 2; k < datas.length; k++ ) {
			if (max < datas[k]) {
				max = datas[k];
			}
		}
		return max;
	}
	
	private void parse(String strData) {
	    String[] sdata = StringUtils.split(strData, ",");
	    // The processor count is parsed from field 9, which the loop below also stores in
	    // datas[9].
	    processors = Integer.parseInt(sdata[sdata.length - 2]);
	    for (int k = 0; k < sdata.length - 1; k++) {
	    	datas[k] = Long.parseLong(sdata[k]);
	    }
	    datas[10] = Long.parseLong(sdata[10]);
	}
	
	public long getCurrentTime() {
		return datas[0];
	}
	
	public long getCpuTime() {
		return datas[1];
	}
	
	public long getHeapMemory() {
		return datas[2];
	}
	
	public long getEdenSpace() {
		return datas[3];
	}
	
	public long getSurvivorSpace() {
		return datas[4];
	}
	
	public long getTenuredGen() {
		return datas[5];
	}
	
	public long getNonHeapMemory() {
		return datas[6];
	}
	
	public long getCodeCache() {
		return datas[7];
	}
	
	public long getPermGen() {
		return datas[8];
	}
	
	public long getDBTimeUsed() {
		return datas[10];
	}
	
	public int getProcessors() {
		return this.processors;
	}
}
