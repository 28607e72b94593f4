/*
 * Checks both filter pagers without rendering: the preset adapter lists ten named presets, and the
 * manual adapter lists four adjustments backed by a GPUImage filter group in the same order. Pages
 * are built with instantiateItem in a plain FrameLayout, and their name text is read back. The
 * second test instantiates two preset pages, clicks one of them twice, and checks that the
 * selection mark moved and the listener fired only once.
 */
package com.rentevel.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentevel.R;
import com.rentevel.ui.filters.PresetFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

/** The filter pagers list their filters in order; tapping a preset moves the selection. Nothing is rendered. */
@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pagesShowPresetAndManualFiltersInOrder() {
        // Presets are expected in this exact order, with position 0 as the original and position 5
        // the one the second test selects.
        FilterAdapter presets = new FilterAdapter(context);
        int[] presetNames = {R.string.filter_original, R.string.filter_marshall, R.string.filter_fleming,
                R.string.filter_flanagan, R.string.filter_capote, R.string.filter_coen, R.string.filter_collins,
                R.string.filter_jessel, R.string.filter_williams, R.string.filter_drake};
        assertEquals(presetNames.length, presets.getCount());
        FrameLayout container = new FrameLayout(context);
        for (int i = 0; i < presetNames.length; i++) {
            assertEquals(presetNames[i], presets.getFilter(i).getNameResourceId());
            // A preset page is a layout whose filter_name view shows the preset's name.
            View page = (View) presets.instantiateItem(container, i);
            assertEquals(context.getString(presetNames[i]),
                    ((TextView) page.findViewById(R.id.filter_name)).getText().toString());
        }

        ManualFilterAdapter manual = new ManualFilterAdapter(context);
        int[] manualNames = {R.string.filter_exposure, R.string.filter_contrast, R.string.filter_saturation,
                R.string.filter_shadow};
        assertEquals(manualNames.length, manual.getCount());
        for (int i = 0; i < manualNames.length; i++) {
            assertEquals(manualNames[i], manual.getFilter(i).getNameResourceId());
            // A manual page is itself a TextView, so its text is read directly.
            TextView page = (TextView) manual.instantiateItem(container, i);
            assertEquals(context.getString(manualNames[i]), page.getText().toString());
        }
        // The filter group holds one GPUImage filter per manual page, in page order: exposure,
        // contrast, saturation, then highlight/shadow.
        List<GPUImageFilter> chain = manual.getGpuImageFilterGroup().getFilters();
        assertEquals(GPUImageExposureFilter.class, chain.get(0).getClass());
        assertEquals(GPUImageContrastFilter.class, chain.get(1).getClass());
        assertEquals(GPUImageSaturationFilter.class, chain.get(2).getClass());
        assertEquals(GPUImageHighlightShadowFilter.class, chain.get(3).getClass());
    }

    @Test
    public void tappingAPresetMovesTheMarkAndTellsTheListenerOnce() {
        FilterAdapter adapter = new FilterAdapter(context);
        final List<PresetFilter> selected = new ArrayList<PresetFilter>();
        adapter.setOnFilterSelectedListener(new FilterAdapter.OnFilterSelectedListener() {
            @Override public void onFilterSelected(PresetFilter filter) {
                selected.add(filter);
            }
        });
        FrameLayout container = new FrameLayout(context);
        View original = (View) adapter.instantiateItem(container, 0);
        View coen = (View) adapter.instantiateItem(container, 5);
        // Before any tap, position 0 carries the selection mark.
        assertEquals(View.VISIBLE, original.findViewById(R.id.selected_image).getVisibility());

        coen.performClick();
        // The second click lands on a preset that is already selected, so it must not notify the
        // listener again.
        coen.performClick();

        assertEquals(1, selected.size());
        assertSame(adapter.getFilter(5), selected.get(0));
        assertSame(adapter.getFilter(5), adapter.getSelectedFilter());
        assertEquals(5, adapter.getSelectedPosition());
        // Selecting position 5 hides the mark on position 0 and shows it on the tapped page.
        assertEquals(View.GONE, original.findViewById(R.id.selected_image).getVisibility());
        assertEquals(View.VISIBLE, coen.findViewById(R.id.selected_image).getVisibility());
    }
}
