/*
 * Keeps one adjustable value inside a range set by each subclass and maps it to and from a
 * 0–SEEKBAR_MAX seek bar position; subclasses turn the current value into a new GPUImage filter.
 */
package com.rentevel.ui.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public abstract class ManualFilter {
	public static final int SEEKBAR_MAX = 100;
	
	protected int nameResourceId;
	protected float value;
	protected float minValue;
	protected float maxValue;
	
	public int getNameResourceId() {
		return nameResourceId;
	}
	
	public void setValue(float value) {
		// Clamps into the range, so 7 with a range of −5 to 5 is stored as 5.
		this.value = Math.max(Math.min(value, maxValue), minValue);
	}
	
	public float getValue() {
		return value;
	}
	
	public int getSeekBarPosition() {
		float totalRange = maxValue - minValue;
		// The cast truncates: a contrast of 1.333 in the range 1–2 gives 33.3, which is reported
		// as 33.
		return (int)(((value - minValue) / totalRange) * SEEKBAR_MAX);
	}
	
	public void setValueFromSeekBarPosition(int seekBarPosition) {
		// Inverse of getSeekBarPosition but with no clamp, so only positions from 0 to SEEKBAR_MAX
		// give values inside the range.
		value = (maxValue - minValue) * (seekBarPosition / (float)SEEKBAR_MAX) + minValue;
	}
	
	public abstract GPUImageFilter getGpuImageFilter();
}
