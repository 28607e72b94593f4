/*
 * Builds a black-and-white preset that raises exposure, removes saturation entirely, eases
 * contrast slightly and sharpens, all run in list order through one GPUImageFilterGroup.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class CoenPresetFilter extends PresetFilter {
	public CoenPresetFilter() {
		iconResourceId = R.drawable.icon_filter_coen;
		nameResourceId = R.string.filter_coen;
		
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(4);
		filters.add(new GPUImageExposureFilter(2.0f * 0.2f));
		// 1.0 − 1.0 gives 0, which strips all colour, so every later step works on a grey image.
		filters.add(new GPUImageSaturationFilter(1.0f - 1.0f));
		// 1 − 0.2 × 0.084745763 ≈ 0.983, a slight drop below the neutral contrast of 1.0.
		filters.add(new GPUImageContrastFilter(1.0f - (0.2f * 0.084745763f)));
		filters.add(new GPUImageSharpenFilter(0.9943504f));
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
