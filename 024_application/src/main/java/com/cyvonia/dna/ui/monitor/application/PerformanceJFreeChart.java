/*
 * Plots JVM memory and CPU usage over time in an SWT-hosted JFreeChart. The constructor builds
 * seven memory series in one dataset, and createChart adds a CPU-rate series on a second axis.
 * Each call to addStrData parses one sample and appends a point to every series at the sample's
 * timestamp. The CPU rate is computed against the previous sample, which is kept in a field
 * between calls.
 */
package com.cyvonia.dna.ui.monitor.application;

import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DefaultXYItemRenderer;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.chart.swt.ChartComposite;

public class PerformanceJFreeChart {

	private Composite chartComposite;
	/**
	 * Each memory series is capped at 100 points, so adding a 101st point drops the oldest one.
	 */
	private TimeSeries heapSeries, edenSeries, surviorSeries, tenuredSeries;
	private TimeSeries nonheapSeries, codeSeries, permSeries;
	private TimeSeries cpurateSeries;
	private JFreeChart jfreechart;

	/**
	 * Stays null until the first accepted sample arrives.
	 */
	private PerformanceData previous;

	public PerformanceJFreeChart(Composite parent) {
		Composite main = new Composite(parent, SWT.NONE);
		main.setLayout(new GridLayout());

		heapSeries = new TimeSeries("Heap Memory", Millisecond.class);
		heapSeries.setMaximumItemCount(100);
		edenSeries = new TimeSeries("Eden Space", Millisecond.class);
		edenSeries.setMaximumItemCount(100);
		surviorSeries = new TimeSeries("Survior Space", Millisecond.class);
		surviorSeries.setMaximumItemCount(100);
		tenuredSeries = new TimeSeries("Tenured Gen", Millisecond.class);
		tenuredSeries.setMaximumItemCount(100);

		nonheapSeries = new TimeSeries("Non heap memory", Millisecond.class);
		nonheapSeries.setMaximumItemCount(100);
		codeSeries = new TimeSeries("Code Space", Millisecond.class);
		codeSeries.setMaximumItemCount(100);
		permSeries = new TimeSeries("Perm Gen", Millisecond.class);
		permSeries.setMaximumItemCount(100);

		TimeSeriesCollection dataSet = new TimeSeriesCollection();
		dataSet.addSeries(heapSeries);
		dataSet.addSeries(edenSeries);
		dataSet.addSeries(surviorSeries);
		dataSet.addSeries(tenuredSeries);
		dataSet.addSeries(nonheapSeries);
		dataSet.addSeries(codeSeries);
		dataSet.addSeries(permSeries);
		// 设置图表
		JFreeChart chart = createChart(dataSet);
		chartComposite = new ChartComposite(main, SWT.NONE, chart, true);

		chartComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	/**
	 * 创建趋势图
	 */
	private JFreeChart createChart(final XYDataset xydataset) {
		jfreechart = ChartFactory.createTimeSeriesChart("性能监测", "Time", "Value(K)",
				xydataset, true, true, false);
		final XYPlot plot = (XYPlot) jfreechart.getPlot();
		final ValueAxis domainAxis = plot.getDomainAxis();
		domainAxis.setAutoRange(true);
		// Keeps the time axis showing only the most recent 60000 ms window.
		domainAxis.setFixedAutoRange(60000.0); // 60 seconds

		cpurateSeries = new TimeSeries("Cpu Rate", Millisecond.class);
		final TimeSeriesCollection cpurateDataset = new TimeSeriesCollection(
				cpurateSeries);
		// Dataset 1 gets its own renderer and is mapped to range axis 1, so percentages are not
		// scaled against the KB values on axis 0.
		plot.setDataset(1, cpurateDataset);
		final NumberAxis rangeAxis = new NumberAxis("Cpu Rate(%)");
		rangeAxis.setAutoRangeIncludesZero(true);
		plot.setRenderer(1, new DefaultXYItemRenderer());
		plot.setRangeAxis(1, rangeAxis);
		plot.mapDatasetToRangeAxis(1, 1);
		return jfreechart;
	}

	public void addStrData(String strData) {
		
		// Samples that fail the check are dropped without adding any points.
		if (!PerformanceData.checkData(strData)) {
			return;
		}

		PerformanceData pd = new PerformanceData(strData);

		// TimeSeries.add throws if a series already holds this millisecond, so two samples with
		// the same timestamp make the second call fail.
		final Millisecond millisecond = new Millisecond(new Date(pd
				.getCurrentTime()));

		heapSeries.add(millisecond, getKB(pd.getHeapMemory()));
		edenSeries.add(millisecond, getKB(pd.getEdenSpace()));
		surviorSeries.add(millisecond, getKB(pd.getSurvivorSpace()));
		tenuredSeries.add(millisecond, getKB(pd.getTenuredGen()));
		nonheapSeries.add(millisecond, getKB(pd.getNonHeapMemory()));
		codeSeries.add(millisecond, getKB(pd.getCodeCache()));
		permSeries.add(millisecond, getKB(pd.getPermGen()));

		// On the first sample, the rate is computed against the sample itself.
		if (previous == null) {
			previous = pd;
		}

		// The returned fraction is scaled and truncated, for example 0.257 becomes 25.
		int rate = (int) (PerformanceChart.getCpuRate(pd, previous) * 100.0F);
		cpurateSeries.add(millisecond, rate);

		previous = pd;
	}

	/**
	 * Floating division keeps fractions, for example 1536 bytes becomes 1.5.
	 */
	private double getKB(long value) {
		return value / 1024.0;
	}

}
