/*
 * Writes test results into an in-memory Excel (HSSF) workbook and returns it as bytes. The
 * constructor builds both cell styles and the header row of the result sheet, so rows written
 * later start at row 1. Result rows arrive by two paths: direct logResult calls, and getContent.
 * getContent first walks the tree held by the shared statistics object, writing one row per node
 * with deeper nodes indented, and then serializes the whole workbook. Free-form messages go to a
 * second sheet that is created on the first logMessage call.
 */
package com.cyvonia.dna.ui.robot.application.engine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;

public class ExcelTestResultLogger extends TestResultLogger {

	/**
	 * The statistics object is kept so getContent can read its result tree later; if it is null,
	 * only directly logged rows appear.
	 */
	public ExcelTestResultLogger(TestResultStatistics staticis){
		this.statistics = staticis;
		workbook = new HSSFWorkbook();
		sysSheet = workbook.createSheet(SYSSHEET_NAME);
		// Widths are in units of 1/256 of a character, so 20*256 gives columns about 20 characters
		// wide and 50*256 about 50.
		sysSheet.setColumnWidth((short)(0),(short)(20*256));
		sysSheet.setColumnWidth((short)(1),(short)(20*256));
		sysSheet.setColumnWidth((short)(2),(short)(50*256));

		// Both styles must exist before the header row below uses headerStyle and before any data
		// row uses borderStyle.
		createHeaderFont();
		createBorderFont();
		
		// sysLogCount is 0 here, so the header takes row 0 and the counter moves to 1.
		HSSFRow row = sysSheet.createRow(sysLogCount++);
		HSSFCell cell =row.createCell(0);
		cell.setCellStyle(headerStyle);
		cell.setCellValue("测试用例");
		
		cell = row.createCell(1);
		cell.setCellStyle(headerStyle);
		cell.setCellValue("执行结果");
		
		cell =row.createCell(2);
		cell.setCellStyle(headerStyle);
		cell.setCellValue("信息");
			
	}
	
	/**
	 * Top-level nodes under the virtual root start at indent 0, and the root itself gets no row.
	 */
	private void logResults(){
		if(statistics == null){
			return;
		}
		RobotTestResult virtual = statistics.virtual;
		short indent = 0;
		List<RobotTestResult> children = virtual.getChildren();
		for(RobotTestResult child : children){
			logResults(child,indent);
		}
	}
	
	/**
	 * Depth-first, with each parent row before its children: a node at indent 0 is followed by its
	 * children at 2 and its grandchildren at 4. A succeeded node gets the first label and any
	 * other node gets the second.
	 */
	private void logResults(RobotTestResult result , short indent){
		logResult(result.getTitle(), result.isSucceed() ? "成功": "失败", result.getMsg(), indent);
		List<RobotTestResult> children = result.getChildren();
		for(RobotTestResult child : children){
			logResults(child, (short)(indent + 2));
		}
	}
	
	public void logResult(String testCaseID ,String result, String message , short indent){
		HSSFRow row = sysSheet.createRow(sysLogCount++);
		HSSFCell cell = row.createCell(0);
		cell.setCellStyle(borderStyle);
		cell.setCellValue(testCaseID);
		// A new style is created for each indented row and replaces borderStyle on the first cell,
		// so that cell shows the indent but not the thin borders.
		if(indent > 0){
			HSSFCellStyle indentStyle = workbook.createCellStyle();
			indentStyle.setIndention(indent);
			cell.setCellStyle(indentStyle);
		}
		cell = row.createCell(1);
		cell.setCellStyle(borderStyle);
		cell.setCellValue(result);
		cell = row.createCell(2);
		cell.setCellStyle(borderStyle);
		cell.setCellValue(message);

	}
	
	@Override
	public void logResult(String testCaseID ,String result, String message){
		logResult(testCaseID, result, message, (short)0);
	}

	@Override
	public void logMessage(String testCaseID ,String message){
		// The log sheet and its header are created lazily, so a workbook with no messages has only
		// the result sheet.
		if(userSheet == null){
			createUserSheet();
		}
		HSSFRow row = userSheet.createRow(userLogCount++);
		HSSFCell cell = row.createCell(0);
		cell.setCellStyle(borderStyle);
		cell.setCellValue(testCaseID);
		cell = row.createCell(1);
		cell.setCellStyle(borderStyle);
		cell.setCellValue(message);
	}

	/**
	 * Appends the rows of the statistics tree to the result sheet before writing, so the bytes
	 * include them. If writing fails, the trace is printed and whatever bytes were written so far
	 * are returned, possibly none.
	 */
	public byte[] getContent() {
		logResults();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			workbook.write(baos);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	
	/**
	 * Builds headerStyle: a bold 20-point font, a solid foreground fill, and thin borders on all
	 * four sides with a black bottom edge.
	 */
	private void createHeaderFont(){
		HSSFFont fontStyle = workbook.createFont();
		fontStyle.setFontName("宋体");  //设置字体名称
		fontStyle.setFontHeightInPoints((short)20);    //设置字体高度
		fontStyle.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);   //设置字体粗体
		headerStyle = workbook.createCellStyle();
		headerStyle.setFont(fontStyle);
		headerStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		headerStyle.setFillForegroundColor((short) 42);
		headerStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		headerStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		headerStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		headerStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		headerStyle.setBottomBorderColor(HSSFColor.BLACK.index);
	}
	
	/**
	 * Builds borderStyle, the plain style for data cells, with thin borders on all sides and a
	 * black bottom edge.
	 */
	private void createBorderFont(){
		borderStyle = workbook.createCellStyle();
		borderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		borderStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		borderStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		borderStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		borderStyle.setBottomBorderColor(HSSFColor.BLACK.index);
	}
	/**
	 * The log sheet's header has two cells, one for the case and one for the message, and
	 * logMessage writes its rows into those same two columns.
	 */
	private void createUserSheet(){
		userSheet = workbook.createSheet(USERSHEET_NAME);
		userSheet.setColumnWidth((short)(0),(short)(20*256));
		userSheet.setColumnWidth((short)(1),(short)(20*256));
		userSheet.setColumnWidth((short)(2),(short)(50*256));
		HSSFRow row = userSheet.createRow(userLogCount++);
		HSSFCell cell = row.createCell(0);
		cell.setCellStyle(headerStyle);
		cell.setCellValue("测试用例");
		cell = row.createCell(1);
		cell.setCellStyle(headerStyle);
		cell.setCellValue("信息");
	}
	HSSFWorkbook workbook;
	HSSFSheet sysSheet;
	HSSFSheet userSheet;
	/**
	 * Next free row index on the result sheet; each row creation post-increments it.
	 */
	private int sysLogCount = 0;
	/**
	 * Next free row index on the log sheet, counting its header row.
	 */
	private int userLogCount = 0;
	private static final String SYSSHEET_NAME = "测试结果";
	private static final String USERSHEET_NAME = "日志";
	private HSSFCellStyle borderStyle;
	private HSSFCellStyle headerStyle;
	private TestResultStatistics statistics;

}
