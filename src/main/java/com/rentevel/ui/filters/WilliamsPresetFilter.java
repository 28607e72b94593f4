/*
 * Builds a six-step preset in one GPUImageFilterGroup, run in list order: brightness and exposure
 * lifts, a neutral saturation pass, added contrast, sharpening and a channel scale that lowers red
 * and green.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class WilliamsPresetFilter extends PresetFilter {
	public WilliamsPresetFilter() {
		iconResourceId = R.drawable.icon_filter_williams;
		nameResourceId = R.string.filter_williams;
		
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(6);
		filters.add(new GPUImageBrightnessFilter(0.5f * 0.2f));
		filters.add(new GPUImageExposureFilter(2.0f * 0.2f));
		// 1.0 leaves saturation unchanged, so this step keeps colour as it is.
		filters.add(new GPUImageSaturationFilter(1.0f));
		// Contrast is 1 + 0.5 × 0.372881356 ≈ 1.186, above the neutral 1.0.
		filters.add(new GPUImageContrastFilter(1.0f + (0.5f * 0.372881356f)));
		// Sharpness works out to 0.5 × 0.898305085 + 0.5 ≈ 0.949.
		filters.add(new GPUImageSharpenFilter(0.5f * 0.898305085f + 0.5f));
		filters.add(new GPUImageRGBFilter(0.7711864f, 0.9293785f, 1.0f));
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
