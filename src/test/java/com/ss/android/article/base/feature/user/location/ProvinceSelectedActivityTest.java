package com.ss.android.article.base.feature.user.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ss.android.article.base.feature.user.location.model.Location;
import com.ss.android.article.base.feature.user.location.model.LocationResult;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.mine.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Picking a location: the provinces come from assets/location.json; a province with areas, marked
 * by an arrow, opens the area screen and the chosen area joins it in the result; one without areas
 * answers at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvinceSelectedActivityTest {

    @Before
    public void setUp() {
        // What the application sets at start; tests run on the plain Application until it enters.
        AbsApplication.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void provinceWithAreasAsksForAnAreaAndReturnsBoth() {
        ProvinceSelectedActivity activity = Robolectric.buildActivity(ProvinceSelectedActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        int hebei = indexOf(list, "河北");
        shadowOf(list).populateItems();
        View row = list.getChildAt(hebei - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_arrow).getVisibility());
        row.performClick();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult areaRequest = shadow.getNextStartedActivityForResult();
        assertEquals(AreaSelectedActivity.class.getName(), areaRequest.intent.getComponent().getClassName());
        int shijiazhuang = areaRequest.intent.getStringArrayListExtra(AreaSelectedActivity.INTENT_KEY_AREA_LIST).indexOf("石家庄");
        assertTrue(shijiazhuang >= 0);

        ActivityController<AreaSelectedActivity> area = Robolectric.buildActivity(AreaSelectedActivity.class, areaRequest.intent).setup();
        ListView areaList = (ListView) area.get().findViewById(R.id.listview);
        shadowOf(areaList).populateItems();
        areaList.getChildAt(shijiazhuang).performClick();
        assertTrue(area.get().isFinishing());
        Intent areaResult = shadowOf(area.get()).getResultIntent();

        shadow.receiveResult(areaRequest.intent, Activity.RESULT_OK, areaResult);
        assertTrue(activity.isFinishing());
        LocationResult result = shadow.getResultIntent().getParcelableExtra(ProvinceSelectedActivity.RESULT_KEY_LOCATION);
        assertEquals("河北", result.province);
        assertEquals("石家庄", result.area);
    }

    @Test
    public void provinceWithoutAreasAnswersAtOnce() {
        ProvinceSelectedActivity activity = Robolectric.buildActivity(ProvinceSelectedActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        int beijing = indexOf(list, "北京");
        shadowOf(list).populateItems();
        View row = list.getChildAt(beijing - list.getFirstVisiblePosition());
        assertEquals(View.GONE, row.findViewById(R.id.iv_arrow).getVisibility());
        row.performClick();

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        LocationResult result = shadowOf(activity).getResultIntent().getParcelableExtra(ProvinceSelectedActivity.RESULT_KEY_LOCATION);
        assertEquals("北京", result.province);
        assertNull(result.area);
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Location) list.getAdapter().getItem(i)).province)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
