/*
 * Shows the more-games list in a RecyclerView, one row per MoreGameItem with its icon, name and
 * description, styled with MGDialogUIUtil colors. onCreateViewHolder inflates and colors each row
 * and gives it one shared click listener. onBindViewHolder stores the row's position as a view
 * tag, sets edge margins and padding, and loads the icon. On a tap the listener reads that tag
 * back and checks it against mValues. It then asks MoreGameManager's dialog helper to open the
 * game and sends an "mp_jump_icon_click" event, while a tap it cannot resolve is reported to
 * mReporter with code 1.
 */
package com.tt.miniapp.game.more.v1.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdp.AppLaunchHelper;
import com.bytedance.bdp.EventBuilder;
import com.bytedance.bdp.MoreGameItem;
import com.bytedance.bdp.MoreGamesEventReporter;
import lib.core.common.style.ScaleUtils;
import com.ss.android.article.calendar.R;
import com.tt.essential.LoaderOptions;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.component.nativeview.game.RoundedImageView;
import com.tt.miniapp.game.more.MoreGameManager;
import com.tt.miniapphost.AppBrandLogger;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.EventParamsUtil;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.host.HostDependManager;
import com.tt.miniapphost.util.ProcessUtil;
import com.tt.miniapphost.util.ResourceUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MGDialogAdapter extends RecyclerView.Adapter<MGDialogAdapter.MoreGameHolder> {
    public static final String TAG = "_MG_Adapter";
    /**
     * setValues swaps null or empty input for Collections.emptyList(), which is immutable; a
     * non-empty list is kept by reference, so later changes to it show up on the next bind.
     */
    public List<MoreGameItem> mValues;
    /**
     * Starts as 12 dp and is turned into pixels in place by the constructor, e.g. 12 dp at density
     * 3 becomes 36 px.
     */
    public int ITEM_PADDING_H = 12;
    /**
     * mTopGap becomes the top margin of the first row only and mBottomGap the bottom margin of the
     * last row; mItemGap is split as half padding above and below every row, so two neighbouring
     * rows are one full mItemGap apart.
     */
    public int mTopGap;
    public int mItemGap;
    public int mBottomGap;
    /** The dialog's reporter and caller (MGListDialog.setEventReporter): a click is reported to them. */
    public MoreGamesEventReporter mReporter;
    /**
     * Passed unchanged to reportClickMoreGamesListItem; it stays null unless a caller assigns it.
     */
    public String mFrom;

    public MGDialogAdapter(List<MoreGameItem> values, int topGap, int gap, int bottomGap) {
        mTopGap = topGap;
        mItemGap = gap;
        mBottomGap = bottomGap;
        setValues(values);
        // The dp conversion uses AppbrandContext's application context, so that context must be
        // ready before an adapter is built; the three gaps are stored as given, with no
        // conversion.
        ITEM_PADDING_H = (int) ResourceUtils.dip2Px(AppbrandContext.getInst().getApplicationContext(),
                ITEM_PADDING_H);
    }

    public String getItemAppId(int position) {
        // Any position outside the list gives "", e.g. position 3 or -1 with three items.
        if (position >= 0 && mValues != null && position < mValues.size()) {
            return mValues.get(position).appInfo.appId;
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return mValues == null ? 0 : mValues.size();
    }

    public void setValues(List<MoreGameItem> values) {
        if (values == null || values.isEmpty()) {
            mValues = Collections.emptyList();
        } else {
            this.mValues = values;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MoreGameHolder holder, int position) {
        // A null item or appInfo returns before anything is set, so the holder keeps whatever tag,
        // texts and icon it last had.
        final MoreGameItem data = mValues.get(position);
        if (data == null || data.appInfo == null) {
            return;
        }
        // The shared click listener has no adapter position, so the bound position is stored on
        // the row view and read back in onClick.
        holder.itemView.setTag(KEY_POS_INDEX, position);
        // Holders are recycled, so non-edge rows must reset their margins to 0; otherwise a row
        // once bound at position 0 would keep mTopGap wherever it is reused.
        if (position == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = mTopGap;
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin = 0;
        }

        if (position == getItemCount() - 1) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = mBottomGap;
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = 0;
        }

        holder.itemView.setPadding(ITEM_PADDING_H, mItemGap / 2, ITEM_PADDING_H, mItemGap / 2);
        // load icon.
        if (TextUtils.isEmpty(data.appInfo.icon)) {
            holder.mIcon.setImageDrawable(MGDialogUIUtil.getIconDefault());
        } else {
            try {
                // The default icon acts as the placeholder while loading; a RuntimeException from
                // the host loader is only logged, so binding still goes on to set the texts.
                HostDependManager.getInst()
                        .loadImage(holder.itemView.getContext(),
                                new LoaderOptions(data.appInfo.icon)
                                        .placeholder(MGDialogUIUtil.getIconDefault()).into(holder.mIcon));
            } catch (RuntimeException e) {
                AppBrandLogger.e(TAG, "onBindViewHolder: load image failed", e);
            }
        }

        // String.valueOf shows a null name as the text "null" instead of throwing.
        holder.mTitle.setText(String.valueOf(data.appInfo.appName));
        holder.mDesc.setText(data.desc);
    }

    /**
     * Only the error paths in onClick call this, always with code 1; nothing is sent when no
     * reporter is set.
     */
    private void notifyUserAction(int errCode, String errMsg) {
        if (mReporter != null) {
            mReporter.reportClickMoreGamesListItem(errCode, errMsg, mFrom);
        }
    }

    public static class MoreGameHolder extends RecyclerView.ViewHolder {

        public RoundedImageView mIcon;
        public TextView mTitle;
        public TextView mDesc;

        public MoreGameHolder(View view, View.OnClickListener onClickListener) {
            super(view);
            mIcon = view.findViewById(R.id.microapp_m_item_icon);
            // The corner radius is the icon height times the scale ratio, e.g. height 120 px with
            // ratio 0.2 gives 24 px; a ratio of exactly 0.5 draws an oval instead, which is a
            // circle for a square icon.
            final int iconHeight = mIcon.getLayoutParams().height;
            final int iconRadius = (int) (iconHeight * ScaleUtils.getInst().getIconRadiusRatio());
            if (ScaleUtils.getInst().getIconRadiusRatio() == 0.5) {
                mIcon.setOval(true);
            } else {
                mIcon.setCornerRadius(iconRadius);
            }
            mIcon.setBorderWidth(ResourceUtils
                    .dip2Px(mIcon.getContext(), 1f));
            mIcon.setBorderColor(MGDialogUIUtil.getIconBorderColor());

            mTitle = view.findViewById(R.id.microapp_m_item_title);
            mDesc = view.findViewById(R.id.microapp_m_item_desc);
            view.setOnClickListener(onClickListener);
        }
    }

    @NonNull
    @Override
    public MoreGameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the view RecyclerView layout
        // params, which extend MarginLayoutParams, so the margin casts in onBindViewHolder hold.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.microapp_m_dialog_more_game_item, parent, false);
        // Background and text colors are set once per created view, not on every bind.
        view.setBackground(MGDialogUIUtil.getItemBg());
        ((TextView) view.findViewById(R.id.microapp_m_item_title)).setTextColor(MGDialogUIUtil.getItemTitleColor());
        ((TextView) view.findViewById(R.id.microapp_m_item_desc)).setTextColor(MGDialogUIUtil.getItemDescColor());
        return new MoreGameHolder(view, mOnClickListener);
    }

    /**
     * View.setTag(int, Object) needs a resource id as key; this same id is used to write the tag
     * in onBindViewHolder and read it in onClick.
     */
    public static final int KEY_POS_INDEX = R.id.microapp_m_item_title; // 随便取一个id作为下标索引key
    public View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns early without reporting when AppLaunchHelper.shouldThrottle() blocks the tap.
            if (AppLaunchHelper.shouldThrottle()) {
                return;
            }
            Object tag = v.getTag(KEY_POS_INDEX);
            // A row that was never fully bound has no Integer tag and ends here.
            if (mValues == null || !(tag instanceof Integer)) {
                notifyUserAction(1, "no appInfo");
                return;
            }
            final int pos = (Integer) tag;
            AppBrandLogger.log(TAG, "onItemClick: " + pos);
            // Guards against a stored position that no longer fits the list, e.g. the tag says 4
            // after the list has shrunk to three items.
            if (pos < 0 || pos >= mValues.size()) {
                notifyUserAction(1, "no appInfo");
                return;
            }
            final MoreGameItem data = mValues.get(pos);
            final AppInfoEntity appInfoEntity = data.appInfo;
            if (appInfoEntity == null) {
                notifyUserAction(1, "no appInfo");
                return;
            }
            // The jump is asked for before the event is built, and mReporter goes along to
            // jump2Game; this listener reports nothing itself on this path.
            MoreGameManager.inst().getDialogHelper().jump2Game(appInfoEntity, false, mReporter);
            // 打点
            String destAppId = appInfoEntity.appId;
            // The current app's info is only read in the miniapp process; elsewhere null goes to
            // both the common params and the EventBuilder.
            AppInfoEntity currentAppInfo = ProcessUtil.isMiniappProcess()
                    ? AppbrandApplicationImpl.getInst().getAppInfo() : null;
            JSONObject params = EventParamsUtil.appendCommonParams(new JSONObject(), currentAppInfo);
            // dest_mp_id is left out when the target has no appId; a JSONException is only logged
            // with its stack, and the event is still sent.
            if (destAppId != null) {
                try {
                    params.put("dest_mp_id", destAppId);
                } catch (JSONException e) {
                    AppBrandLogger.stacktrace(5, "tma_Event", e.getStackTrace());
                }
            }
            if (!TextUtils.isEmpty("mp_jump_icon_click")) {
                new EventBuilder("mp_jump_icon_click", currentAppInfo).addParams(params).send();
            }
        }
    };

}
