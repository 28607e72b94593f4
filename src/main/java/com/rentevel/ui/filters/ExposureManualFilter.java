/*
 * Lets the user adjust exposure through a ManualFilter from −5 to 5, starting at 0, which leaves
 * the image unchanged; seek bar position 50 maps back to exactly 0.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ExposureManualFilter extends ManualFilter {
	public ExposureManualFilter() {
		nameResourceId = R.string.filter_exposure;
		
		value = 0.0f;
		minValue = -5.0f;
		maxValue = 5.0f;
	}

	@Override
	public GPUImageFilter getGpuImageFilter() {
		return new GPUImageExposureFilter(value);
	}
}
