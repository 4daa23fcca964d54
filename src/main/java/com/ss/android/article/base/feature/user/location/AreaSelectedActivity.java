/*
 * Shows the areas of one province, received as a string list with the province name as title, and
 * returns the tapped area to its caller as an OK result. init builds the adapter and wires the tap
 * listener, then reads the intent extras and loads them. Tapping a row sets the result and
 * finishes. Back from the root of its task finishes and starts the app's launch activity instead.
 */
package com.ss.android.article.base.feature.user.location;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ss.android.common.util.ToolUtils;
import com.ss.android.mine.R;
import com.ss.android.newmedia.activity.BaseActivity;

import java.util.List;

public class AreaSelectedActivity extends BaseActivity {

    /**
     * Keys the caller must use; ProvinceSelectedActivity fills both and reads RESULT_KEY_AREA
     * back.
     */
    public static final String INTENT_KEY_AREA_LIST = "area_list";
    public static final String INTENT_KEY_PROVINCE = "province";

    public static final String RESULT_KEY_AREA = "area";
    private ListView areaList;
    private List<String> areas;

    private AreaAdapter areaAdapter;

    @Override
    public int getLayout() {
        return R.layout.activity_seclect;
    }

    @Override
    public void onBackPressed() {
        if(!isFinishing()){
            // Relaunch the app if this is the last activity in the task
            Intent intent = null;
            // Only when no other activity sits below in the task; otherwise a plain finish returns
            // to the previous screen.
            if (isTaskRoot()) {
                intent = ToolUtils.getLaunchIntentForPackage(AreaSelectedActivity.this,
                        getPackageName());
            }
            finish();
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void init() {
        super.init();
        areaList = (ListView) findViewById(R.id.listview);
        areaAdapter = new AreaAdapter();
        areaAdapter.setOnAreaClickListener(onAreaClickListener);
        areaList.setAdapter(areaAdapter);

        if (getIntent() != null) {
            // If the extra is absent, areas stays null and the adapter shows no rows.
            areas = getIntent().getStringArrayListExtra(INTENT_KEY_AREA_LIST);
            String province = getIntent().getStringExtra(INTENT_KEY_PROVINCE);
            mTitleView.setText(province);
        }
        areaAdapter.refreshData(areas);
    }

    /**
     * Created during construction, before init runs, so it is non-null when handed to the adapter.
     */
    AreaAdapter.OnAreaClickListener onAreaClickListener = new AreaAdapter.OnAreaClickListener() {
        @Override
        public void onItemClick(String area) {
            Intent intent = new Intent();
            // The caller receives the area text under RESULT_KEY_AREA with RESULT_OK; leaving by
            // back sets no result.
            intent.putExtra(RESULT_KEY_AREA, area);
            setResult(Activity.RESULT_OK, intent);
            AreaSelectedActivity.this.finish();
        }
    };
}
