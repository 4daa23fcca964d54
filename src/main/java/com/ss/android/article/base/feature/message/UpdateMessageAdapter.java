/*
 * Binds a list of update-message refs to rows of an AbsListView, choosing layout, image loader and
 * text handling by the integer type fixed at construction: type 4 uses the message layout and the
 * right loader, and every other type uses the notification layout and the left loader. getView
 * inflates or reuses a row and caches its views in a ViewHolder. It then reapplies theme colours
 * and fills the name, role badge, verified mark, avatar, description and time from the item.
 * Clicks on the row, name and avatar area go through the holder to the shared callback with
 * whatever item the holder holds at click time. Lifecycle callbacks resume, pause and stop
 * whichever loader exists, and the recycler callback detaches a scrapped row from its item and
 * avatar.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.TaskInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.image.ImageManager;
import com.ss.android.article.base.feature.update.model.UpdateItemRef;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.article.common.model.UserRole;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.image.loader.ImageLoader;
import com.ss.android.newmedia.app.DateTimeFormat;
import com.ss.android.theme.ThemeR;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * onMovedToScrapHeap only runs if the list registers this adapter as its recycler listener, and
 * the loaders only react to lifecycle changes if a host forwards onResume, onStop and onDestroy.
 */
public class UpdateMessageAdapter extends BaseAdapter implements AbsListView.RecyclerListener, LifeCycleMonitor {

    /**
     * Checked first by each guarded method: when PatchProxy.isSupport reports true for that
     * method's index, the call goes through PatchProxy.accessDispatch and the body below it is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public interface UpdateMessageViewClickListener {
        void onUpdateMessageViewClick(int id, int msgType, UpdateMessageItem item);
    }

    final LayoutInflater mInflater;
    final Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list; an element may be a null ref, which yields a themed but empty row.
     */
    final List<UpdateItemRef<UpdateMessageItem>> mList;
    UpdateMessageViewClickListener mListener;
    /**
     * Only the values 4 and 5 are branched on: 4 picks the message layout, the right loader,
     * like-icon handling and a fixed name colour; 5 enables system-notice naming and URL linking.
     */
    final int mType;
    /**
     * Shared by whichever loader is built, and cancelled in onDestroy.
     */
    final TaskInfo mTaskInfo;
    ImageManager mImageMgr;
    final Resources mResources;
    final SpipeData mSpipe = SpipeData.instance();
    /**
     * Exactly one of the two loaders is created by the constructor, so the lifecycle methods
     * null-check both.
     */
    ImageLoader mLeftLoader;
    ImageLoader mRightLoader;
    DateTimeFormat mTimeFormat;
    final AppData mAppData = AppData.inst();

    public UpdateMessageAdapter(Context context,
            List<UpdateItemRef<UpdateMessageItem>> list, int type, UpdateMessageViewClickListener listener) {
        mContext = context;
        mType = type;

        mList = list;
        mListener = listener;
        mInflater = LayoutInflater.from(mContext);
        mTaskInfo = new TaskInfo();

        mImageMgr = new ImageManager(context);

        mResources = context.getResources();

        // The icon size comes from a different dimension per type, and both width and height are
        // passed the same value so images load square.
        if (mType == 4) {
            final int youxinNotificationIconSize = mResources.getDimensionPixelSize(R.dimen.update_right_image_size);
            mRightLoader = new ImageLoader(mContext, mTaskInfo,
                    8, 8, 1, mImageMgr, youxinNotificationIconSize, youxinNotificationIconSize);
        } else {
            final int notificationIconSize = mResources.getDimensionPixelSize(R.dimen.update_left_image_size);
            mLeftLoader = new ImageLoader(mContext, mTaskInfo,
                    8, 8, 1, mImageMgr, notificationIconSize, notificationIconSize);
        }

        mTimeFormat = new DateTimeFormat(context);
    }

    @Override
    public int getCount() {
        // Row count is the list size, with null refs included.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39236, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39236, new Class[0], Integer.TYPE);
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39237, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 39237, new Class[]{Integer.TYPE}, Object.class);
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the item when the list
        // changes.
        return position;
    }

    public int getLayout() {
        if (mType == 4) {
            return R.layout.update_msg_item;
        }
        return R.layout.update_notification_item;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 39238, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 39238, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        UpdateItemRef<UpdateMessageItem> ref = mList.get(position);
        // A null ref gives a null item; the row is still inflated and themed before the early
        // return below.
        UpdateMessageItem msgItem = ref != null ? ref.item : null;

        View view;
        ViewHolder holder;
        // A new row is built only when there is nothing to reuse; a reused row already carries its
        // holder as its tag.
        if (convertView == null) {
            int layout = getLayout();
            view = mInflater.inflate(layout, parent, false);
            holder = new ViewHolder(mListener);
            // The root view id differs between the two layouts, so it has to match the layout
            // chosen by getLayout.
            if (mType == 4) {
                holder.root = view.findViewById(R.id.msg_item_layout);
            } else {
                holder.root = view.findViewById(R.id.notification_item_layout);
            }
            holder.avatar_layout = view.findViewById(R.id.avatar_layout);
            holder.avatar = (NightModeAsyncImageView) view.findViewById(R.id.avatar);
            holder.mark_v = (ImageView) view.findViewById(R.id.mark_v);
            holder.item_layout = view.findViewById(R.id.item_layout);
            holder.message_name = (TextView) view.findViewById(R.id.message_name);
            holder.message_new = (TextView) view.findViewById(R.id.message_new);
            holder.message_description = (TextView) view.findViewById(R.id.message_description);
            holder.message_time = (TextView) view.findViewById(R.id.message_time);
            holder.divider = view.findViewById(R.id.divider);
            holder.user_role = (TextView) view.findViewById(R.id.user_role);
            // The click listener is attached only if a callback was supplied when this row was
            // inflated.
            if (mListener != null) {
                holder.root.setOnClickListener(holder.mUpdateMessageViewClickListener);
                holder.message_name.setOnClickListener(holder.mUpdateMessageViewClickListener);
                holder.avatar_layout.setOnClickListener(holder.mUpdateMessageViewClickListener);
            }
            view.setTag(holder);
        }  else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Theming runs on every bind, reused rows included, so colours follow the current
        // night-mode setting.
        refreshTheme(holder);

        if (msgItem == null) {
            return view;
        }

        // These holder fields are read by the click listener when a click happens, so each rebind
        // changes what a click on this row reports.
        holder.item = msgItem;
        holder.pos = position;
        holder.messageType = mType;
        // A system notice in type 5 shows a fixed title and icon in place of the sender, and its
        // mark and role badge are hidden.
        if (mType == 5 && isSystemMsg(msgItem)) {
            holder.message_name.setTextColor(mResources.getColor(R.color.ssxinzi4));
            UIUtils.setViewBackgroundWithPadding(holder.message_name, 0);
            holder.message_name.setText(mResources.getString(R.string.update_system_notification));
            holder.mark_v.setVisibility(View.GONE);
            holder.user_role.setVisibility(View.GONE);
            holder.avatar.setImageDrawable(mResources.getDrawable(R.drawable.system_notice_icon));
        } else {
            if (msgItem.user != null && !StringUtils.isEmpty(msgItem.user.name)) {
                holder.message_name.setText(msgItem.user.name);
                holder.message_name.setTextColor(mResources.getColor(R.color.ssxinzi5));
            } else {
                // Clearing the text stops a reused row from showing the previous sender's name.
                holder.message_name.setText("");
            }
            // Hidden first so a reused row only shows the badge when this item has a non-empty
            // role name.
            holder.user_role.setVisibility(View.GONE);
            if (msgItem.user != null && msgItem.user.userRole != null && !StringUtils.isEmpty(msgItem.user.userRole.mRoleName)) {
                final UserRole userRole = msgItem.user.userRole;
                holder.user_role.setVisibility(View.VISIBLE);
                ViewUtils.setUserRole(holder.user_role, userRole);
            }
            final boolean userVerified = (msgItem.user != null && msgItem.user.userVerified);
            if (userVerified) {
                holder.mark_v.setVisibility(View.VISIBLE);
            } else {
                holder.mark_v.setVisibility(View.GONE);
            }

            if (msgItem.user != null && !StringUtils.isEmpty(msgItem.user.avatarUrl)) {
                holder.avatar.setUrl(msgItem.user.avatarUrl);
            }
        }
        holder.message_new.setVisibility(View.GONE);

        // Out-of-range preferences fall back to index 0; for example a preference of 2 gives 19,
        // and 7 is reset to 0, which gives 17.
        int fontSize = mAppData.getFontSizePref();
        if (fontSize < 0 || fontSize > 3) {
            fontSize = 0;
        }
        holder.message_description.setTextSize(DESCRIPTION_FONT_SIZE[fontSize]);

        // In type 4, items whose type is in the like range show only the like icon, with empty
        // text.
        if (mType == 4 && isGoodAll(msgItem)) {//赞的message，特殊处理
            Drawable drawable = mResources.getDrawable(R.drawable.comment_like_icon);
            holder.message_description.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.message_description.setText("");
        } else {
            // Removes any like icon left on a reused row by an earlier like item.
            holder.message_description.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!StringUtils.isEmpty(msgItem.content)) {
                // Only type 5 descriptions are scanned for web links; other types show the content
                // as plain text.
                if (mType == 5) {//系统通知
                    linkifyWebUrl(holder.message_description, msgItem.content);
                } else {
                    holder.message_description.setText(msgItem.content);
                }
            } else {
                holder.message_description.setText("");
            }
        }

        // createTime is multiplied by 1000 before it is formatted; ref is non-null here because
        // msgItem was non-null.
        holder.message_time.setText(mTimeFormat.format(ref.item.createTime * 1000));
        return view;
    }

    /**
     * Indexed by the clamped font-size preference: 0 gives 17, 1 gives 15, 2 gives 19 and 3 gives
     * 21.
     */
    static final int[] DESCRIPTION_FONT_SIZE = {
        17, 15, 19, 21
    };

    /**
     * One link to apply: the half-open character range start to end in the content, and the
     * matched URL text that the span opens.
     */
    static class LinkSpec {
        public int start;
        public int end;
        public String url;
    }

    /**
     * Sets content on the view, turning each web URL that passes the platform URL filter and
     * TTUtils.isHttpUrl into a clickable HttpURLSpan; when no link survives, the view gets plain
     * text.
     */
    public static void linkifyWebUrl(TextView view, String content) {
        if (PatchProxy.isSupport(new Object[]{view, content}, null, changeQuickRedirect, true, 39239, new Class[]{TextView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, content}, null, changeQuickRedirect, true, 39239, new Class[]{TextView.class, String.class}, Void.TYPE);
            return;
        }
        // Content without the substring "http" is set as plain text without running the pattern,
        // so a bare address such as one starting with "www" stays unlinked.
        if (StringUtils.isEmpty(content) || !content.contains("http")) {
            //没有url
            view.setText(content);
            return;
        }

        final ArrayList<LinkSpec> linkSpecs = new ArrayList<LinkSpec>(2);
        final Pattern pattern = Patterns.WEB_URL;
        // This is the match filter that Linkify uses for web URLs, applied here to each pattern
        // match.
        final Linkify.MatchFilter matchFilter = Linkify.sUrlMatchFilter;
        final Matcher m = pattern.matcher(content);
        final int textLength = content.length();
        int prevEnd = 0;
        while (m.find()) {
            final int start = m.start();
            int end = m.end();
            // A match that overlaps the previous one or has an impossible range stops the scan, so
            // the links found up to that point are kept.
            if (start < prevEnd || start >= end || end > textLength) {
                break;
            }
            if (matchFilter.acceptMatch(content, start, end)) {
                final String url = m.group(0);
                if (TTUtils.isHttpUrl(url)) {
                    // The span may absorb a '/' that directly follows the match, but only when
                    // there is no '?' anywhere in the content; for example, a match ending at
                    // index 14 with '/' at 14 ends at 15, while the url keeps the text as matched.
                    end = (end < textLength && content.charAt(end) == '/' && !content.contains("?")) ?
                            end + 1 : end;
                    final LinkSpec linkSpec = new LinkSpec();
                    linkSpec.url = url;
                    linkSpec.start = start;
                    linkSpec.end = end;
                    linkSpecs.add(linkSpec);
                }
            }

            // prevEnd also advances past matches that were rejected, so a later match that starts
            // inside one stops the loop.
            prevEnd = end;
        }

        if (linkSpecs.isEmpty()) {
            //没有url
            view.setText(content);
            return;
        }

        final SpannableString ss = new SpannableString(content);
        for (LinkSpec frag : linkSpecs) {
            // The span range may be one character longer than the url text because of the slash
            // extension above.
            ss.setSpan(new HttpURLSpan(frag.url), frag.start, frag.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(ss);
        // Without LinkMovementMethod the spans would be drawn but taps on them would not be
        // delivered.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reapplies the night or day colours and the verified-mark drawable to every view in the row,
     * and tells the avatar the current night-mode state.
     */
    private void refreshTheme(final ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 39240, new Class[]{ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 39240, new Class[]{ViewHolder.class}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        boolean isNight = mAppData.isNightModeToggled();
        holder.avatar.onNightModeChanged(isNight);
        holder.mark_v.setImageDrawable(mResources.getDrawable(R.drawable.all_newv_middle));
        // Type 4 always uses the regular name colour; other types use the muted colour for system
        // notices, judged by the holder's item.
        if (mType == 4) {
            holder.message_name.setTextColor(mResources.getColor(R.color.ssxinzi5));
        } else if (isSystemMsg(holder.item)) {
            holder.message_name.setTextColor(mResources.getColor(R.color.ssxinzi4));
        } else {
            holder.message_name.setTextColor(mResources.getColor(R.color.ssxinzi5));
        }
        holder.message_time.setTextColor(mResources.getColor(R.color.ssxinzi13));
        holder.message_new.setTextColor(mResources.getColor(ThemeR.getId(R.color.update_new, isNight)));
        holder.message_description.setTextColor(mResources.getColor(R.color.ssxinzi1));

        holder.divider.setBackgroundColor(mResources.getColor(R.color.ssxinxian1));
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39243, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39243, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Tags of other classes are ignored, so only rows built by this adapter are touched.
        Object obj = view.getTag();
        if (obj instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) obj;
            // A null item makes the click listener ignore clicks on the scrapped row until it is
            // bound again.
            holder.item = null;
            holder.avatar.setTag(null);
            // The avatar's tag and URL are cleared so the scrapped row no longer refers to the old
            // avatar.
            holder.avatar.setUrl(null);
        }
    }

    @Override
    public void onPause() {
    }

    /**
     * Types 41 to 100 inclusive count as system notices, so 71 does and 101 does not; a null item
     * never does.
     */
    private boolean isSystemMsg(UpdateMessageItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 39241, new Class[]{UpdateMessageItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 39241, new Class[]{UpdateMessageItem.class}, Boolean.TYPE)).booleanValue();
        }
        if (item == null) {
            return false;
        }
        return item.type >= UpdateMessageItem.SYS_NOTIFICATION_PAIR.first && item.type <= UpdateMessageItem.SYS_NOTIFICATION_PAIR.second;
    }

    /**
     * Types 111 to 120 inclusive count as likes, so 113 does and 105 does not; a null item never
     * does.
     */
    private boolean isGoodAll(UpdateMessageItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 39242, new Class[]{UpdateMessageItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 39242, new Class[]{UpdateMessageItem.class}, Boolean.TYPE)).booleanValue();
        }
        if (item == null) {
            return false;
        }
        return item.type >= UpdateMessageItem.MSG_GOOD_PAIR.first && item.type <= UpdateMessageItem.MSG_GOOD_PAIR.second;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39244, new Class[0], Void.TYPE);
            return;
        }
        if (mLeftLoader != null) {
            mLeftLoader.resume();
        }
        if (mRightLoader != null) {
            mRightLoader.resume();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39245, new Class[0], Void.TYPE);
            return;
        }
        if (mLeftLoader != null) {
            mLeftLoader.pause();
        }
        if (mRightLoader != null) {
            mRightLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39246, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39246, new Class[0], Void.TYPE);
            return;
        }
        if (mLeftLoader != null) {
            mLeftLoader.stop();
        }

        if (mRightLoader != null) {
            mRightLoader.stop();
        }

        // Cancelling the shared task info after stopping the loaders ends work tied to this
        // adapter.
        mTaskInfo.setCanceled();

        // After the loaders are nulled, later onResume or onStop calls do nothing.
        mLeftLoader = null;
        mRightLoader = null;
    }

    /**
     * Caches a row's views and the data bound to it, so a reused row can be filled again without
     * looking its views up once more.
     */
    static class ViewHolder {
        UpdateMessageItem item;
        int pos;
        View avatar_layout;
        NightModeAsyncImageView avatar;
        View root;
        View item_layout;
        TextView message_name;
        TextView message_new;
        TextView message_description;
        TextView message_time;
        View divider;
        ImageView mark_v;
        TextView user_role;

        int messageType;

        UpdateMessageViewClickListener listener;

        public ViewHolder(UpdateMessageViewClickListener listener) {
            super();
            this.listener = listener;
        }

        /**
         * One listener instance is shared by the root, name and avatar area views, which the
         * callback tells apart through v.getId().
         */
        final View.OnClickListener mUpdateMessageViewClickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 39247, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 39247, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A callback fires only when one was supplied and the row is bound to an item.
                if (listener != null && item != null) {
                    listener.onUpdateMessageViewClick(v.getId(), messageType, item);
                }
            }
        };
    }
}
