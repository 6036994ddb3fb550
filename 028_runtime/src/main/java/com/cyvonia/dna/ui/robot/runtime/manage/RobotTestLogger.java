/*
 * Collects log rows in one in-memory .xls workbook with a single sheet. Each log call appends a
 * row with the id in column 0 and the message in column 1. The row counter only grows, so rows are
 * never overwritten. getContent serializes the whole workbook, logging an IOException and
 * returning whatever bytes were written.
 */
package com.cyvonia.dna.ui.robot.runtime.manage;

import com.cyvonia.dna.ui.common.internal.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class RobotTestLogger {
	HSSFWorkbook workbook;
	HSSFSheet sheet;
	private int currentRow = 0;
	private static final String SHEET_NAME = "测试结果";
			
	public RobotTestLogger(){
		workbook = new HSSFWorkbook();
		sheet = workbook.createSheet(SHEET_NAME);  
	}
	
	public void log(String id,String msg){
		HSSFRow row = sheet.createRow(currentRow++);  
		HSSFCell cell = row.createCell(0);
		cell.setCellValue(id);
		cell = row.createCell(1);
		cell.setCellValue(msg);
	}
	
	public byte[] getContent(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			workbook.write(baos);
		} catch (IOException e) {
			LogUtil.log(e);
		}
		return baos.toByteArray();
	}
}
