/*
 * Supplies a pager strip of ten preset image filters, each shown as a small tile with an icon, a
 * name and a selection marker. The constructor builds every filter and its tile once.
 * instantiateItem and destroyItem only attach and detach those cached views, so a position always
 * gets the same View object. Taps arrive in onClick, which moves the marker, records the selected
 * filter and position, and notifies the listener set through setOnFilterSelectedListener.
 */
package com.rentevel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.rentevel.R;
import com.rentevel.ui.filters.CapotePresetFilter;
import com.rentevel.ui.filters.CoenPresetFilter;
import com.rentevel.ui.filters.CollinsPresetFilter;
import com.rentevel.ui.filters.DrakePresetFilter;
import com.rentevel.ui.filters.FlanaganPresetFilter;
import com.rentevel.ui.filters.FlemingPresetFilter;
import com.rentevel.ui.filters.JesselPresetFilter;
import com.rentevel.ui.filters.MarshallPresetFilter;
import com.rentevel.ui.filters.OriginalPresetFilter;
import com.rentevel.ui.filters.PresetFilter;
import com.rentevel.ui.filters.WilliamsPresetFilter;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends PagerAdapter implements View.OnClickListener {

	private List<PresetFilter> filters;
	/**
	 * One inflated tile per filter, in the same order as filters, so a single position indexes
	 * both lists.
	 */
	private List<View> views;

	private OnFilterSelectedListener onFilterSelectedListener;
	/**
	 * Holder of the tile currently showing its marker. onClick dereferences it, so it must be set
	 * in the constructor before any tap arrives.
	 */
	private PresetFilterViewHolder selectedView;
	private PresetFilter selectedFilter;
	/**
	 * Never assigned until the first change, so it starts at 0. That matches the initially marked
	 * tile only because OriginalPresetFilter is added first.
	 */
	private int selectedPosition;

	public FilterAdapter(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		filters = new ArrayList<PresetFilter>(10);
		filters.add(new OriginalPresetFilter());
		filters.add(new MarshallPresetFilter());
		filters.add(new FlemingPresetFilter());
		filters.add(new FlanaganPresetFilter());
		filters.add(new CapotePresetFilter());
		filters.add(new CoenPresetFilter());
		filters.add(new CollinsPresetFilter());
		filters.add(new JesselPresetFilter());
		filters.add(new WilliamsPresetFilter());
		filters.add(new DrakePresetFilter());

		views = new ArrayList<View>(filters.size());
		for (PresetFilter filter : filters) {
			// Inflated without a parent so the view can be added to the pager container later, in
			// instantiateItem.
			View view = layoutInflater.inflate(R.layout.filter, null, false);
			PresetFilterViewHolder presetFilterViewHolder = new PresetFilterViewHolder(view, filter);
			view.setTag(presetFilterViewHolder);
			view.setOnClickListener(this);
			presetFilterViewHolder.filterImageView.setImageResource(filter.getIconResourceId());
			// The initial selection is chosen by icon resource rather than by filter type, so only
			// the tile using the original icon starts marked.
			if (filter.getIconResourceId() == R.drawable.icon_filter_original) {
				presetFilterViewHolder.selectedImageView.setVisibility(View.VISIBLE);
				selectedFilter = filter;
				selectedView = presetFilterViewHolder;
			}
			presetFilterViewHolder.labelTextView.setText(filter.getNameResourceId());
			views.add(view);
		}
	}

	public void setOnFilterSelectedListener(OnFilterSelectedListener onFilterSelectedListener) {
		this.onFilterSelectedListener = onFilterSelectedListener;
	}

	public PresetFilter getFilter(int position) {
		return filters.get(position);
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public float getPageWidth(int position) {
		// Each page takes a fifth of the pager width, so five of the ten tiles are visible at
		// once.
		return 0.2f;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Returns the cached view rather than inflating a new one. isViewFromObject relies on the
		// returned key being that view itself.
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

	// region View.OnClickListener implementation
	@Override
	public void onClick(View view) {
		// While no listener is set, taps are ignored entirely, including the marker update.
		if (onFilterSelectedListener != null) {
			PresetFilterViewHolder presetFilterViewHolder = (PresetFilterViewHolder) view.getTag();
			// Tapping the tile that is already selected does nothing, so the listener fires only
			// on a change.
			if (presetFilterViewHolder.filter != selectedFilter) {
				selectedView.selectedImageView.setVisibility(View.GONE);
				selectedView = presetFilterViewHolder;
				selectedView.selectedImageView.setVisibility(View.VISIBLE);

				selectedFilter = presetFilterViewHolder.filter;
				// Looks the position up in filters, which follow tile order, so tapping the fourth
				// tile gives 3.
				selectedPosition = filters.indexOf(presetFilterViewHolder.filter);

				onFilterSelectedListener.onFilterSelected(presetFilterViewHolder.filter);
			}
		}
	}
	// endregion

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public PresetFilter getSelectedFilter() {
		return selectedFilter;
	}

	public static interface OnFilterSelectedListener {

		public void onFilterSelected(PresetFilter filter);
	}

	public static class PresetFilterViewHolder {

		public PresetFilter filter;

		@InjectView(R.id.filter_image)
		public ImageView filterImageView;

		@InjectView(R.id.selected_image)
		public ImageView selectedImageView;

		@InjectView(R.id.filter_name)
		public TextView labelTextView;

		/**
		 * Injects the three annotated views from rootView. The holder's view fields are usable
		 * only after this call.
		 */
		public PresetFilterViewHolder(View rootView, PresetFilter filter) {
			ButterKnife.inject(this, rootView);
			this.filter = filter;
		}
	}
}
