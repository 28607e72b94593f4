/*
 * Creates a lighter, more colourful preset by raising exposure, boosting saturation to about 1.41
 * and sharpening, chained in that order inside one GPUImageFilterGroup.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

public class JesselPresetFilter extends PresetFilter {
	public JesselPresetFilter() {
		iconResourceId = R.drawable.icon_filter_jessel;
		nameResourceId = R.string.filter_jessel;
		
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(3);
		filters.add(new GPUImageExposureFilter(0.2259884f));
		filters.add(new GPUImageSaturationFilter(1.40678f));
		// 0.5 × 0.813559322 ≈ 0.407; a sharpness of 0 would leave edges as they are.
		filters.add(new GPUImageSharpenFilter(0.5f * 0.813559322f));
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
