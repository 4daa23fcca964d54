package com.ss.android.article.base.feature.user.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.article.base.feature.user.location.model.Location;
import com.ss.android.mine.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The province list of the location picker: an arrow marks provinces that have areas; a tap hands on that province. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceAdapterTest {

    @Test
    public void arrowOnlyForProvincesWithAreasAndTapReportsTheRowsProvince() {
        Context context = RuntimeEnvironment.getApplication();
        Location withAreas = location("Hebei", Arrays.asList("Shijiazhuang", "Tangshan"));
        Location withoutAreas = location("Beijing", Collections.<String>emptyList());
        ProvinceAdapter adapter = new ProvinceAdapter();
        adapter.refreshData(Arrays.asList(withAreas, withoutAreas));
        final List<Location> tapped = new ArrayList<>();
        adapter.setOnProvinceClickListener(new ProvinceAdapter.OnProvinceClickListener() {
            @Override
            public void onItemClick(Location location) {
                tapped.add(location);
            }
        });

        FrameLayout parent = new FrameLayout(context);
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);

        assertEquals(2, adapter.getCount());
        assertEquals("Hebei", ((TextView) first.findViewById(R.id.tv_area)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_arrow).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_arrow).getVisibility());

        second.performClick();
        assertEquals(1, tapped.size());
        assertSame(withoutAreas, tapped.get(0));
    }

    private static Location location(String province, List<String> areas) {
        Location location = new Location();
        location.province = province;
        location.areas = areas;
        return location;
    }
}
