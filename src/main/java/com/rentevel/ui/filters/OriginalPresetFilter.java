/*
 * Supplies the unmodified preset: its group holds one plain GPUImageFilter, which passes the image
 * through unchanged, so callers can treat "no effect" like any other PresetFilter.
 */
package com.rentevel.ui.filters;

import com.rentevel.R;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class OriginalPresetFilter extends PresetFilter {
	public OriginalPresetFilter() {
		iconResourceId = R.drawable.icon_filter_original;
		nameResourceId = R.string.filter_original;
		
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(1);
		filters.add(new GPUImageFilter());
		gpuImageFilterGroup = new GPUImageFilterGroup(filters);
	}
}
