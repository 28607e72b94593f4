/*
 * Chains sharpening, added contrast and exposure, shadow lifting and a red and green reduction
 * into one GPUImageFilterGroup, applied in the order added.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class CollinsPresetFilter extends PresetFilter {
	public CollinsPresetFilter() {
		iconResourceId = R.drawable.icon_filter_collins;
		nameResourceId = R.string.filter_collins;

		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(5);
		filters.add(new GPUImageSharpenFilter(0.5f * 0.858757062f));
		filters.add(new GPUImageContrastFilter(1.0f + (0.5f * 0.666666667f)));
		filters.add(new GPUImageExposureFilter(2.0f * 0.225f));
		// Shadows are raised by about 0.483, while highlights stay at 1.0, the library's neutral
		// value.
		filters.add(new GPUImageHighlightShadowFilter(0.4830509f, 1.0f));
		// Red becomes 0.5 × 0.497175 + 0.5 ≈ 0.749 and green 0.75, so both are dimmed while blue
		// is kept at full strength.
		filters.add(new GPUImageRGBFilter(0.5f * 0.497175141f + 0.5f, 0.5f * 0.5f + 0.5f, 1.0f));
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
