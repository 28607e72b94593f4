/*
 * Produces a sepia-toned preset: the image is converted to sepia, then sharpened and given extra
 * contrast and brighter exposure, all in one GPUImageFilterGroup run in list order.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class DrakePresetFilter extends PresetFilter {
	public DrakePresetFilter() {
		iconResourceId = R.drawable.icon_filter_drake;
		nameResourceId = R.string.filter_drake;
		
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(4);
		// Sepia comes first, so the later contrast and exposure steps act on colours that are
		// already toned.
		filters.add(new GPUImageSepiaFilter());
		filters.add(new GPUImageSharpenFilter(0.7909603f));
		filters.add(new GPUImageContrastFilter(1.322034f));
		filters.add(new GPUImageExposureFilter(2.0f * 0.2f));
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
