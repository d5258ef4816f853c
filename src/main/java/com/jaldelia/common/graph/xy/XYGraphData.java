package com.jaldelia.common.graph.xy;

import com.jaldelia.common.misc.ListenerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Holds the data being graphed by an {@link XYCore}. Has a list of series, and the cursor position. */
public class XYGraphData extends ListenerManager<XYGraphData.Listener> {

	private final List<XYSeries> series;

	public XYGraphData(XYSeries...series){
		// The array is copied, so later changes to the caller's list or array do not reach the
		// graph.
		this.series = new ArrayList<>(Arrays.asList(series));
	}

	public XYGraphData(List<? extends XYSeries> series) {
		this.series = new ArrayList<>(series);
	}

	public void show(String windowTitle, int closeOperation) {
		new XYCore(this).show(windowTitle, closeOperation);
	}

	/**
	 * Returns a copy taken under this object's lock, so it can be iterated while setSeries runs.
	 */
	synchronized List<XYSeries> getSeries() {return new ArrayList<>(series);}
	/**
	 * The list is replaced in place, and listeners are notified while this object's lock is held.
	 */
	public synchronized void setSeries(List<? extends  XYSeries> series){
		this.series.clear();
		this.series.addAll(series);
		fireDataChanged();
	}

	private void fireDataChanged() {
		for (Listener listener : getListeners()) {
			listener.dataChanged();
		}
	}


	public interface Listener {
		void dataChanged();
	}

	/**
	 * NaN hides the cursor. Every call notifies listeners, even when the value is unchanged.
	 */
	public void setCursor(double cursor){
		this.cursor = cursor;
		fireDataChanged();
	}
	private double cursor = Double.NaN;

	public double getCursor(){
		return cursor;
	}
}
