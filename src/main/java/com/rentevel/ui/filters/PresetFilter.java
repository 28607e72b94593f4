/*
 * Base for fixed looks: each subclass constructor fills in the icon, the name and the filter
 * group, and the getters return those fields as set, so every call hands out the same group
 * instance.
 */
package com.rentevel.ui.filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public abstract class PresetFilter {
	protected int iconResourceId;
	protected int nameResourceId;
	protected GPUImageFilterGroup gpuImageFilterGroup;
	
	public int getIconResourceId() {
		return iconResourceId;
	}
	
	public int getNameResourceId() {
		return nameResourceId;
	}
	
	public GPUImageFilterGroup getGpuImageFilterGroup() {
		return gpuImageFilterGroup;
	}
}
