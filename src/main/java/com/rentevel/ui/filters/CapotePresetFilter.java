/*
 * Assembles a fixed look as a GPUImageFilterGroup, which renders each filter on the previous one's
 * output: a brightness lift, raised saturation and contrast, light sharpening and a final
 * per-channel scale.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class CapotePresetFilter extends PresetFilter {
	public CapotePresetFilter() {
		iconResourceId = R.drawable.icon_filter_capote;
		nameResourceId = R.string.filter_capote;
		
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(5);
		filters.add(new GPUImageBrightnessFilter(0.1468927f));
		// 1.0 + 0.2 × 1.016949153 ≈ 1.203, just above the 1.0 that would leave colours unchanged.
		filters.add(new GPUImageSaturationFilter(1.0f + 0.2f * 1.016949153f));
		filters.add(new GPUImageContrastFilter(1.0f + 0.5f));
		filters.add(new GPUImageSharpenFilter(0.5f * 0.99435028248f));
		// Red stays at 1.0, while green is scaled by 1 − 0.0706 ≈ 0.929 and blue by 0.890.
		filters.add(new GPUImageRGBFilter(1.0f, 1.0f - (0.2f * 0.353107345f), 0.8898305f));
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
