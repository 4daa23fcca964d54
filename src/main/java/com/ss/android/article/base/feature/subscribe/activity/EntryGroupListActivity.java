/*
 * Lists subscription groups in a ListView and shows an EntryListFragment for the selected group.
 * init reads the intent extras, registers weakly with SubscribeManager, hides the content behind a
 * progress bar, asks the manager to sync categories and logs "add_entry". When the manager reports
 * a result of type 2, reset rebuilds the adapter and chooses the checked row. If the page is not
 * active at that time, the refresh waits in mPendingRefresh until onResume. Each change of
 * selection replaces the fragment, and the event labels come from the list_type and from_category
 * extras.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.SubscribeResult;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.newmedia.activity.BaseActivity;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅分组列表页面
 */
public class EntryGroupListActivity extends BaseActivity implements SubscribeManager.SubscribeListener {
    /**
     * Intent extra naming the group to preselect. It is read as a long, and the default of 0 means
     * no preselection.
     */
    public static final String EXTRA_GROUP_ID = "group_id";
    private static final String TAG = "EntryGroupListActivity";
    //整个ListView
    private ListView mGroupListView;
    //拿到加载条
    private View mProgress;
    //拿到内容layout
    private View mContentLayout;
    private List<EntryGroup> mGroupList;
    /**
     * Zero or below turns off the preselection search in reset.
     */
    private long mInitialGroupId;
    /**
     * Group whose entries are shown; it stays null until reset finds a non-empty list.
     */
    EntryGroup mCurrentGroup;

    /**
     * Taken from the "list_type" extra and -1 when absent; getEventLabel maps it to the event
     * label.
     */
    private int listType;
    private String mFromCategoryName;
    /**
     * Parsed from the "gd_ext_json" extra; null when that extra is empty or is not valid JSON.
     */
    private JSONObject extJson;
    /**
     * Set when a type 2 result arrives while the page is inactive; onResume consumes it once.
     */
    private boolean mPendingRefresh;

    @Override
    public void init() {
        super.init();
        // Must run before sendEventWithSrc at the end of init, because the label and extJson come
        // from the extras read here.
        initData();
        mTitleView.setText(getString(R.string.title_add_subscribe_page));
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_subscibe_search, 0);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearchActivity();
            }
        });
        mGroupListView = (ListView) findViewById(R.id.group_list);
        mProgress = findViewById(R.id.progress_bar);
        mContentLayout = findViewById(R.id.content_layout);
        SubscribeManager.tryInit(this);
        SubscribeManager.instance().addWeakListener(this);
        if (getIntent() != null) {
            mInitialGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        }
        // reset runs now on whatever groups the manager already holds; the content is then hidden
        // until a type 2 result shows it.
        reset();
        mContentLayout.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        SubscribeManager.instance().syncCategoryList();
        sendEventWithSrc("add_entry", 0, 0, extJson);
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent!=null){
            // -1 matches no branch in getEventLabel, so an absent extra gives an empty label.
            listType = intent.getIntExtra("list_type",-1);
            mFromCategoryName = intent.getStringExtra("from_category");
            String ext = intent.getStringExtra("gd_ext_json");
            if(!StringUtils.isEmpty(ext)){
                try {
                    extJson = new JSONObject(ext);
                } catch (JSONException e) {
                    Logger.e(TAG,"exception in initData "+e.toString());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reset, so one deferred result causes one refresh.
        if (mPendingRefresh) {
            mPendingRefresh = false;
            mContentLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            reset();
        }
    }

    @Override
    public void onDestroy() {
        SubscribeManager.instance().removeWeakListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFinishing()) {
            return;
        }

        Intent homeIntent = null;
        // Only when no activity lies below this one does backing out open the app's launch intent,
        // so the task does not simply end.
        if (isTaskRoot()) {
            homeIntent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
        }
        finish();
        if (homeIntent != null) {
            startActivity(homeIntent);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.entry_group_list_activity;
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.activity_bg_color;
    }

    @Override
    public int getNightBackgroundRes() {
        return ThemeR.getId(R.color.activity_bg_color, true);
    }

    public void goSearchActivity() {
        onEvent("search");
        Intent intent = new Intent();
        // The target is named by a string, so this class has no compile-time link to it.
        intent.setClassName(this, "com.ss.android.article.base.feature.pgc.PgcSearchActivity");
        startActivity(intent);
    }

    @Override
    public void onSubscribeDataChanged(SubscribeResult result) {
        // Results that arrive while the page is not active are applied in onResume. The listener
        // is held weakly and removed in onDestroy.
        if (!isActive()) {
            // Only type 2 results cause a refresh, both here and in the active branch below; other
            // types are ignored.
            if (result.mType == 2) {
                mPendingRefresh = true;
            }
            return;
        }
        if (result.mType == 2) {
            mContentLayout.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            reset();
        }
    }

    private void reset() {
        //拿到当前选中的item的position
        int checkedPos = mGroupListView.getCheckedItemPosition();
        mGroupList = new ArrayList<>();
        //从SubscribeManager拿到分组列表
        SubscribeManager.instance().getGroupList(mGroupList);
        // An empty list hides the content and leaves the progress bar as the caller set it.
        if (mGroupList == null || mGroupList.size() <= 0) {
            mContentLayout.setVisibility(View.GONE);
        } else {
            //重置listview的adapter
            mGroupListView.setAdapter(new GroupAdapter(mGroupList));
            // Example: row 5 was checked but only 3 groups remain, so the row falls back to 0. If
            // mInitialGroupId is 42 and the group with id 42 sits at index 2, row 2 is chosen
            // instead.
            if (checkedPos == -1 || checkedPos >= mGroupList.size()) {
                checkedPos = 0;
                if(mInitialGroupId > 0){
                    for (int i = 0; i < mGroupList.size(); i++) {
                        EntryGroup group = mGroupList.get(i);
                        if(group.mId == mInitialGroupId){
                            checkedPos = i;
                            break;
                        }
                    }
                }
                mGroupListView.setItemChecked(checkedPos, true);
                mCurrentGroup = mGroupList.get(checkedPos);
            } else {
                // The kept row is matched by position, not by group id, so a reordered list
                // selects whichever group now sits there.
                mGroupListView.setItemChecked(checkedPos, true);
                mCurrentGroup = mGroupList.get(checkedPos);
            }
            // The fragment is rebuilt on every reset, even when the group has not changed.
            resetEntryListFragment();
            // The listener is set again on each reset; it reads the group from the adapter that is
            // current at click time.
            mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EntryGroup newGroup = (EntryGroup)parent.getAdapter().getItem(position);
                    mCurrentGroup = newGroup;
                    resetEntryListFragment();
                    onEvent("change_cat");
                }
            });
        }
    }

    void resetEntryListFragment() {
        if (mCurrentGroup == null) {
            return;
        }
        // Each fragment gets the group id as its argument, and replace drops the previous fragment
        // in the container.
        EntryListFragment f = new EntryListFragment();
        Bundle args = new Bundle();
        args.putLong("group_id", mCurrentGroup.mId);
        f.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.entry_list_container, f)
                .commit();
    }

    /**
     * 发送事件
     */
    public void onEvent(String event){
        MobClickCombiner.onEvent(this, "subscription", event);
    }

    /**
     * 以来源对应的eventLabel发送事件
     */
    public void sendEventWithSrc(String tag,long value,long extValue,JSONObject extJson){
        // The label is worked out before the tag check, but it is only used when a tag is given.
        String category = getEventLabel();
        if(StringUtils.isEmpty(tag)){
            return;
        }
        MobClickCombiner.onEvent(this, tag, category, value, extValue, extJson);
    }

    /**
     * 通过listType,fromCategory设置各种来源的eventLabel
     */
    public String getEventLabel() {
        String categoryName = "";
        if(!StringUtils.isEmpty(categoryName)){
            return categoryName;
        }
        // Example: list type 1 with from_category "news" gives "click_news", "__all__" gives
        // "click_headline", and no category gives "". Types 3, 4 and 2 give fixed labels, and any
        // other type gives "".
        if(listType == 1){
            if("__all__".equals(mFromCategoryName)){
                categoryName =  "click_headline";
            }else if(!StringUtils.isEmpty(mFromCategoryName)){
                categoryName = "click_"+mFromCategoryName;
            }
        }else if(listType == 3){
            categoryName = "click_search";
        }else if(listType == 4){
            categoryName = "click_pgc_list";
        }else if(listType == 2){
            categoryName = "click_favorite";
        }
        return categoryName;
    }

    /**
     * Copies the given collection, so later changes to the activity's list do not reach it. Item
     * ids are simply the row positions.
     */
    private static class GroupAdapter extends BaseAdapter {
        private List<EntryGroup> mGroupList = new ArrayList<>();

        public GroupAdapter(Collection<EntryGroup> groupCollection) {
            mGroupList.addAll(groupCollection);
        }
        @Override
        public int getCount() {
            return mGroupList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated only once; its ViewHolder rides in the view tag so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.entry_group_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.mName = (TextView) convertView.findViewById(R.id.text);
                holder.mContainer = convertView.findViewById(R.id.container);
                holder.mIndicator = (ImageView) convertView.findViewById(R.id.entry_group_indicator);
                convertView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.mName.setText(mGroupList.get(position).mName);
            // The theme is applied on every bind, so recycled rows follow a switch between night
            // and day mode.
            refreshTheme(holder);
            return convertView;
        }


        private void refreshTheme(ViewHolder holder) {
            // ThemeR.getId uses this flag to choose the night or day variant of each resource.
            boolean isNight = AppData.inst().isNightModeToggled();
            holder.mContainer.setBackgroundResource(
                    ThemeR.getId(R.drawable.bg_entry_group_item, isNight));
            Context context = holder.mContainer.getContext();
            holder.mName.setTextColor(context.getResources().getColorStateList(
                    ThemeR.getId(R.color.entry_group_text, isNight)));
            holder.mIndicator.setBackgroundResource(
                    ThemeR.getId(R.drawable.entry_group_list_item_indicator, isNight));
        }

        private static class ViewHolder {
            public TextView mName;
            public View mContainer;
            public ImageView mIndicator;
        }
    }
}
