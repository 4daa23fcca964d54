/*
 * A RelativeLayout that holds a text button and a progress bar and shows the follow state of one
 * EntryItem. bind stores the item and draws it. tryRefresh and tryRefreshByUserId redraw only when
 * an outside notice matches the item's id or its user id. A click logs an event, asks SpipeUserMgr
 * to follow or unfollow, and switches to loading. The outcome returns through tryRefreshByUserId,
 * which may flip the stored flag, writes it to the database on a background thread and has
 * SubscribeManager check the status. setSubscribed is the one place that draws the button.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.account.app.social.SpipeUserMgr;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.db.DBHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.presenter.SubscribeManager;
import com.ss.android.article.common.ConcernTypeConfig;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.theme.ThemeR;

/**
 * 订阅按钮
 */
public class SubscribeButton extends RelativeLayout implements View.OnClickListener {
    private TextView mBtn;
    private ProgressBar mProgress;

    private EntryItem mChannel;
    private Rect mTouchRect = new Rect();

    /**
     * This flag is read once at construction. The follow/followed labels are used only when it is
     * set and AppData also enables the concern architecture.
     */
    private boolean mShowFollow = false;

    public SubscribeButton(final Context context) {
        super(context);
        init();
    }

    public SubscribeButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubscribeButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mShowFollow = ConcernTypeConfig.getArchitecture() == 2;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only once the layout is inflated; a button built in code without them
        // leaves mBtn null, and setSubscribed would then throw.
        mBtn = findViewById(R.id.subscribe);
        mProgress = findViewById(R.id.progress);
    }

    public void bind(EntryItem channel) {
        setTag(channel);
        setSubscribed(channel.isSubscribed(), channel.mIsLoading);
        mChannel = channel;
    }

    public void tryRefresh(long channelId) {
        // Only the channel id is compared, and the stored item's current flags are redrawn as they
        // stand.
        if (mChannel != null && mChannel.mId == channelId) {
            setSubscribed(mChannel.isSubscribed(), mChannel.mIsLoading);
        }
    }

    public void tryRefreshByUserId(long userId, int code) {
        if (mChannel == null) {
            return;
        }

        if (mChannel.getUserId() == userId) {
            // Only these result codes flip the flag. Any other code keeps it and just redraws.
            if (code == 0 || code == 1009) {
                mChannel.setSubscribed(!mChannel.isSubscribed());
            }
            setSubscribed(mChannel.isSubscribed(), mChannel.mIsLoading);
            // The item and its flag are captured in finals, so the background write uses the
            // values from this call even if bind replaces mChannel meanwhile.
            final EntryItem channel = mChannel;
            final boolean subscribed = channel.isSubscribed();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DBHelper.getInstance(getContext()).updateEntrySubscribe(channel, subscribed);
                    } catch (Exception e) {
                    }
                }
            }).start();
            SubscribeManager.instance().checkSubscribeStatus(mChannel);
        }
    }

    public void tryRefreshTheme(Resources resources, boolean isNight) {
        // ThemeR chooses the day or night resource id; this needs mBtn, so it must run after
        // inflation.
        mBtn.setBackgroundResource(ThemeR.getId(R.drawable.subscribe_btn_bg, isNight));
        mBtn.setTextColor(resources.getColorStateList(ThemeR.getId(
                R.color.subscribe_btn_text, isNight)));
    }

    @Override
    public void onClick(View view) {
        if(mChannel == null) {
            return;
        }
        // isSubscribed is the target state here. For a subscribed item it is false, so the event
        // tag is "unsubscribe" and followUser gets false.
        boolean isSubscribed = !mChannel.isSubscribed();
        String tag = isSubscribed ? "subscribe" : "unsubscribe";
        MobClickCombiner.onEvent(getContext(), "subscription", tag, mChannel.mId, 0L);
        BaseUser baseUser = new BaseUser(mChannel.getUserId());
        baseUser.mNewSource = "39";
        SpipeUserMgr.getInstance(getContext()).followUser(baseUser, isSubscribed, null);
        // This passes the current state with loading set to true, which shows the spinner and
        // drops the click listener until a refresh redraws the button.
        setSubscribed(!isSubscribed, true);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            mTouchRect.left = l;
            // The touch area is the laid-out bounds widened by 100 px to the right and bottom,
            // with the top fixed at 0. Installing it replaces any TouchDelegate the parent already
            // had.
            mTouchRect.right = r + 100;
            mTouchRect.top = 0;
            mTouchRect.bottom = b + 100;
            TouchDelegate touchDelegate = new TouchDelegate(mTouchRect, this);
            if (View.class.isInstance(getParent()))
                ((View) getParent()).setTouchDelegate(touchDelegate);
        }
    }

    private void setSubscribed(boolean isSubscribed, boolean isLoading) {
        if (isLoading) {
            mBtn.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            // Removing the listener during loading blocks repeated follow requests until the
            // result arrives.
            setOnClickListener(null);
        } else {
            setOnClickListener(this);
            if (isSubscribed) {
                if(AppData.inst().showConcernArchitecture() && mShowFollow) {
                    mBtn.setText(R.string.label_entry_followed);
                } else {
                    mBtn.setText(R.string.label_entry_unsubscribe);
                }
                mBtn.setSelected(true);
            } else {
                if(AppData.inst().showConcernArchitecture() && mShowFollow) {
                    mBtn.setText(R.string.label_entry_follow);
                } else {
                    mBtn.setText(R.string.label_entry_subscribe);
                }
                mBtn.setSelected(false);
            }
            mBtn.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
        }
    }
}
