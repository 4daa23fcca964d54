/*
 * Models one user-generated video cell from a feed response, together with all the nested parts of
 * that video. UGCVideoEntity.extractFields reads the top-level keys from an org.json object one
 * key at a time. It then hands each nested object (cell controls, log payload, show-more link and
 * the raw video) to the shared Gson wrapper from GsonDependManager, which fills the static nested
 * classes by their @SerializedName keys or, where there are none, by field names. Every nested
 * class except ShowMore also implements Parcelable, and each one has a Parcel constructor that
 * must read fields in exactly the order its writeToParcel writes them. Each createFromParcel, each
 * writeToParcel, extractFields and toImage first ask PatchProxy whether to run a dispatched
 * replacement instead of their own body.
 */
package com.ss.android.article.base.feature.feed.model.aweme;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.ShortVideoRawAdData;
import com.ss.android.article.common.utils.TTJSONUtils;
import com.ss.android.image.Image;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class UGCVideoEntity extends SpipeItem implements Serializable {

    /**
     * Shared by the PatchProxy guard in extractFields. As an uninitialized static it starts null,
     * and every guarded method passes it, with its own arguments, to PatchProxy.isSupport to
     * decide whether the body below the guard runs at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Comes from the constructor argument or from the "id" key. The no-argument constructor leaves
     * it 0 while passing -1 to SpipeItem, so the two can differ until extractFields or Gson sets
     * it.
     */
    @SerializedName("id")
    public long id;
    /**
     * Read with plain optInt, so a present value that cannot be read as a number becomes 0 rather
     * than keeping the old value.
     */
    @SerializedName("cell_type")
    public int cell_type;
    @SerializedName("data_type")
    public int data_type;
    @SerializedName("behot_time")
    public long behot_time;
    /**
     * Set only when the "raw_data" key holds a JSON object; it stays null when the key is missing
     * or holds a string, number or array.
     */
    @SerializedName("raw_data")
    public UGCVideo raw_data;
    @SerializedName("cursor")
    public long cursor;
    /**
     * The Java name differs from the JSON key; both the annotation and extractFields map it from
     * top_cursor, so a rename must keep that key.
     */
    @SerializedName("top_cursor")
    public long topCursor;
    @SerializedName("rid")
    public String rid;
    @SerializedName("schema")
    public String schema;
    @SerializedName("show_more")
    public ShowMore show_more;
    @SerializedName("cell_ctrls")
    public CellCtrlsEntity cell_ctrls;
    /**
     * Starts at 1, and extractFields also falls back to 1. A present but non-numeric show_origin
     * therefore still yields 1, while a missing key leaves the current value untouched.
     */
    @SerializedName("show_origin")
    public int show_origin = 1;
    /**
     * Starts as an empty string, so code reading it sees "" rather than null when the feed never
     * sends show_tips.
     */
    @SerializedName("show_tips")
    public String show_tips = "";
    @SerializedName("debug_info")
    public String debug_info; //debug 信息
    @SerializedName("action_extra")
    public String action_extra; //埋点信息
    @SerializedName("log_pb")
    public LogPb log_pb; //埋点信息

    /**
     * Creates an entity already typed as UGCVIDEO, passing itemId twice plus a 0 to SpipeItem, and
     * mirrors itemId into the local id field so both views agree before any JSON is read.
     */
    public UGCVideoEntity(long itemId) {
        super(ItemType.UGCVIDEO, itemId, itemId, 0);
        this.id = itemId;
    }

    /**
     * Lets callers choose a different ItemType for the same payload layout; id is again copied
     * from itemId.
     */
    public UGCVideoEntity(ItemType itemType, long itemId) {
        super(itemType, itemId);
        this.id = itemId;
    }

    /**
     * Used when the id is not yet known, for example before Gson or extractFields fills the
     * object. SpipeItem gets -1 here, while the local id stays 0.
     */
    public UGCVideoEntity() {
        super(ItemType.UGCVIDEO, -1);
    }

    /**
     * Fills this entity from a feed JSON object after SpipeItem.extractFields has read its own
     * part. Each key is copied only when present, so a missing key keeps whatever the field held
     * before, including the initial values of show_origin and show_tips. A null object still
     * reaches the superclass and is then ignored here.
     */
    @Override
    public void extractFields(JSONObject jsonObject) {
        // When PatchProxy reports a dispatched version of this method, that version runs with the
        // same argument and everything below, including the superclass call, is skipped.
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, 38732, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, 38732, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Runs first and receives the object even when it is null, so any null handling for
        // SpipeItem's part happens there, not in the check that follows.
        super.extractFields(jsonObject);
        if (jsonObject != null) {
            // The has() gate keeps an absent key from overwriting the value set by the
            // constructor; the read goes through TTJSONUtils.optLong rather than org.json
            // directly.
            if (jsonObject.has("id")) {
                this.id = TTJSONUtils.optLong(jsonObject, "id");
            }
            if (jsonObject.has("cell_type")) {
                // org.json's optInt coerces numeric strings, so "3" gives 3, but a value such as
                // "abc" gives 0.
                this.cell_type = jsonObject.optInt("cell_type");
            }
            if (jsonObject.has("data_type")) {
                this.data_type = jsonObject.optInt("data_type");
            }
            if (jsonObject.has("behot_time")) {
                this.behot_time = TTJSONUtils.optLong(jsonObject, "behot_time");
            }
            if (jsonObject.has("cursor")) {
                this.cursor = TTJSONUtils.optLong(jsonObject, "cursor");
            }
            if (jsonObject.has("rid")) {
                // optString returns the text form of whatever is stored, so a numeric rid of 12
                // arrives as the string "12".
                this.rid = jsonObject.optString("rid");
            }
            if (jsonObject.has("schema")) {
                this.schema = jsonObject.optString("schema");
            }
            if (jsonObject.has("show_origin")) {
                // Example: {"show_origin":"x"} cannot be read as an int, so the fallback 1 is
                // used; {"show_origin":0} sets 0.
                this.show_origin = jsonObject.optInt("show_origin", 1);
            }
            if (jsonObject.has("show_tips")) {
                // The "" fallback matches the field's initial value, so a present but unreadable
                // show_tips behaves like an empty one.
                this.show_tips = jsonObject.optString("show_tips", "");
            }
            if (jsonObject.has("debug_info")) {
                // Both of the next string keys use "" as the fallback, but a missing key leaves
                // them at null, since their fields have no initial value.
                this.debug_info = jsonObject.optString("debug_info", "");
            }
            if (jsonObject.has("action_extra")) {
                this.action_extra = jsonObject.optString("action_extra", "");
            }
            if (jsonObject.has("top_cursor")) {
                this.topCursor = TTJSONUtils.optLong(jsonObject, "top_cursor");
            }
            // One wrapper instance serves all four nested parses below; each parse takes JSON
            // text, not an org.json object.
            GsonDependManager gson = GsonDependManager.inst();
            if (jsonObject.has("cell_ctrls")) {
                cell_ctrls = new CellCtrlsEntity();
                // optString on a nested object yields its JSON text, which Gson maps onto
                // CellCtrlsEntity's cell_flag and cell_layout_style keys.
                cell_ctrls = gson.fromJson(jsonObject.optString("cell_ctrls"), CellCtrlsEntity.class);
            }
            if (jsonObject.has("log_pb")) {
                this.log_pb = new LogPb();
                // Gson fills LogPb by its field names, impr_id, is_reposted and repost_gid,
                // because that class carries no @SerializedName keys.
                log_pb = gson.fromJson(jsonObject.optString("log_pb"), LogPb.class);
            }
            if (jsonObject.has("show_more")) {
                this.show_more = new ShowMore();
                // ShowMore also has no annotations, so Gson matches the JSON keys url and title to
                // its fields by name.
                show_more = gson.fromJson(jsonObject.optString("show_more"), ShowMore.class);
            }
            // raw_data is read only when it holds a JSON object, because its string form is what
            // Gson parses into UGCVideo.
            if (jsonObject.optJSONObject("raw_data") != null) {
                this.raw_data = new UGCVideo();
                // The object's text is handed to Gson, which builds UGCVideo and every nested type
                // it holds by their @SerializedName keys, for example "activity" into party and
                // "user" into a User with info, relation and relation_count.
                raw_data = gson.fromJson(jsonObject.optJSONObject("raw_data").toString(), UGCVideo.class);
            }
        }
    }


    /**
     * The video payload as Gson parses it from raw_data. As a Parcelable it writes a fixed
     * sequence of 27 entries, and the Parcel constructor must read them back in the same order. As
     * a Serializable it also relies on every nested non-transient field type being Serializable.
     */
    public static class UGCVideo implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Android looks up this static CREATOR by name to rebuild a UGCVideo from a Parcel, for
         * example when an enclosing object calls readParcelable.
         */
        public static final Creator<UGCVideo> CREATOR = new Creator<UGCVideo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public UGCVideo createFromParcel(Parcel parcel) {
                // A dispatched replacement, when PatchProxy supports one, builds the object
                // instead of the Parcel constructor.
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38755, new Class[]{Parcel.class}, UGCVideo.class)) {
                    return (UGCVideo) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38755, new Class[]{Parcel.class}, UGCVideo.class);
                }
                return new UGCVideo(parcel);
            }

            @Override
            public UGCVideo[] newArray(int size) {
                // Returns an array of nulls of the requested size; the Parcel machinery fills the
                // slots itself.
                return new UGCVideo[size];
            }
        };
        /**
         * The JSON key is "activity" while the field is party, so Gson finds it only through this
         * annotation.
         */
        @SerializedName("activity")
        public TiktokParty party;// 活动信息
        @SerializedName("animated_image_list")
        public List<ImageUrl> animated_image_list;
        @SerializedName("large_image_list")
        public List<ImageUrl> large_image_list;
        @SerializedName("thumb_image_list")
        public List<ImageUrl> thumb_image_list;
        @SerializedName("first_frame_image_list")
        public List<ImageUrl> first_frame_image_list;
        /**
         * Copied as a raw long; nothing here converts it to a date or checks its range.
         */
        @SerializedName("create_time")
        public long create_time;
        @SerializedName("share")
        public Share share;
        @SerializedName("user")
        public User user;
        @SerializedName("video")
        public Video video;
        @SerializedName("music")
        public Music music;
        @SerializedName("status")
        public Status status;
        @SerializedName("title")
        public String title;
        @SerializedName("group_id")
        public long group_id;
        @SerializedName("item_id")
        public long item_id;
        @SerializedName("group_source")
        public int group_source;
        @SerializedName("action")
        public ActionData action;
        @SerializedName("publish_reason")
        public Reason publish_reason;
        /**
         * Parcelled after the strings and party, just before ugc_ad_data, in both directions.
         */
        @SerializedName("app_download")
        public AppDownload app_download;

        @SerializedName("raw_ad_data")
        public ShortVideoRawAdData raw_ad_data;

        @SerializedName("app_schema")
        public String app_schema;// app详情页schema
        @SerializedName("detail_schema")
        public String detail_schema;// h5详情页schema
        @SerializedName("recommand_reason")
        public String recommand_reason;// 推荐原因
        @SerializedName("label")
        public String label;
        @SerializedName("distance")
        public String distance;// 距离
        @SerializedName("ugc_ad_data")
        public UgcAdData ugc_ad_data; //微头条广告数据

        @SerializedName("label_for_list")
        public String label_for_list;

        @SerializedName("interact_label")
        public String interact_label;

        @SerializedName("title_rich_span")
        public String title_rich_span;


        /**
         * Reads the fields in writeToParcel's order. Moving, adding or removing one read without
         * the matching write shifts every later field; for example, reading title before group_id
         * would take group_id's eight bytes as the start of a string.
         */
        public UGCVideo(Parcel parcel) {
            // The three primitives come first as int, long and long, matching the first three
            // writes exactly.
            this.group_source = parcel.readInt();
            this.item_id = parcel.readLong();
            this.group_id = parcel.readLong();
            this.title = parcel.readString();
            this.create_time = parcel.readLong();
            // Each nested Parcelable is read with its own class's loader so the framework can find
            // its CREATOR; one written as null comes back as null.
            this.music = parcel.readParcelable(Music.class.getClassLoader());
            this.video = parcel.readParcelable(Video.class.getClassLoader());
            this.share = parcel.readParcelable(Share.class.getClassLoader());
            this.user = parcel.readParcelable(User.class.getClassLoader());
            this.action = parcel.readParcelable(ActionData.class.getClassLoader());
            // The typed lists use ImageUrl.CREATOR directly because writeTypedList stores no class
            // name. A list written as null comes back null, and an empty list comes back empty.
            this.thumb_image_list = parcel.createTypedArrayList(ImageUrl.CREATOR);
            this.large_image_list = parcel.createTypedArrayList(ImageUrl.CREATOR);
            this.animated_image_list = parcel.createTypedArrayList(ImageUrl.CREATOR);
            this.first_frame_image_list = parcel.createTypedArrayList(ImageUrl.CREATOR);
            // status and publish_reason follow the four lists in this exact order, both here and
            // in writeToParcel.
            this.status = parcel.readParcelable(Status.class.getClassLoader());
            this.publish_reason = parcel.readParcelable(Reason.class.getClassLoader());

            // The eight strings are read in this order, and any of them may be null, since
            // writeString and readString both preserve null.
            app_schema = parcel.readString();
            detail_schema = parcel.readString();
            recommand_reason = parcel.readString();
            label = parcel.readString();
            distance = parcel.readString();
            label_for_list = parcel.readString();
            interact_label = parcel.readString();
            title_rich_span = parcel.readString();
            // party, app_download and ugc_ad_data close the sequence. Appending a new field after
            // them on both sides is the only change that leaves every earlier position intact.
            party = parcel.readParcelable(TiktokParty.class.getClassLoader());
            app_download = parcel.readParcelable(AppDownload.class.getClassLoader());
            ugc_ad_data = parcel.readParcelable(UgcAdData.class.getClassLoader());
        }

        /**
         * Gson uses this no-argument constructor, so every field starts at its Java default and
         * keys missing from the JSON leave them null, 0 or false.
         */
        public UGCVideo() {

        }

        /**
         * 0 tells Android that the parcel holds no file descriptors; every nested class returns
         * the same value.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is passed on to every nested writeParcelable. The typed lists and strings are
         * written without it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // When PatchProxy supports a replacement, it writes the parcel instead and none of the
            // writes below happen, so the replacement must keep the same layout.
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38754, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38754, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Same order as the Parcel constructor: three primitives, title, create_time, then the
            // nested objects.
            dest.writeInt(this.group_source);
            dest.writeLong(this.item_id);
            dest.writeLong(this.group_id);
            dest.writeString(this.title);
            dest.writeLong(this.create_time);
            // writeParcelable records the object's class name before its contents, and writes a
            // null marker for a null field, which readParcelable turns back into null.
            dest.writeParcelable(this.music, flags);
            dest.writeParcelable(this.video, flags);
            dest.writeParcelable(this.share, flags);
            dest.writeParcelable(this.user, flags);
            dest.writeParcelable(this.action, flags);
            // writeTypedList writes a count followed by each element's own writeToParcel, or a
            // null marker for a null list, and pairs with createTypedArrayList on the reading
            // side.
            dest.writeTypedList(this.thumb_image_list);
            dest.writeTypedList(this.large_image_list);
            dest.writeTypedList(this.animated_image_list);
            dest.writeTypedList(this.first_frame_image_list);
            dest.writeParcelable(this.status, flags);
            dest.writeParcelable(this.publish_reason, flags);
            // Eight strings in the reader's order; swapping any two would silently exchange their
            // values after a round trip.
            dest.writeString(this.app_schema);
            dest.writeString(this.detail_schema);
            dest.writeString(this.recommand_reason);
            dest.writeString(this.label);
            dest.writeString(this.distance);
            dest.writeString(label_for_list);
            dest.writeString(interact_label);
            dest.writeString(title_rich_span);
            // The last three nested objects, matching the final three reads in the Parcel
            // constructor.
            dest.writeParcelable(this.party, flags);
            dest.writeParcelable(this.app_download, flags);
            dest.writeParcelable(this.ugc_ad_data, flags);
        }


    }

    /**
     * The reason shown with a publish event, held as two strings, verb and noun. It is parcelled
     * as those two strings in that order and parsed by Gson from the "verb" and "noun" keys.
     */
    public static class Reason implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<Reason> CREATOR = new Creator<Reason>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Reason createFromParcel(Parcel parcel) {
                // Dispatches to a replacement when PatchProxy supports one; otherwise it reads
                // verb then noun through the Parcel constructor.
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38747, new Class[]{Parcel.class}, Reason.class)) {
                    return (Reason) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38747, new Class[]{Parcel.class}, Reason.class);
                }
                return new Reason(parcel);
            }

            @Override
            public Reason[] newArray(int size) {
                return new Reason[size];
            }
        };
        @SerializedName("verb")
        public String verb;
        @SerializedName("noun")
        public String noun;

        /**
         * Must stay in step with writeToParcel: verb first, noun second.
         */
        public Reason(Parcel parcel) {
            this.verb = parcel.readString();
            this.noun = parcel.readString();
        }

        public Reason() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38746, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38746, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeString(this.verb);
            dest.writeString(this.noun);
        }
    }

    /**
     * The item's permission flags as booleans. Gson reads each one through
     * IntToBooleanJsonAdapter, and because Gson uses the public no-argument constructor, a key
     * missing from the JSON keeps the initial value given here.
     */
    public static class Status implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<Status> CREATOR = new Creator<Status>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Status createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38751, new Class[]{Parcel.class}, Status.class)) {
                    return (Status) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38751, new Class[]{Parcel.class}, Status.class);
                }
                return new Status(parcel);
            }

            @Override
            public Status[] newArray(int size) {
                return new Status[size];
            }
        };


        /**
         * Starts false, so an item is treated as not deleted unless the JSON says otherwise.
         */
        @SerializedName("is_delete")
        @JsonAdapter(IntToBooleanJsonAdapter.class)
        public boolean is_delete = false;
        /**
         * The three permission flags start true, so a response without them leaves sharing,
         * commenting and downloading allowed.
         */
        @SerializedName("allow_share")
        @JsonAdapter(IntToBooleanJsonAdapter.class)
        public boolean allow_share = true;
        @SerializedName("allow_comment")
        @JsonAdapter(IntToBooleanJsonAdapter.class)
        public boolean allow_comment = true;
        @SerializedName("allow_download")
        @JsonAdapter(IntToBooleanJsonAdapter.class)
        public boolean allow_download = true;


        /**
         * Each flag is one byte; any nonzero byte reads as true, and writeToParcel only ever
         * writes 1 or 0.
         */
        public Status(Parcel parcel) {
            this.is_delete = parcel.readByte() != 0;
            this.allow_share = parcel.readByte() != 0;
            this.allow_comment = parcel.readByte() != 0;
            this.allow_download = parcel.readByte() != 0;

        }

        public Status() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A PatchProxy replacement, when supported, writes the four flags in place of the
            // body.
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38750, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38750, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Example: is_delete false with the three allow flags true writes the bytes 0, 1, 1,
            // 1, which the Parcel constructor reads back as false, true, true, true.
            dest.writeByte((byte) (is_delete ? 1 : 0));
            dest.writeByte((byte) (allow_share ? 1 : 0));
            dest.writeByte((byte) (allow_comment ? 1 : 0));
            dest.writeByte((byte) (allow_download ? 1 : 0));
        }
    }

    /**
     * Text and link used when sharing the item: four strings, parcelled in declaration order and
     * parsed from the matching share_ keys.
     */
    public static class Share implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<Share> CREATOR = new Creator<Share>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Share createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38749, new Class[]{Parcel.class}, Share.class)) {
                    return (Share) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38749, new Class[]{Parcel.class}, Share.class);
                }
                return new Share(parcel);
            }

            @Override
            public Share[] newArray(int size) {
                return new Share[size];
            }
        };
        @SerializedName("share_url")
        public String share_url;
        @SerializedName("share_title")
        public String share_title;
        @SerializedName("share_desc")
        public String share_desc;
        @SerializedName("share_weibo_desc")
        public String share_weibo_desc;


        /**
         * Reads share_url, share_title, share_desc and share_weibo_desc in the order writeToParcel
         * writes them.
         */
        public Share(Parcel parcel) {
            this.share_url = parcel.readString();
            this.share_title = parcel.readString();
            this.share_desc = parcel.readString();
            this.share_weibo_desc = parcel.readString();
        }

        public Share() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38748, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38748, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeString(this.share_url);
            dest.writeString(this.share_title);
            dest.writeString(this.share_desc);
            dest.writeString(this.share_weibo_desc);
        }
    }

    /**
     * The author's profile fields: a long user_id followed by eight strings, with every string
     * parcelled in the same order it is read.
     */
    public static class UserInfo implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public UserInfo createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38765, new Class[]{Parcel.class}, UserInfo.class)) {
                    return (UserInfo) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38765, new Class[]{Parcel.class}, UserInfo.class);
                }
                return new UserInfo(parcel);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
        /**
         * user_id is the only non-string field here; it is written and read as a long before any
         * of the strings.
         */
        @SerializedName("user_id")
        public long user_id;
        @SerializedName("name")
        public String name;
        @SerializedName("desc")
        public String desc;
        @SerializedName("schema")
        public String schema;
        @SerializedName("avatar_url")
        public String avatar_url;
        @SerializedName("user_auth_info")
        public String user_auth_info;
        @SerializedName("user_verified")
        public String user_verified;
        @SerializedName("verified_content")
        public String verified_content;
        @SerializedName("user_decoration")
        public String user_decoration;


        /**
         * The first read is a long and the next eight are strings; inserting a new field anywhere
         * except the end shifts everything after it.
         */
        public UserInfo(Parcel parcel) {
            this.user_id = parcel.readLong();
            this.name = parcel.readString();
            this.desc = parcel.readString();
            this.schema = parcel.readString();
            this.avatar_url = parcel.readString();
            this.user_auth_info = parcel.readString();
            this.user_verified = parcel.readString();
            this.verified_content = parcel.readString();
            this.user_decoration = parcel.readString();
        }

        public UserInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38764, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38764, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeLong(this.user_id);
            dest.writeString(this.name);
            dest.writeString(this.desc);
            dest.writeString(this.schema);
            dest.writeString(this.avatar_url);
            dest.writeString(this.user_auth_info);
            dest.writeString(this.user_verified);
            dest.writeString(this.verified_content);
            dest.writeString(this.user_decoration);
        }
    }

    /**
     * Groups the author's profile, relation flags and follower counts. Each of the three parts is
     * parcelled on its own and may be null independently of the others.
     */
    public static class User implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<User> CREATOR = new Creator<User>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public User createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38763, new Class[]{Parcel.class}, User.class)) {
                    return (User) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38763, new Class[]{Parcel.class}, User.class);
                }
                return new User(parcel);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
        @SerializedName("info")
        public UserInfo info;
        @SerializedName("relation")
        public UserRelation relation;
        @SerializedName("relation_count")
        public UserRelationCount relation_count;

        /**
         * Each part is read with its own class loader, in the order info, relation,
         * relation_count.
         */
        public User(Parcel parcel) {
            this.info = parcel.readParcelable(UserInfo.class.getClassLoader());
            this.relation = parcel.readParcelable(UserRelation.class.getClassLoader());
            this.relation_count = parcel.readParcelable(UserRelationCount.class.getClassLoader());
        }

        public User() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38762, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38762, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeParcelable(this.info, flags);
            dest.writeParcelable(this.relation, flags);
            dest.writeParcelable(this.relation_count, flags);
        }
    }

    /**
     * The viewer's relation to the author, kept as three ints exactly as received. No 0/1 check is
     * made when parsing or parcelling.
     */
    public static class UserRelation implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<UserRelation> CREATOR = new Creator<UserRelation>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public UserRelation createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38767, new Class[]{Parcel.class}, UserRelation.class)) {
                    return (UserRelation) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38767, new Class[]{Parcel.class}, UserRelation.class);
                }
                return new UserRelation(parcel);
            }

            @Override
            public UserRelation[] newArray(int size) {
                return new UserRelation[size];
            }
        };
        @SerializedName("is_friend")
        public int is_friend;
        @SerializedName("is_following")
        public int is_following;
        @SerializedName("is_followed")
        public int is_followed;


        /**
         * is_friend, is_following, is_followed: three ints in this fixed order on both sides of
         * the parcel.
         */
        public UserRelation(Parcel parcel) {
            this.is_friend = parcel.readInt();
            this.is_following = parcel.readInt();
            this.is_followed = parcel.readInt();
        }

        public UserRelation() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38766, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38766, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeInt(this.is_friend);
            dest.writeInt(this.is_following);
            dest.writeInt(this.is_followed);
        }
    }

    /**
     * Following and follower totals as ints, parcelled in declaration order.
     */
    public static class UserRelationCount implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<UserRelationCount> CREATOR = new Creator<UserRelationCount>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public UserRelationCount createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38769, new Class[]{Parcel.class}, UserRelationCount.class)) {
                    return (UserRelationCount) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38769, new Class[]{Parcel.class}, UserRelationCount.class);
                }
                return new UserRelationCount(parcel);
            }

            @Override
            public UserRelationCount[] newArray(int size) {
                return new UserRelationCount[size];
            }
        };
        @SerializedName("followings_count")
        public int followings_count;
        @SerializedName("followers_count")
        public int followers_count;


        /**
         * followings_count is read first and followers_count second, matching writeToParcel.
         */
        public UserRelationCount(Parcel parcel) {
            this.followings_count = parcel.readInt();
            this.followers_count = parcel.readInt();
        }

        public UserRelationCount() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38768, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38768, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeInt(this.followings_count);
            dest.writeInt(this.followers_count);
        }
    }

    /**
     * Counters and the current user's own interaction markers for the item, as nine ints. Gson
     * fills them from the matching keys, and missing keys stay 0.
     */
    public static class ActionData implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<ActionData> CREATOR = new Creator<ActionData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ActionData createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38734, new Class[]{Parcel.class}, ActionData.class)) {
                    return (ActionData) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38734, new Class[]{Parcel.class}, ActionData.class);
                }
                return new ActionData(parcel);
            }

            @Override
            public ActionData[] newArray(int size) {
                return new ActionData[size];
            }
        };
        @SerializedName("forward_count")
        public int forward_count;
        @SerializedName("comment_count")
        public int comment_count;
        @SerializedName("read_count")
        public int read_count;
        @SerializedName("digg_count")
        public int digg_count;
        @SerializedName("bury_count")
        public int bury_count;
        @SerializedName("user_digg")
        public int user_digg;
        @SerializedName("user_repin")
        public int user_repin;
        @SerializedName("user_bury")
        public int user_bury;
        @SerializedName("play_count")
        public int play_count;


        /**
         * The nine ints are read in declaration order; the count fields come before the user_
         * markers, and play_count comes last.
         */
        public ActionData(Parcel parcel) {
            this.forward_count = parcel.readInt();
            this.comment_count = parcel.readInt();
            this.read_count = parcel.readInt();
            this.digg_count = parcel.readInt();
            this.bury_count = parcel.readInt();
            this.user_digg = parcel.readInt();
            this.user_repin = parcel.readInt();
            this.user_bury = parcel.readInt();
            this.play_count = parcel.readInt();
        }

        public ActionData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38733, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38733, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Same nine ints in the same order as the constructor, so a round trip keeps every
            // value in place.
            dest.writeInt(this.forward_count);
            dest.writeInt(this.comment_count);
            dest.writeInt(this.read_count);
            dest.writeInt(this.digg_count);
            dest.writeInt(this.bury_count);
            dest.writeInt(this.user_digg);
            dest.writeInt(this.user_repin);
            dest.writeInt(this.user_bury);
            dest.writeInt(this.play_count);
        }
    }

    @Deprecated
    public static class AppDownload implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<AppDownload> CREATOR = new Creator<AppDownload>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public AppDownload createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38736, new Class[]{Parcel.class}, AppDownload.class)) {
                    return (AppDownload) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38736, new Class[]{Parcel.class}, AppDownload.class);
                }
                return new AppDownload(parcel);
            }

            @Override
            public AppDownload[] newArray(int size) {
                return new AppDownload[size];
            }
        };

        @SerializedName("flag")
        public int flag;

        @SerializedName("text")
        public String text;

        /**
         * flag is read first as an int, then text as a string.
         */
        public AppDownload(Parcel parcel) {
            flag = parcel.readInt();
            text = parcel.readString();
        }

        public AppDownload() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38735, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38735, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeInt(flag);
            dest.writeString(text);
        }
    }

    /**
     * Playback details for the clip: its id, size, addresses, cover, ratio, duration and
     * orientation.
     */
    public static class Video implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<Video> CREATOR = new Creator<Video>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Video createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38771, new Class[]{Parcel.class}, Video.class)) {
                    return (Video) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38771, new Class[]{Parcel.class}, Video.class);
                }
                return new Video(parcel);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };
        /**
         * Both video_id and ratio are kept as strings exactly as received; no numeric parsing
         * happens here.
         */
        @SerializedName("video_id")
        public String video_id;
        @SerializedName("height")
        public int height;
        @SerializedName("width")
        public int width;
        /**
         * The play, cover and download addresses are Url objects, each a uri plus a list of
         * candidate links, and each may be null.
         */
        @SerializedName("play_addr")
        public Url play_addr;
        @SerializedName("origin_cover")
        public Url origin_cover;
        @SerializedName("ratio")
        public String ratio;
        @SerializedName("download_addr")
        public Url download_addr;
        @SerializedName("duration")
        public double duration;
        /**
         * Filled from the JSON key "vertical". Unlike the Status flags, no adapter is attached, so
         * Gson applies its default boolean handling.
         */
        @SerializedName("vertical")
        public boolean isVertical;


        /**
         * The order is string, two ints, two Urls, string, Url, double, byte; the writer must
         * follow the same order.
         */
        public Video(Parcel parcel) {
            this.video_id = parcel.readString();
            this.height = parcel.readInt();
            this.width = parcel.readInt();
            this.play_addr = parcel.readParcelable(Url.class.getClassLoader());
            this.origin_cover = parcel.readParcelable(Url.class.getClassLoader());
            this.ratio = parcel.readString();
            this.download_addr = parcel.readParcelable(Url.class.getClassLoader());
            this.duration = parcel.readDouble();
            // Orientation travels as one byte and is read back as true for any nonzero value.
            this.isVertical = parcel.readByte() != 0;

        }

        public Video() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38770, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38770, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeString(this.video_id);
            dest.writeInt(this.height);
            dest.writeInt(this.width);
            dest.writeParcelable(this.play_addr, flags);
            dest.writeParcelable(this.origin_cover, flags);
            dest.writeString(this.ratio);
            dest.writeParcelable(this.download_addr, flags);
            dest.writeDouble(this.duration);
            dest.writeByte((byte) (this.isVertical ? 1 : 0));
        }
    }

    /**
     * The soundtrack: a long id, three strings and four cover sizes, each cover a Url that may be
     * null.
     */
    public static class Music implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<Music> CREATOR = new Creator<Music>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Music createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38745, new Class[]{Parcel.class}, Music.class)) {
                    return (Music) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38745, new Class[]{Parcel.class}, Music.class);
                }
                return new Music(parcel);
            }

            @Override
            public Music[] newArray(int size) {
                return new Music[size];
            }
        };
        /**
         * music_id is parsed as a long, and both the writer and the reader handle it as a long
         * first.
         */
        @SerializedName("music_id")
        public long music_id;
        @SerializedName("title")
        public String title;
        @SerializedName("author")
        public String author;
        @SerializedName("album")
        public String album;
        @SerializedName("cover_hd")
        public Url cover_hd;
        @SerializedName("cover_large")
        public Url cover_large;
        @SerializedName("cover_medium")
        public Url cover_medium;
        @SerializedName("cover_thumb")
        public Url cover_thumb;


        /**
         * Reads the id, the three strings, then the covers from hd to thumb; writeToParcel uses
         * the same sequence.
         */
        public Music(Parcel parcel) {
            this.music_id = parcel.readLong();
            this.title = parcel.readString();
            this.author = parcel.readString();
            this.album = parcel.readString();
            this.cover_hd = parcel.readParcelable(Url.class.getClassLoader());
            this.cover_large = parcel.readParcelable(Url.class.getClassLoader());
            this.cover_medium = parcel.readParcelable(Url.class.getClassLoader());
            this.cover_thumb = parcel.readParcelable(Url.class.getClassLoader());

        }

        public Music() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38744, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38744, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeLong(this.music_id);
            dest.writeString(this.title);
            dest.writeString(this.author);
            dest.writeString(this.album);
            dest.writeParcelable(this.cover_hd, flags);
            dest.writeParcelable(this.cover_large, flags);
            dest.writeParcelable(this.cover_medium, flags);
            dest.writeParcelable(this.cover_thumb, flags);
        }
    }

    public static class LogPb implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<LogPb> CREATOR = new Creator<LogPb>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public LogPb createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38743, new Class[]{Parcel.class}, LogPb.class)) {
                    return (LogPb) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38743, new Class[]{Parcel.class}, LogPb.class);
                }
                return new LogPb(parcel);
            }

            @Override
            public LogPb[] newArray(int size) {
                return new LogPb[size];
            }
        };
        /**
         * Starts null, unlike the next two fields, which start as empty strings and keep that
         * value when Gson finds no matching key.
         */
        public String impr_id;
        public String is_reposted = "";
        public String repost_gid = "";

        /**
         * A null written for any of the three strings is read back as null, even for the two that
         * start as "".
         */
        public LogPb(Parcel parcel) {
            this.impr_id = parcel.readString();
            this.is_reposted = parcel.readString();
            this.repost_gid = parcel.readString();
        }

        public LogPb() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38742, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38742, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeString(this.impr_id);
            dest.writeString(this.is_reposted);
            dest.writeString(this.repost_gid);
        }
    }

    /**
     * One media address: a uri string plus a list of link strings. Video and Music use it for
     * playback addresses and covers.
     */
    public static class Url implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<Url> CREATOR = new Creator<Url>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Url createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38759, new Class[]{Parcel.class}, Url.class)) {
                    return (Url) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38759, new Class[]{Parcel.class}, Url.class);
                }
                return new Url(parcel);
            }

            @Override
            public Url[] newArray(int size) {
                return new Url[size];
            }
        };
        @SerializedName("uri")
        public String uri;
        @SerializedName("url_list")
        public List<String> url_list;

        /**
         * createStringArrayList mirrors writeStringList, so a null list comes back null and an
         * empty list comes back empty.
         */
        public Url(Parcel parcel) {
            uri = parcel.readString();
            url_list = parcel.createStringArrayList();
        }

        public Url() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38758, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38758, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // uri is written first, then the list, matching the reading order in the constructor.
            dest.writeString(this.uri);
            dest.writeStringList(this.url_list);
        }
    }

    /**
     * A single url string; it is the element type of ImageUrl.url_list and is parcelled through
     * writeTypedList and UrlList.CREATOR.
     */
    public static class UrlList implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<UrlList> CREATOR = new Creator<UrlList>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public UrlList createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38761, new Class[]{Parcel.class}, UrlList.class)) {
                    return (UrlList) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38761, new Class[]{Parcel.class}, UrlList.class);
                }
                return new UrlList(parcel);
            }

            @Override
            public UrlList[] newArray(int size) {
                return new UrlList[size];
            }
        };
        @SerializedName("url")
        public String url;

        /**
         * One string in and one string out; the layout has nothing else to keep in step.
         */
        public UrlList(Parcel parcel) {
            this.url = parcel.readString();
        }

        public UrlList() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38760, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38760, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeString(this.url);
        }
    }

    /**
     * One image with its uri, url, size, url_list and image_type. It fills UGCVideo's four image
     * lists and can be turned into an Image with toImage.
     */
    public static class ImageUrl implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<ImageUrl> CREATOR = new Creator<ImageUrl>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ImageUrl createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38741, new Class[]{Parcel.class}, ImageUrl.class)) {
                    return (ImageUrl) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38741, new Class[]{Parcel.class}, ImageUrl.class);
                }
                return new ImageUrl(parcel);
            }

            @Override
            public ImageUrl[] newArray(int size) {
                return new ImageUrl[size];
            }
        };
        @SerializedName("uri")
        public String uri;
        @SerializedName("url")
        public String url;
        @SerializedName("width")
        public int width;
        @SerializedName("height")
        public int height;
        /**
         * Each entry is a UrlList carrying one url; the list is parcelled with writeTypedList and
         * read back through UrlList.CREATOR.
         */
        @SerializedName("url_list")
        public List<UrlList> url_list;
        @SerializedName("image_type")
        public int image_type;

        /**
         * The order is two strings, two ints, the typed list, then image_type as a final int.
         */
        public ImageUrl(Parcel parcel) {
            uri = parcel.readString();
            url = parcel.readString();
            width = parcel.readInt();
            height = parcel.readInt();
            url_list = parcel.createTypedArrayList(UrlList.CREATOR);
            image_type = parcel.readInt();
        }

        public ImageUrl() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38739, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38739, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeString(uri);
            dest.writeString(url);
            dest.writeInt(width);
            dest.writeInt(height);
            dest.writeTypedList(url_list);
            dest.writeInt(image_type);
        }

        public Image toImage() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38740, new Class[0], Image.class)) {
                return (Image) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38740, new Class[0], Image.class);
            }
            // Created before the conversion so that there is still an Image to return if the parse
            // below throws.
            Image image = new Image();
            GsonDependManager gson = GsonDependManager.inst();
            String jsonstr = gson.toJson(this, ImageUrl.class);
            try {
                // If the parse throws, the exception is dropped and the empty Image made above is
                // returned instead.
                image = gson.fromJson(jsonstr, Image.class);
            } catch (Exception e) {
                // ignore me
            }
            return image;
        }
    }



    /**
     * Layout controls for the feed cell, as two ints. Gson parses them from the "cell_ctrls"
     * object in extractFields, and they are parcelled in declaration order.
     */
    public static class CellCtrlsEntity implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<CellCtrlsEntity> CREATOR = new Creator<CellCtrlsEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public CellCtrlsEntity createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38738, new Class[]{Parcel.class}, CellCtrlsEntity.class)) {
                    return (CellCtrlsEntity) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38738, new Class[]{Parcel.class}, CellCtrlsEntity.class);
                }
                return new CellCtrlsEntity(parcel);
            }

            @Override
            public CellCtrlsEntity[] newArray(int size) {
                return new CellCtrlsEntity[size];
            }
        };
        @SerializedName("cell_flag")
        public int cell_flag;
        @SerializedName("cell_layout_style")
        public int cell_layout_style;


        /**
         * cell_flag is read first and cell_layout_style second, matching writeToParcel.
         */
        public CellCtrlsEntity(Parcel parcel) {
            this.cell_flag = parcel.readInt();
            this.cell_layout_style = parcel.readInt();
        }

        public CellCtrlsEntity() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38737, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38737, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeInt(this.cell_flag);
            dest.writeInt(this.cell_layout_style);
        }
    }

    /**
     * Activity attached to the video, parsed from UGCVideo's "activity" key. The snake_case JSON
     * keys map onto camelCase fields only through the annotations below.
     */
    public static class TiktokParty implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<TiktokParty> CREATOR = new Creator<TiktokParty>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public TiktokParty createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38753, new Class[]{Parcel.class}, TiktokParty.class)) {
                    return (TiktokParty) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38753, new Class[]{Parcel.class}, TiktokParty.class);
                }
                return new TiktokParty(parcel);
            }

            @Override
            public TiktokParty[] newArray(int size) {
                return new TiktokParty[size];
            }
        };

        @SerializedName("activity_info")
        public String activityInfo;

        @SerializedName("bonus")
        public int bonus;

        /**
         * Both ids are longs in JSON and in the parcel; the other numeric fields are ints.
         */
        @SerializedName("forum_id")
        public long forumId;

        @SerializedName("concern_id")
        public long concernId;

        @SerializedName("labels")
        public String labels;

        @SerializedName("name")
        public String name;

        @SerializedName("open_url")
        public String openUrl;

        @SerializedName("rank")
        public int rank;

        @SerializedName("show_on_list")
        public int showOnList;

        /**
         * Reads a string, an int, two longs, three strings and two ints, the exact sequence
         * writeToParcel produces.
         */
        public TiktokParty(Parcel parcel) {
            this.activityInfo = parcel.readString();
            this.bonus = parcel.readInt();
            this.forumId = parcel.readLong();
            this.concernId = parcel.readLong();
            this.labels = parcel.readString();
            this.name = parcel.readString();
            this.openUrl = parcel.readString();
            this.rank = parcel.readInt();
            this.showOnList = parcel.readInt();
        }

        public TiktokParty() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38752, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38752, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            dest.writeString(this.activityInfo);
            dest.writeInt(this.bonus);
            dest.writeLong(this.forumId);
            dest.writeLong(this.concernId);
            dest.writeString(this.labels);
            dest.writeString(this.name);
            dest.writeString(this.openUrl);
            dest.writeInt(this.rank);
            dest.writeInt(this.showOnList);
        }
    }


    /**
     * Ad data attached to a UGC post, as sixteen fields covering identity, expiry, links, app
     * details and two lists of tracking URLs.
     */
    public static class UgcAdData implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<UgcAdData> CREATOR = new Creator<UgcAdData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public UgcAdData createFromParcel(Parcel parcel) {
                if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 38757, new Class[]{Parcel.class}, UgcAdData.class)) {
                    return (UgcAdData) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 38757, new Class[]{Parcel.class}, UgcAdData.class);
                }
                return new UgcAdData(parcel);
            }

            @Override
            public UgcAdData[] newArray(int size) {
                return new UgcAdData[size];
            }
        };

        @SerializedName("type")
        public String type;
        @SerializedName("id")
        public long id;
        @SerializedName("log_extra")
        public String log_extra;
        /**
         * Kept as the raw long from the JSON; nothing in this class turns it into a point in time.
         */
        @SerializedName("expire_seconds")
        public long expire_seconds;
        @SerializedName("label_pos")
        public int label_pos;
        @SerializedName("phone_number")
        public String phone_number;
        @SerializedName("button_text")
        public String button_text;
        @SerializedName("web_url")
        public String web_url;
        @SerializedName("web_title")
        public String web_title;
        @SerializedName("open_url")
        public String open_url;
        @SerializedName("package_name")
        public String package_name;
        @SerializedName("app_name")
        public String app_name;
        @SerializedName("download_url")
        public String download_url;
        @SerializedName("hide_if_exists")
        public int hide_if_exists;
        /**
         * Both tracking lists are plain string lists, parcelled with writeStringList and read with
         * createStringArrayList.
         */
        @SerializedName("click_track_url_list")
        public List<String> click_track_url_list;
        @SerializedName("track_url_list")
        public List<String> track_url_list;

        /**
         * Reads all sixteen fields in declaration order; the two string lists come last, each
         * possibly null.
         */
        public UgcAdData(Parcel parcel) {
            type = parcel.readString();
            id = parcel.readLong();
            log_extra = parcel.readString();
            expire_seconds = parcel.readLong();
            label_pos = parcel.readInt();
            phone_number = parcel.readString();
            button_text = parcel.readString();
            web_url = parcel.readString();
            web_title = parcel.readString();
            open_url = parcel.readString();
            package_name = parcel.readString();
            app_name = parcel.readString();
            download_url = parcel.readString();
            hide_if_exists = parcel.readInt();
            click_track_url_list = parcel.createStringArrayList();
            track_url_list = parcel.createStringArrayList();
        }

        public UgcAdData() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38756, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 38756, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Writes the same sixteen fields in the same order. A field added to this class needs
            // matching lines on both sides, at the same position.
            dest.writeString(type);
            dest.writeLong(id);
            dest.writeString(log_extra);
            dest.writeLong(expire_seconds);
            dest.writeInt(label_pos);
            dest.writeString(phone_number);
            dest.writeString(button_text);
            dest.writeString(web_url);
            dest.writeString(web_title);
            dest.writeString(open_url);
            dest.writeString(package_name);
            dest.writeString(app_name);
            dest.writeString(download_url);
            dest.writeInt(hide_if_exists);
            dest.writeStringList(click_track_url_list);
            dest.writeStringList(track_url_list);
        }
    }

    /**
     * The "show more" link for the cell, holding only url and title. It is Serializable but not
     * Parcelable, and Gson fills it by field names because it has no annotations.
     */
    public static class ShowMore implements Serializable {
        public String url;
        public String title;
    }

}
