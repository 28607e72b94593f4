/*
 * Adjusts shadows through a ManualFilter ranging from −1 to 1 and starting at 0; each filter it
 * builds uses the current value for shadows and a fixed 0.0 for highlights.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;

public class ShadowManualFilter extends ManualFilter {
	public ShadowManualFilter() {
		nameResourceId = R.string.filter_shadow;
		
		value = 0.0f;
		minValue = -1.0f;
		maxValue = 1.0f;
	}

	@Override
	public GPUImageFilter getGpuImageFilter() {
		return new GPUImageHighlightShadowFilter(value, 0.0f);
	}
}
