/*
 * Exposes saturation as a ManualFilter from 0, which renders grayscale, to 2, starting at the
 * neutral 1.0 that the seek bar shows as position 50.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class SaturationManualFilter extends ManualFilter {
	public SaturationManualFilter() {
		nameResourceId = R.string.filter_saturation;
		
		value = 1.0f;
		minValue = 0.0f;
		maxValue = 2.0f;
	}

	@Override
	public GPUImageFilter getGpuImageFilter() {
		return new GPUImageSaturationFilter(value);
	}
}
