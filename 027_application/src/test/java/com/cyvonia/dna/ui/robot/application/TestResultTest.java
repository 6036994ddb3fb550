/*
 * Builds a run's result tree by hand under the manager's virtual root: login with a failed child
 * search, plus a failed top case missing flagged as a server error. It checks how
 * ResultContentProvider and ResultLabelProvider show the tree, then the statistics counts, then
 * the Excel sheets written from the manager's logger. Finally, it checks that
 * TestResultManagerQueue no longer holds this run after three more managers are created.
 */
package com.cyvonia.dna.ui.robot.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cyvonia.dna.ui.robot.application.engine.ExcelExporter;
import com.cyvonia.dna.ui.robot.application.engine.ExcelTestResultLogger;
import com.cyvonia.dna.ui.robot.application.engine.RobotTestResult;
import com.cyvonia.dna.ui.robot.application.engine.TestResultManager;
import com.cyvonia.dna.ui.robot.application.engine.TestResultManagerQueue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.concurrent.Callable;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

/**
 * D9, viewing and exporting results: a run's result tree (a case and the
 * cases it called) shown as TestResultWindow shows it, its counts, the Excel
 * export, and the queue of the last three runs.
 */
class TestResultTest {

	@Test
	void showsCountsAndExportsTheResultTree() throws Exception {
		BundleLoader.call(Run.class);
	}

	public static class Run implements Callable<Void> {
		public Void call() throws Exception {
			TestResultManager run = new TestResultManager();
			run.setStartTime(new Date());
			RobotTestResult login = new RobotTestResult("login");
			// The virtual result is an invisible root. Its children become the viewer's top items.
			run.getVirtualResult().addChildren(login);
			RobotTestResult search = new RobotTestResult("search");
			login.addChildren(search);
			search.setSucceed(false);
			search.setMsg("assert failed");
			RobotTestResult missing = new RobotTestResult("missing");
			run.getVirtualResult().addChildren(missing);
			// A server error plus failure shows with the warn icon instead of the failed icon.
			missing.setServerError(true);
			missing.setSucceed(false);
			// Written to the 日志 sheet of the export.
			run.getLogger().logMessage("login", "signed in");

			Shell shell = new Shell(Display.getDefault());
			TreeViewer tree = new TreeViewer(shell);
			tree.setContentProvider(new ResultContentProvider());
			tree.setLabelProvider(new ResultLabelProvider());
			tree.setInput(run.getStatistics().getVirtualResult());
			tree.expandAll();
			TreeItem[] top = tree.getTree().getItems();
			assertEquals(2, top.length);
			assertEquals("login", top[0].getText());
			assertSame(ResourceFactory.loadImage("result_succeed.gif"), top[0].getImage());
			assertEquals("search", top[0].getItem(0).getText());
			assertSame(ResourceFactory.loadImage("result_failed.gif"), top[0].getItem(0).getImage());
			// top[1] is missing: server error takes the warn icon.
			assertSame(ResourceFactory.loadImage("warn.gif"), top[1].getImage());
			assertSame(login, search.getParent());
			shell.dispose();

			// 3 counts login, search and missing, not the virtual root. 2 counts the failed search
			// and missing.
			assertEquals(3, run.getStatistics().getTotal());
			assertEquals(2, run.getStatistics().getFailed());

			ByteArrayOutputStream xls = new ByteArrayOutputStream();
			// The cast requires the manager's logger to be the Excel logger.
			new ExcelExporter((ExcelTestResultLogger) run.getLogger()).export(xls);
			try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(xls.toByteArray()))) {
				HSSFSheet results = book.getSheet("测试结果");
				assertEquals("测试用例", results.getRow(0).getCell(0).getStringCellValue());
				assertEquals("login", results.getRow(1).getCell(0).getStringCellValue());
				assertEquals("成功", results.getRow(1).getCell(1).getStringCellValue());
				assertEquals("search", results.getRow(2).getCell(0).getStringCellValue());
				// search is a child of login, so its name cell is indented by 2.
				assertEquals(2, results.getRow(2).getCell(0).getCellStyle().getIndention());
				assertEquals("失败", results.getRow(2).getCell(1).getStringCellValue());
				assertEquals("assert failed", results.getRow(2).getCell(2).getStringCellValue());
				assertEquals("missing", results.getRow(3).getCell(0).getStringCellValue());
				// One header row plus one row per case: 1 + 3 = 4.
				assertEquals(4, results.getPhysicalNumberOfRows());
				HSSFSheet log = book.getSheet("日志");
				// Row 0 is the header. Column 1 of row 1 holds the logged message.
				assertEquals("signed in", log.getRow(1).getCell(1).getStringCellValue());
			}

			// Creating managers is all it takes to add them to the queue. After three more, it
			// holds three entries and run is gone.
			for (int i = 0; i < 3; i++)
				new TestResultManager();
			assertEquals(3, TestResultManagerQueue.get().size());
			assertEquals(false, TestResultManagerQueue.get().contains(run));
			return null;
		}
	}
}
