/*
 * Exposes contrast as a user-adjustable ManualFilter that starts at the neutral 1.0 and is limited
 * to 1.0–2.0, so it can add contrast but never reduce it.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ContrastManualFilter extends ManualFilter {
	public ContrastManualFilter() {
		nameResourceId = R.string.filter_contrast;
		
		value = 1.0f;
		minValue = 1.0f;
		maxValue = 2.0f;
	}

	@Override
	public GPUImageFilter getGpuImageFilter() {
		return new GPUImageContrastFilter(value);
	}
}
