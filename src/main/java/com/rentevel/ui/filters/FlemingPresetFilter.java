/*
 * Builds a monochrome preset that sharpens, adds contrast and raises exposure by 2 × 0.141 ≈ 0.282
 * before converting to grayscale, all through one GPUImageFilterGroup in list order.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class FlemingPresetFilter extends PresetFilter {
	public FlemingPresetFilter() {
		iconResourceId = R.drawable.icon_filter_fleming;
		nameResourceId = R.string.filter_fleming;
		
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(4);
		filters.add(new GPUImageSharpenFilter(0.7909603f));
		filters.add(new GPUImageContrastFilter(1.322034f));
		filters.add(new GPUImageExposureFilter(2.0f * 0.141242939f));
		// Grayscale comes last, so the earlier steps still operate on colour; the same first three
		// steps make up MarshallPresetFilter.
		filters.add(new GPUImageGrayscaleFilter());
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
