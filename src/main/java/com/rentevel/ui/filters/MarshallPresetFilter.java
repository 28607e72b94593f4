/*
 * Applies sharpening, extra contrast (1.322) and raised exposure (2 × 0.141 ≈ 0.282) through one
 * GPUImageFilterGroup; it is FlemingPresetFilter's chain without the final grayscale step, so
 * colour is kept.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class MarshallPresetFilter extends PresetFilter {
	public MarshallPresetFilter() {
		iconResourceId = R.drawable.icon_filter_marshall;
		nameResourceId = R.string.filter_marshall;
		
		// Filters render in list order, so sharpening acts before contrast and exposure change the
		// tones.
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(3);
		filters.add(new GPUImageSharpenFilter(0.7909603f));
		filters.add(new GPUImageContrastFilter(1.322034f));
		filters.add(new GPUImageExposureFilter(2.0f * 0.141242939f));
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
