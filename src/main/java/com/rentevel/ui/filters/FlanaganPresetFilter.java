/*
 * Defines a muted six-step preset: a brightness lift, reduced saturation, higher contrast,
 * sharpening, a red and green scale-down and a final gamma curve, all applied in order by one
 * GPUImageFilterGroup.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class FlanaganPresetFilter extends PresetFilter {
	public FlanaganPresetFilter() {
		iconResourceId = R.drawable.icon_filter_flanagan;
		nameResourceId = R.string.filter_flanagan;
		
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(6);
		filters.add(new GPUImageBrightnessFilter(0.1468927f));
		// A saturation below 1.0, here about 0.616, pulls colours toward grey without removing
		// them.
		filters.add(new GPUImageSaturationFilter(0.6158192f));
		filters.add(new GPUImageContrastFilter(1.0f + 0.5f));
		filters.add(new GPUImageSharpenFilter(0.7231636f));
		filters.add(new GPUImageRGBFilter(0.9067796f, 1.0f - (0.2f * 0.353107345f), 1.0f));
		// Gamma runs last, so it reshapes tones after the channel scaling above.
		filters.add(new GPUImageGammaFilter(0.9067796f));
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
