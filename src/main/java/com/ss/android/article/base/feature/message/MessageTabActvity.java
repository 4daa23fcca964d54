/*
 * Hosts a three-page message screen for replies, diggs and notifications. Each page is an
 * UpdateMessageFragment built with its own arguments and shown in a ViewPager. init reads the
 * intent extras, builds the pages and the three MessageTabIndicator views, and wires them both
 * ways. A tapped indicator moves the pager using the index stored in its tag, and a page change
 * clears that indicator's badge and logs whether a badge was showing. The activity registers on
 * the message bus in init and unregisters in onDestroy, so ClearTipEvent posts reach it only in
 * between.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.account.AccountExtraHelper;
import com.ss.android.article.base.ui.MessageTabLineView;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.app.FragmentPagerAdapter;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.BaseActivity;

public class MessageTabActvity extends BaseActivity {
    public static final String EVENT_NAME = "message_list";
    /**
     * When PatchProxy.isSupport returns true for a method, accessDispatch handles the call and
     * that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tab tags accepted in the update_message_type extra. reply, digg and notify select pages 0, 1
     * and 2, while default or any other value leaves the pager on page 0.
     */
    public static final String TAB_DEFAULT = "default";
    public static final String TAB_DIGG = "digg";
    public static final String TAB_NOTIFY = "notify";
    public static final String TAB_REPLY = "reply";
    public static final String UPDATE_MESSAGE_FROM_MINE = "from_mine";
    public static final String UPDATE_MESSAGE_TYPE = "update_message_type";
    private View mDivideLine;
    /**
     * Parallel arrays indexed by page: 0 replies, 1 diggs, 2 notifications. The adapter count
     * comes from mFragments.length, and onPageSelected indexes mTabIndicators by page number, so
     * both arrays must keep the same length.
     */
    UpdateMessageFragment[] mFragments = new UpdateMessageFragment[3];
    private boolean mFromMine = false;
    MessageTabIndicator[] mTabIndicators = new MessageTabIndicator[3];
    private MessageTabLineView mTabLine;
    /**
     * One listener is shared by all three indicators; makeTabIndicator stores each indicator's
     * index in its tag.
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39230, new Class[]{View.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39230, new Class[]{View.class}, void.class);
                return;
            }
            // the tab's tag holds its page index
            Object tag = view.getTag();
            // A missing or non-Integer tag gives -1 and is ignored. A tap on the tab already shown
            // is ignored too, so neither case changes the page or fires an event.
            int intValue = tag instanceof Integer ? ((Integer) tag).intValue() : -1;
            if (intValue != -1 && intValue != MessageTabActvity.this.mViewPager.getCurrentItem()) {
                MessageTabActvity.this.mViewPager.setCurrentItem(intValue, true);
            }
        }
    };
    private String mToTabTag = "";
    ViewPager mViewPager;

    /**
     * Starts the screen with the intent from contructIntent. For example, true and "digg" open the
     * digg page, and every page's arguments carry from_mine true.
     */
    public static void startActivity(Context context, boolean z, String str) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(z ? (byte) 1 : (byte) 0), str}, null, changeQuickRedirect, true, 39220, new Class[]{Context.class, boolean.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(z ? (byte) 1 : (byte) 0), str}, null, changeQuickRedirect, true, 39220, new Class[]{Context.class, boolean.class, String.class}, void.class);
            return;
        }
        context.startActivity(contructIntent(context, z, str));
    }

    @Override
    public int getLayout() {
        return R.layout.message_tab_layout;
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.dihuise1;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.yejiandise1;
    }

    /**
     * Builds the launch intent with the boolean under "from_mine" and the string as the tab tag. A
     * null string is stored as is, and init later treats it like "default".
     */
    public static Intent contructIntent(Context context, boolean z, String str) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(z ? (byte) 1 : (byte) 0), str}, null, changeQuickRedirect, true, 39221, new Class[]{Context.class, boolean.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, new Byte(z ? (byte) 1 : (byte) 0), str}, null, changeQuickRedirect, true, 39221, new Class[]{Context.class, boolean.class, String.class}, Intent.class);
        }
        Intent intent = new Intent(context, MessageTabActvity.class);
        intent.putExtra("from_mine", z);
        intent.putExtra(UPDATE_MESSAGE_TYPE, str);
        return intent;
    }

    /**
     * Bus event asking for one page's badge to be cleared; tabIndex uses the pager's 0 to 2
     * numbering.
     */
    public static class ClearTipEvent {
        public int tabIndex;

        public ClearTipEvent(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39222, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39222, new Class[0], void.class);
            return;
        }
        super.init();
        // Paired with BusProvider.unregister in onDestroy.
        BusProvider.register(this);
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and the empty check below
            // turns that into "default".
            this.mFromMine = intent.getBooleanExtra("from_mine", false);
            this.mToTabTag = intent.getStringExtra(UPDATE_MESSAGE_TYPE);
        }
        if (StringUtils.isEmpty(this.mToTabTag)) {
            this.mToTabTag = "default";
        }
        UpdateMessageFragment[] fragments = this.mFragments;
        // The first two pages share update type 4 and differ only in sub_msg_type. The
        // notification page uses type 5 and has no sub_msg_type. This order must match the
        // indicator order set below.
        fragments[0] = makeFragment(4, "comment", this.mFromMine);
        fragments[1] = makeFragment(4, "digg", this.mFromMine);
        fragments[2] = makeFragment(5, null, this.mFromMine);
        this.mTabLine = (MessageTabLineView) findViewById(R.id.tab_line);
        this.mDivideLine = findViewById(R.id.divide_line);
        this.mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 2 with three pages keeps every page's fragment loaded from any position. For
        // example, on page 0 both pages 1 and 2 stay alive.
        this.mViewPager.setOffscreenPageLimit(2);
        // The adapter never creates fragments: getItem returns the instances built above, so
        // position must stay within 0 to 2.
        this.mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Fragment getItem(int position) {
                return MessageTabActvity.this.mFragments[position];
            }

            @Override
            public int getCount() {
                return MessageTabActvity.this.mFragments.length;
            }
        });
        this.mTabLine.bindViewPager(this.mViewPager);
        // Each indicator gets the same index as its page, so its tag and the pager position agree.
        this.mTabIndicators[0] = (MessageTabIndicator) findViewById(R.id.reply_tab);
        makeTabIndicator(this.mTabIndicators[0], 0, R.string.update_comment);
        this.mTabIndicators[1] = (MessageTabIndicator) findViewById(R.id.digg_tab);
        makeTabIndicator(this.mTabIndicators[1], 1, R.string.update_digg);
        this.mTabIndicators[2] = (MessageTabIndicator) findViewById(R.id.notification_tab);
        makeTabIndicator(this.mTabIndicators[2], 2, R.string.system_notify);
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39231, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 39231, new Class[]{int.class}, void.class);
                    return;
                }
                // swipe-to-close only on the first page, so it does not fight with paging
                MessageTabActvity.this.mSwipeOverlay.setSwipeEnabled(position == 0);
                // Logging happens before the badge is cleared below, so the label reflects the
                // badge the user saw. For example, mTipNumber 3 on page 1 logs
                // display_digg_with_badge. Page 0 logs nothing.
                if (position == 1) {
                    String label = MessageTabActvity.this.mTabIndicators[1].mTipNumber > 0 ? "display_digg_with_badge" : "display_digg_without_badge";
                    MessageTabActvity.this.onEvent(label);
                } else if (position == 2) {
                    String label = MessageTabActvity.this.mTabIndicators[2].mTipNumber > 0 ? "display_notification_with_badge" : "display_notification_without_badge";
                    MessageTabActvity.this.onEvent(label);
                }
                // Selecting any page, page 0 included, resets that page's count to 0 and hides its
                // badge.
                MessageTabActvity.this.mTabIndicators[position].setTipNumber(0);
            }
        });
        // The page listener is already attached here. Moving to page 1 or 2 in this block
        // therefore fires onPageSelected, which clears that page's badge and logs its display
        // event.
        if (!StringUtils.isEmpty(this.mToTabTag)) {
            if (TAB_REPLY.equals(this.mToTabTag)) {
                this.mViewPager.setCurrentItem(0);
            } else if (TAB_DIGG.equals(this.mToTabTag)) {
                this.mViewPager.setCurrentItem(1);
            } else if (TAB_NOTIFY.equals(this.mToTabTag)) {
                this.mViewPager.setCurrentItem(2);
            }
        }
        // A logged-out user is sent to the login screen on top of this one, with the pages already
        // set up behind it.
        if (!SpipeData.instance().isLogin()) {
            SpipeData.instance().gotoLoginActivity(this, AccountExtraHelper.makeExtras("title_default", "other"));
        }
    }

    @Subscriber
    public void onClearTipEvent(ClearTipEvent clearTipEvent) {
        if (PatchProxy.isSupport(new Object[]{clearTipEvent}, this, changeQuickRedirect, false, 39223, new Class[]{ClearTipEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{clearTipEvent}, this, changeQuickRedirect, false, 39223, new Class[]{ClearTipEvent.class}, void.class);
            return;
        }
        // The badge is cleared only when the event names the page now shown. A matching index is
        // always 0 to 2, which keeps the array access in range, and a pager not yet assigned skips
        // the event.
        ViewPager viewPager = this.mViewPager;
        if (viewPager != null && viewPager.getCurrentItem() == clearTipEvent.tabIndex) {
            this.mTabIndicators[clearTipEvent.tabIndex].setTipNumber(0);
        }
    }

    /**
     * Builds one page's arguments: user_id is always 0, update_type is i, from_mine is z, and
     * sub_msg_type is added only when str is non-null.
     */
    private UpdateMessageFragment makeFragment(int i, String str, boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39224, new Class[]{int.class, String.class, boolean.class}, UpdateMessageFragment.class)) {
            return (UpdateMessageFragment) PatchProxy.accessDispatch(new Object[]{new Integer(i), str, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39224, new Class[]{int.class, String.class, boolean.class}, UpdateMessageFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", 0L);
        bundle.putInt("update_type", i);
        bundle.putBoolean("from_mine", z);
        if (str != null) {
            bundle.putString("sub_msg_type", str);
        }
        UpdateMessageFragment updateMessageFragment = new UpdateMessageFragment();
        updateMessageFragment.setArguments(bundle);
        return updateMessageFragment;
    }

    /**
     * Sets the title and stores index as the tag that mTabClickListener reads back.
     */
    private void makeTabIndicator(MessageTabIndicator messageTabIndicator, int index, int titleRes) {
        if (PatchProxy.isSupport(new Object[]{messageTabIndicator, new Integer(index), new Integer(titleRes)}, this, changeQuickRedirect, false, 39225, new Class[]{MessageTabIndicator.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{messageTabIndicator, new Integer(index), new Integer(titleRes)}, this, changeQuickRedirect, false, 39225, new Class[]{MessageTabIndicator.class, int.class, int.class}, void.class);
            return;
        }
        messageTabIndicator.title.setText(getString(titleRes));
        messageTabIndicator.setOnTabClickListener(this.mTabClickListener, index);
    }

    public void onEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 39226, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 39226, new Class[]{String.class}, void.class);
            return;
        }
        // All events from this screen are logged under "message_list", with the given label.
        MobClickCombiner.onEvent(this, EVENT_NAME, label);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39227, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39227, new Class[0], void.class);
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39228, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39228, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        BusProvider.unregister(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39229, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39229, new Class[0], void.class);
            return;
        }
        // isFinishing stops a second back press from acting while the activity is already closing.
        if (!isFinishing()) {
            // when this is the last activity of the task, relaunch the app instead of leaving it
            if (isTaskRoot()) {
                // The launch intent is obtained before finish(); when it is null, the screen
                // simply closes.
                intent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
            } else {
                intent = null;
            }
            finish();
            if (intent != null) {
                startActivity(intent);
            }
        }
    }
}
