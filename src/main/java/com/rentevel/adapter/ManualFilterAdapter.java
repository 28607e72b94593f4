/*
 * Provides a full-width pager of four manual adjustments (exposure, contrast, saturation and
 * shadow), each page being a text label with the filter's name. Labels are inflated once in the
 * constructor and reattached by position. getGpuImageFilterGroup combines the GPU filter of every
 * manual filter into one group in list order, so all four adjustments apply together whichever
 * page is showing.
 */
package com.rentevel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentevel.R;
import com.rentevel.ui.filters.ContrastManualFilter;
import com.rentevel.ui.filters.ExposureManualFilter;
import com.rentevel.ui.filters.ManualFilter;
import com.rentevel.ui.filters.SaturationManualFilter;
import com.rentevel.ui.filters.ShadowManualFilter;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class ManualFilterAdapter extends PagerAdapter {

	private List<ManualFilter> filters;
	private List<View> views;

	public ManualFilterAdapter(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		filters = new ArrayList<ManualFilter>(4);
		filters.add(new ExposureManualFilter());
		filters.add(new ContrastManualFilter());
		filters.add(new SaturationManualFilter());
		filters.add(new ShadowManualFilter());

		views = new ArrayList<View>(filters.size());
		for (ManualFilter filter : filters) {
			// The root of the manual_filter layout is cast to TextView, so that layout's root must
			// itself be a TextView.
			TextView textView = (TextView) layoutInflater.inflate(R.layout.manual_filter, null, false);
			textView.setText(filter.getNameResourceId());
			views.add(textView);
		}
	}

	public ManualFilter getFilter(int position) {
		return filters.get(position);
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public float getPageWidth(int position) {
 		// One label fills the whole pager, so only one adjustment name shows at a time.
 		return 1f;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public GPUImageFilterGroup getGpuImageFilterGroup() {
		// Builds a new group on each call from the GPU filter each ManualFilter returns at that
		// moment, in the fixed exposure-to-shadow order.
		List<GPUImageFilter> gpuImageFilters = new ArrayList<GPUImageFilter>(filters.size());
		for (ManualFilter filter : filters) {
			gpuImageFilters.add(filter.getGpuImageFilter());
		}
		return new GPUImageFilterGroup(gpuImageFilters);
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made by callers affect the adapter.
	 */
	public List<ManualFilter> getFilters() {
		return filters;
	}
}
