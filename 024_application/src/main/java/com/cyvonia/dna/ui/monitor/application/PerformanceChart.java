/*
 * Draws a live chart of process performance samples: CPU usage and several memory pools.
 * setStrData parses each comma-separated sample into a PerformanceData and adds it to two lists: a
 * rolling window of the last 100 samples that is drawn, and a buffer that is appended to a file
 * when it reaches 100. Each paint computes the layout once, repaints a gray plot area, and draws
 * the legend, the axes and the marks chosen by category. It then draws the sample polylines from
 * the window. The chart owns its colors and plot image and disposes them when the widget is
 * disposed.
 */
package com.cyvonia.dna.ui.monitor.application;

import com.cyvonia.util.DateUtil;
import com.cyvonia.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class PerformanceChart extends Canvas {
	
	/**
	 * Layout offsets in pixels; the plot area is inset from the parent's client area by these
	 * margins (see getTopLeftCorner and getBottomLeftCorner).
	 */
	public static final int WIDTH_MARGIN = 80;
	public static final int HEIGHT_MARGIN_TOP = 40;
	public static final int HEIGHT_MARGIN_BOTTOM = 100;
	public static final int SPACE_AXIS = 15;
	public static final int MARGIN_TOP = 15;
	public static final int MARGIN_BOTTOM = 30;
	
	public static final int MARK_DOT_LEN = 5;
	/**
	 * Number of samples kept in the drawn window; it is also the number of x slots across the plot
	 * width.
	 */
	public static final int MAX_DATAS_NUMBER = 100;
	/**
	 * Buffer size at which setStrData appends the pending samples to the temp file.
	 */
	public static final int TOTAL_DATAS_NUMBER = 100;
	public static final int X_MARK_NUMBER = 5;
	public static final int MEMORY_MARK_NUMBER = 20;
	public static final int CPU_MARK_NUMBER = 20;
	public static final int MAX_CPU_RATE = 100;   //CPU利用率峰值
	/**
	 * Headroom of 2 MiB added above the largest memory value seen, so the memory axis top sits a
	 * little above the highest line.
	 */
	public static final long MAX_INCREMENT_MEMORY = 1048576 * 2;
	
	public static final int CATEGORY_ALL = 0;
	public static final int CATEGORY_HEAP = 1;
	public static final int CATEGORY_NONHEAP = 2;
	public static final int CATEGORY_CPU = 3;
	
	public static final int LINE_COLOR_SAMPLE_WIDTH = 10;
	public static final int LINE_COLOR_SPACE = 5;
	
	/**
	 * Indexes line up with colors and with PerformanceData fields: index 1 is CPU, 2 to 5 are heap
	 * pools, 6 to 8 are non-heap. Entry 0 is blank because colors[0] is the grid color.
	 */
	public static final String[] LINE_NAMES = {"", "CPU利用率", "堆内存", 
		"Eden Space", "Survior Space", "Tenured Gen", "非堆内存",
		"Code Space", "Perm Gen"};
	
	private Rectangle clientArea;
	private Image mainImage;
	private Color backColor;
	private Color foreColor;
	
	private String header;
	
	/**
	 * Largest memory value from any sample seen so far; it is only ever raised.
	 */
	private long maxMemoryValue;
	/**
	 * Value at the top of the memory axis; memory y positions are scaled against it.
	 */
	private long totalMemoryValue;
	private PerformanceData currentData;
	
	private int category;
	
	private Point topLeft;
	private Point bottomLeft;
	private Point rectSize;
	
	private Composite parent;
	
	private Color[] colors;
	/**
	 * list is the rolling window that is drawn; datas is the buffer still to be written to
	 * temp_filename.
	 */
	private ArrayList<PerformanceData> list;
	private ArrayList<PerformanceData> datas;
	
	private String temp_filename;
	
	public PerformanceChart(String str, Composite parent, 
			int style) {
		super(parent, style);
		header = str == null ? "性能统计图表" : str;
		this.parent = parent;
		backColor = new Color(null, 255, 255, 255);
		setBackground(backColor);
		foreColor = new Color(null, 0, 0, 0);
		setForeground(foreColor);
		allocateColors();
		
		list = new ArrayList<PerformanceData>(MAX_DATAS_NUMBER);
		datas = new ArrayList<PerformanceData>(TOTAL_DATAS_NUMBER);
		// The temp file name is the construction time in milliseconds, relative to the working
		// directory.
		temp_filename = String.valueOf((new Date()).getTime());
		
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				onPaint(e);
			}
		});
		
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				onDispose(e);
			}
		});
	}
	
    /**
     * Always asks for 400x400 and ignores the hints.
     */
    public Point computeSize(int wHint, int hHint, boolean changed) {
        return new Point(400, 400);
    }
    
    public String getTempFilename() {
    	return this.temp_filename;
    }
    
    /**
     * Samples that do not split into exactly 11 fields are dropped silently, with no redraw.
     */
    public void setStrData(String strData) {
    	if (!PerformanceData.checkData(strData)) return;
    	
    	currentData = new PerformanceData(strData);
    	
    	// Removes the oldest sample so the window never holds more than MAX_DATAS_NUMBER.
    	if (list.size() == MAX_DATAS_NUMBER) {
    		list.remove(0);
    	}
    	
    	// The buffer is flushed before the new sample is added, so each write holds the full 100
    	// and the new sample starts the next batch.
    	if (datas.size() == TOTAL_DATAS_NUMBER) {
    		saveToFile(this.temp_filename);
    	}
    	
    	list.add(currentData);
    	datas.add(currentData);
    	
    	int size = list.size();
    	long temp = 0;
    	for (int k = 0; k < size; k++) {
    		temp = list.get(k).getMaxValue();
    		if (maxMemoryValue < temp) {
    			maxMemoryValue = temp;
    		}
    	}
    	
    	// The axis top is reset only when it differs from the peak by more than 2 MiB in either
    	// direction. For example, a peak of 10 MiB with a top of 0 gives a top of 12 MiB; a later
    	// peak of 11 MiB is within 2 MiB of 12 MiB, so the top stays.
    	if (Math.abs(totalMemoryValue - maxMemoryValue) 
    			> MAX_INCREMENT_MEMORY) {
    		totalMemoryValue = maxMemoryValue + MAX_INCREMENT_MEMORY;
    	}
    	
    	redraw();
    }
    
    public void setCategory(int flag) {
    	this.category = flag;
    	redraw();
    }
    
    /**
     * Appends one line per buffered sample: timestamp, CPU percent, then heap, eden, survivor,
     * tenured, non-heap, code and perm values. The buffer is cleared only if every write succeeds.
     */
    public void saveToFile(String filename) {
    	BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(filename, true));
			StringBuilder sb = new StringBuilder();
			PerformanceData pd = null;
			int k = 0;
			for (int size = datas.size(); k < size; k++) {
				pd = datas.get(k);
				sb.append(DateUtil.dateTime2String(pd.getCurrentTime()));
				sb.append(",");
				// CPU percent needs the previous sample in the same buffer, so the first line of
				// each batch is written as "00". For example, a rate of 0.05 gives "5", padded to
				// "05".
				if (k > 0) {
					sb.append(StringUtils.leftPad(
							String.valueOf((int)(getCpuRate(
									pd, datas.get(k - 1)) * 100F)), 
                            2, "0"));
				} else {
					sb.append("00");
				}
				sb.append(",");
				sb.append(pd.getHeapMemory())
				  .append(",");
				sb.append(pd.getEdenSpace())
				  .append(",");
				sb.append(pd.getSurvivorSpace())
				  .append(",");
				sb.append(pd.getTenuredGen())
				  .append(",");
				sb.append(pd.getNonHeapMemory())
				  .append(",");
				sb.append(pd.getCodeCache())
				  .append(",");
				sb.append(pd.getPermGen());
				sb.append("\n");
				bw.write(sb.toString());
				sb.delete(0, sb.length());
			}
			datas.clear();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bw != null)
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
    }
    
    /**
     * Flushes pending samples to `from`, then copies it to `to` in 4 KB chunks. The finally block
     * deletes `from` even when the copy fails.
     */
    public void copy(String from, String to) {
    	saveToFile(from);
    	BufferedInputStream bis = null;
    	BufferedOutputStream bos = null;
    	byte[] bytes = new byte[4096];
    	int bytesRead = 0;
    	File fromFile = null;
		try {
			fromFile = new File(from);
			bis = new BufferedInputStream(
					new FileInputStream(fromFile));
			bos = new BufferedOutputStream(
					new FileOutputStream(new File(to)));
			bytesRead = bis.read(bytes);
			while (bytesRead > -1) {
				bos.write(bytes, 0, bytesRead);
				bytesRead = bis.read(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bis != null)
					bis.close();
				if (bos != null) 
					bos.close();
				fromFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Layout is computed only at the first paint; later paints reuse these corners and this size.
     */
    private boolean isInitedSize() {
    	if (topLeft == null || bottomLeft == null 
    			|| rectSize == null)
    		return false;
    	return true;
    }
	
	/**
	 * Draws the centered bold title, then a framed legend near the bottom. Its k..len range picks
	 * the LINE_NAMES and colors entries for the category: heap 2-5, non-heap 6-8, CPU 1, otherwise
	 * 1-8.
	 */
	private void drawInfo(GC gc) {
		int headX = clientArea.x 
				+ (clientArea.width
				- gc.stringExtent(header).x) / 2;
		Font originFont = gc.getFont();
		Font newFont = new Font(Display.getDefault(), 
				new FontData("宋体", 14, SWT.BOLD));
		gc.setFont(newFont);
		gc.drawText(header, headX, clientArea.y + MARGIN_TOP);
		gc.setFont(originFont);
		// The temporary font is disposed right after use because SWT fonts hold native resources.
		newFont.dispose();
		
		int k = 0;
		int len = 0;
		switch(category) {
		case CATEGORY_HEAP: k = 2; len = 6; break;
		case CATEGORY_NONHEAP: k = 6; len = 9; break;
		case CATEGORY_CPU: k = 1; len = 2; break;
		default: k = 1; len = 9; break;
		}
		
		int width = 0;
		int height = 0;
		Point p = null;
		for (int j = k; j < len; j++) {
			p = gc.stringExtent(LINE_NAMES[j]);
			// Each entry takes a color square, a gap, its text and a trailing square-width gap;
			// one more square width is added after the loop as left padding.
			width += LINE_COLOR_SAMPLE_WIDTH + LINE_COLOR_SPACE + p.x;
			width += LINE_COLOR_SAMPLE_WIDTH;
			height = Math.max(LINE_COLOR_SAMPLE_WIDTH, p.y);
		}
		width += LINE_COLOR_SAMPLE_WIDTH;
		height += LINE_COLOR_SAMPLE_WIDTH;
		int footX = clientArea.x 
		        + (clientArea.width - width) / 2;
		int footY = clientArea.y 
                + clientArea.height - MARGIN_BOTTOM 
                - height;
		
		gc.setForeground(foreColor);
		gc.drawRectangle(footX, footY, width, height);
		
		int startX = footX + LINE_COLOR_SAMPLE_WIDTH / 2;
		int startY = footY + LINE_COLOR_SAMPLE_WIDTH / 2;
		for (int j = k; j < len; j++) {
			gc.setBackground(colors[j]);
			gc.fillRectangle(startX, startY, 
					LINE_COLOR_SAMPLE_WIDTH, LINE_COLOR_SAMPLE_WIDTH);
			gc.setBackground(backColor);
			gc.drawText(LINE_NAMES[j], 
					startX + LINE_COLOR_SAMPLE_WIDTH + LINE_COLOR_SPACE, 
					startY);
			startX = startX 
					+ LINE_COLOR_SAMPLE_WIDTH 
					+ LINE_COLOR_SPACE 
					+ gc.stringExtent(LINE_NAMES[j]).x 
					+ LINE_COLOR_SAMPLE_WIDTH;
		}
	}
	
	/**
	 * The layout comes from the parent's client area. Memory axis marks are drawn unless the
	 * category is CPU only. The CPU axis goes on the right for CATEGORY_ALL and on the left for
	 * CATEGORY_CPU.
	 */
	private void onPaint(PaintEvent e) {
		clientArea = parent.getClientArea();
		if (!isInitedSize()) {
			topLeft = getTopLeftCorner();
			bottomLeft = getBottomLeftCorner();
			rectSize = getMainRegionSize();
		}
		
		generateMainImage();
		
		GC gc = e.gc;
		if (mainImage != null)
		    gc.drawImage(mainImage, topLeft.x, topLeft.y);
		drawInfo(gc);
		// The x axis is drawn SPACE_AXIS pixels below the plot's bottom edge.
		gc.drawLine(bottomLeft.x, 
				bottomLeft.y + SPACE_AXIS, 
				bottomLeft.x + rectSize.x, 
				bottomLeft.y + SPACE_AXIS);
		
		if (category != CATEGORY_CPU) {
			gc.drawLine(topLeft.x - SPACE_AXIS, 
				topLeft.y, 
				topLeft.x - SPACE_AXIS, 
				bottomLeft.y);
	
		    for (int k = 1; k <= MEMORY_MARK_NUMBER; k++) {
		    	// Marks are evenly spaced: with a plot 300 px tall, mark 1 sits 15 px above the
		    	// bottom and mark 20 at the top.
		    	int y = bottomLeft.y - rectSize.y * k / MEMORY_MARK_NUMBER;
		    	int x = topLeft.x - SPACE_AXIS;
		    	gc.setForeground(foreColor);
		    	gc.drawLine(x, y, x + MARK_DOT_LEN, y);
		        String value = MonitorWindow.convert2KB(
		        		totalMemoryValue * k / MEMORY_MARK_NUMBER);
		        Point p = gc.stringExtent(value);
		        gc.drawText(value, x - p.x 
		        		- MARK_DOT_LEN, y - p.y / 2);
		        
		        // Dotted grid lines across the plot use colors[0].
		        gc.setForeground(colors[0]);
    		    gc.setLineStyle(SWT.LINE_DOT);
    		    gc.drawLine(bottomLeft.x, y, 
    		    		bottomLeft.x + rectSize.x, y);
    		    gc.setLineStyle(SWT.LINE_SOLID);
		    }
		}
		if (category == CATEGORY_ALL
				|| category == CATEGORY_CPU) {
			gc.setForeground(foreColor);
			if (category == CATEGORY_ALL) {
				gc.drawLine(topLeft.x + rectSize.x + SPACE_AXIS, 
						topLeft.y, 
						topLeft.x + rectSize.x + SPACE_AXIS, 
						bottomLeft.y);
			} else {
				gc.drawLine(topLeft.x - SPACE_AXIS, 
						topLeft.y, 
						topLeft.x - SPACE_AXIS, 
						bottomLeft.y);
			}
			for (int k = 1; k <= CPU_MARK_NUMBER; k++) {
				gc.setForeground(foreColor);
				// CPU marks run 5, 10 ... 100 percent in steps of MAX_CPU_RATE / CPU_MARK_NUMBER.
				String value = String.valueOf(
						MAX_CPU_RATE * k 
						/ CPU_MARK_NUMBER);
				Point p = gc.stringExtent(value);
				int y = bottomLeft.y - rectSize.y * k 
						/ CPU_MARK_NUMBER;
				int x = 0;
				if (category == CATEGORY_ALL) {
					x = bottomLeft.x + rectSize.x 
						+ SPACE_AXIS;
					gc.drawLine(x, y, x - MARK_DOT_LEN, y);
				    gc.drawText(value, 
				    		x + MARK_DOT_LEN, y - p.y / 2);
				} else {
					x = bottomLeft.x - SPACE_AXIS;
					gc.drawLine(x, y, x + MARK_DOT_LEN, y);
					gc.drawText(value, x - p.x 
							- MARK_DOT_LEN, y - p.y / 2);
					gc.setForeground(colors[0]);
	    		    gc.setLineStyle(SWT.LINE_DOT);
	    		    gc.drawLine(bottomLeft.x, y, 
	    		    		bottomLeft.x + rectSize.x, y);
				}
				gc.setLineStyle(SWT.LINE_SOLID);
			}
		}
		drawLines(gc);
	}
	
	/**
	 * Sample k sits at x = left + width*(k+1)/100, so the 100th sample lands on the right edge.
	 * Each series is joined to the previous sample's point.
	 */
	private void drawLines(GC gc) {
		for (int k = 0; k < list.size(); k++) {
			int x = bottomLeft.x + rectSize.x * (k + 1) 
					/ MAX_DATAS_NUMBER;
			// This local array of the sample's fields hides the datas buffer field inside the
			// loop.
			long[] datas = list.get(k).getDatas();
			if (category != CATEGORY_CPU) {
			int j = 0;
			int len = 0;
			switch(category) {
			case CATEGORY_HEAP: j = 2; len = 6; break;
			case CATEGORY_NONHEAP: j = 6; len = 9; break;
			case CATEGORY_ALL: j = 2; len = 9; break;
			default: break;
			}
			for (; j < len; j++) {
				// Memory is scaled to the axis top: a value of half of totalMemoryValue lands
				// halfway up.
				int y = bottomLeft.y - (int)(rectSize.y * datas[j]/ totalMemoryValue);
				gc.setForeground(colors[j]);
				gc.setLineWidth(2);
				gc.drawPoint(x, y);
				if (k > 0) {
					long[] pdatas = list.get(k - 1).getDatas();
					int px = bottomLeft.x + rectSize.x 
							* k / MAX_DATAS_NUMBER;
					int py = bottomLeft.y 
					  - (int)(rectSize.y * pdatas[j] / totalMemoryValue);
					gc.drawPoint(px, py);
					gc.drawLine(px, py, x, y);
					}
				}
			}
			if (category == CATEGORY_ALL || category == CATEGORY_CPU) {
				// A CPU rate needs two samples, so the point starts at the second sample and the
				// connecting line at the third.
				if (k > 0) {
					int cpuRate = (int)(getCpuRate(list.get(k), 
							list.get(k - 1)) * 100);
					int cpuY = bottomLeft.y 
							 - rectSize.y * cpuRate / MAX_CPU_RATE;
					int cpuX = bottomLeft.x + rectSize.x 
							* (k + 1) / MAX_DATAS_NUMBER;
					gc.drawPoint(cpuX, cpuY);
					if (k > 1) {
						int pcpuRate = (int)(getCpuRate(list.get(k - 1), 
								list.get(k - 2)) * 100);
						int pcpuY = bottomLeft.y 
								  - rectSize.y * pcpuRate / MAX_CPU_RATE;
						int px = bottomLeft.x + rectSize.x * k
								/ MAX_DATAS_NUMBER;
						gc.drawPoint(px, pcpuY);
						gc.setLineWidth(2);
						gc.setForeground(colors[1]);
						gc.drawLine(px, pcpuY, cpuX, cpuY);
					}
				}
			}
			// A time tick appears on every fifth sample, labeled with the last eight characters of
			// its formatted timestamp.
			if ((k + 1) % X_MARK_NUMBER == 0) {
			    gc.setForeground(foreColor);
			    gc.setLineWidth(1);
				gc.drawLine(x, bottomLeft.y 
						+ SPACE_AXIS, x, 
						bottomLeft.y + SPACE_AXIS 
						- MARK_DOT_LEN);
				String datetime = DateUtil.dateTime2String(datas[0]);
				String strMark = datetime.substring(
						datetime.length() - 8);
				Point p = gc.stringExtent(strMark);
				gc.drawText(strMark, x - p.x / 2, 
						bottomLeft.y + p.y + MARK_DOT_LEN);
			}
		}
	}
	
	/**
	 * Returns CPU usage as a fraction of all processors. For example, a time difference of 1000, a
	 * CPU time difference of 2,000,000,000 (scaled to 2000) and 4 processors give 2000/(1000*4) =
	 * 0.5. Any non-positive difference gives 0.
	 */
	public static float getCpuRate(PerformanceData data1, 
			PerformanceData data2) {
		float time = data1.getCurrentTime() - data2.getCurrentTime();
		float cputime = data1.getCpuTime() - data2.getCpuTime();
		cputime = cputime / 1000000f;
		float rate = 0f;
		if (time > 0 && cputime > 0)
		    rate = cputime / (time * data1.getProcessors());
		return rate;
	}
	
	/**
	 * Replaces the plot background image on every paint, disposing the previous one, and fills it
	 * light gray.
	 */
	private void generateMainImage() {
		if (mainImage != null && !mainImage.isDisposed())
			mainImage.dispose();
		mainImage = new Image(Display.getDefault(), rectSize.x, 
				rectSize.y);
		Color color = new Color(Display.getDefault(), 
				214, 214, 214);
		GC gc = new GC(mainImage);
		gc.setBackground(color);
		gc.fillRectangle(mainImage.getBounds());
		color.dispose();
		gc.dispose();
	}
	
	private Point getTopLeftCorner() {
		Point p = new Point(0, 0);
		p.x = clientArea.x + WIDTH_MARGIN;
		p.y = clientArea.y + MARGIN_TOP + HEIGHT_MARGIN_TOP;
		return p;
	}
	
	private Point getBottomLeftCorner() {
		Point p = new Point(0, 0);
		p.x = clientArea.x + WIDTH_MARGIN;
		p.y = clientArea.y 
		        + clientArea.height 
		        - HEIGHT_MARGIN_BOTTOM;
		return p;
	}
	
	/**
	 * For a client area of 600x500 at (0,0): topLeft is (80,55), bottomLeft is (80,400), and the
	 * size is 440x345.
	 */
	private Point getMainRegionSize() {
		Point p = new Point(0, 0);
		p.x = clientArea.width - 2 * WIDTH_MARGIN;
		p.y = getBottomLeftCorner().y - getTopLeftCorner().y;
		return p;
	}
	
	/**
	 * Releases the native colors and the plot image, all of which this chart created itself.
	 */
	private void onDispose(DisposeEvent e) {
		if (backColor != null)
			backColor.dispose();
		if (foreColor != null)
			foreColor.dispose();
		if (colors != null) 
			for (int k = 0; k < colors.length; k++) {
				if (colors[k] != null)
					colors[k].dispose();
			}
		if (mainImage != null)
		    mainImage.dispose();
	}
	
	public void showRect(Rectangle rect) {
		System.out.println(rect.x + "," + rect.y + "," 
				+ rect.width + "," + rect.height);
	}
	
	/**
	 * Colors are indexed like LINE_NAMES; index 0 is the grid line color.
	 */
	private void allocateColors() {
		colors = new Color[9];
		colors[0] = new Color(null, 248, 248, 255); //background
		colors[1] = new Color(null, 0, 123, 75); //CPU利用率
		colors[2] = new Color(null, 77, 78, 255); //堆内存
		colors[3] = new Color(null, 153, 50, 204); //Eden Space
		colors[4] = new Color(null, 123, 104, 238); //Survior Space
		colors[5] = new Color(null, 255, 99, 71); //Tenured Gen
		colors[6] = new Color(null, 0, 250, 154); //非堆内存
		colors[7] = new Color(null, 244, 164, 96); //Code Space
		colors[8] = new Color(null, 173, 216, 230); //Perm Gen
	}
}
