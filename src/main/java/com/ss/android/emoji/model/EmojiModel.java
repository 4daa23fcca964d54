/*
 * Holds one emoji entry: an integer code, a text value and a local drawable resource id that
 * starts at -1. Static parsers build entries from org.json input, either as a list or as a
 * value-to-code map, and they read only code and value, so parsed entries keep the -1 drawable id
 * until a caller sets it. The class is Parcelable and writes and reads its three fields in one
 * fixed order. It can also build a delete-button entry from module resources. Several methods
 * first ask the Robust PatchProxy whether a loaded patch replaces them, and if one does they
 * return the patched result.
 */
package com.ss.android.emoji.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.emoji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiModel implements Parcelable {
    /**
     * Handed to each PatchProxy.isSupport call below so that a loaded patch for this class can be
     * looked up.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson maps the JSON keys through these annotations, while the static parse methods read the
     * same keys by hand with optInt and optString.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("value")
    private String value;

    /**
     * The value -1 means no local drawable. isInvalid rejects any value at or below -1, and the
     * JSON parsers leave this field untouched.
     */
    private int localDrawableId = -1;

    public EmojiModel() {
    }

    /**
     * Reads code, value and then localDrawableId, the same order writeToParcel uses. Changing the
     * order on only one side makes unparceling read the wrong fields.
     */
    public EmojiModel(Parcel in) {
        this.code = in.readInt();
        this.value = in.readString();
        this.localDrawableId = in.readInt();
    }

    public static final Creator<EmojiModel> CREATOR = new Creator<EmojiModel>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public EmojiModel createFromParcel(Parcel in) {
            // When a patch is loaded for this method, its result is returned instead of the one
            // from the Parcel constructor.
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 46919, new Class[]{Parcel.class}, EmojiModel.class))
                return (EmojiModel) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 46919, new Class[]{Parcel.class}, EmojiModel.class);
            return new EmojiModel(in);
        }

        @Override
        public EmojiModel[] newArray(int size) {
            return new EmojiModel[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLocalDrawableId() {
        return localDrawableId;
    }

    public void setLocalDrawableId(int localDrawableId) {
        this.localDrawableId = localDrawableId;
    }

    /**
     * Returns null for a null array and otherwise returns a list, which is empty for an empty
     * array. optJSONObject yields null for an element that is not an object, parse then returns
     * null, and that element is skipped.
     */
    public static List<EmojiModel> parseToList(JSONArray jsonArray){
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 46913, new Class[]{JSONArray.class}, List.class))
            return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 46913, new Class[]{JSONArray.class}, List.class);
        if(null == jsonArray){
            return null;
        }
        List<EmojiModel> emojiModelList = new ArrayList<>();
        for(int index = 0; index < jsonArray.length(); ++index){
            EmojiModel model = parse(jsonArray.optJSONObject(index));
            if(null != model){
                emojiModelList.add(model);
            }
        }
        return emojiModelList;
    }

    public static EmojiModel parse(JSONObject jsonObject){
        if (PatchProxy.isSupport(new Object[]{jsonObject}, null, changeQuickRedirect, true, 46914, new Class[]{JSONObject.class}, EmojiModel.class))
            return (EmojiModel) PatchProxy.accessDispatch(new Object[]{jsonObject}, null, changeQuickRedirect, true, 46914, new Class[]{JSONObject.class}, EmojiModel.class);
        if(null == jsonObject){
            return null;
        }
        EmojiModel emojiModel = new EmojiModel();
        // optInt and optString do not throw on missing keys. optInt falls back to 0, which
        // isInvalid rejects through its code <= 0 test.
        emojiModel.setCode(jsonObject.optInt("code"));
        emojiModel.setValue(jsonObject.optString("value"));
        return emojiModel;
    }

    /**
     * Returns null for a null array. Entries with the same value keep the code of the later
     * element because HashMap.put replaces the earlier one. Example: elements {code 1, value
     * "[a]"} then {code 2, value "[a]"} give the map {"[a]" = 2}.
     */
    public static Map<String, Integer> parseToMap(JSONArray jsonArray)   {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 46915, new Class[]{JSONArray.class}, Map.class))
            return (Map) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 46915, new Class[]{JSONArray.class}, Map.class);
        if(null == jsonArray){
            return null;
        }
        Map<String, Integer> emojiMap = new HashMap<>();
        for(int index = 0; index < jsonArray.length(); ++index){
            EmojiModel emojiModel = parse(jsonArray.optJSONObject(index));
            if(null != emojiModel){
                emojiMap.put(emojiModel.getValue(), emojiModel.getCode());
            }
        }
        return emojiMap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 46916, new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 46916, new Class[]{Parcel.class, int.class}, void.class);
            return;
        }
        // This write order must match the order the Parcel constructor reads.
        dest.writeInt(this.code);
        dest.writeString(this.value);
        dest.writeInt(this.localDrawableId);
    }

    public static EmojiModel createDeleteEmojiModel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 46917, new Class[]{Context.class}, EmojiModel.class))
            return (EmojiModel) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 46917, new Class[]{Context.class}, EmojiModel.class);
        EmojiModel emojiModel = new EmojiModel();
        // Integer.MAX_VALUE keeps the code positive, so this entry passes the code test in
        // isInvalid.
        emojiModel.setCode(Integer.MAX_VALUE);
        emojiModel.setLocalDrawableId(R.drawable.emoji_delete);
        // A null context throws NullPointerException here, because the label text comes from its
        // resources.
        emojiModel.setValue(context.getResources().getString(R.string.emoji_delete_btn));
        return emojiModel;
    }

    public boolean isInvalid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 46918, new Class[0], boolean.class))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 46918, new Class[0], boolean.class);
        // True when value is null or empty, the drawable id is -1 or lower, or code is 0 or
        // negative. Example: an entry from parse with code 5 and value "[a]" stays invalid until
        // setLocalDrawableId gives it an id of 0 or more.
        return TextUtils.isEmpty(this.value) || localDrawableId <= -1 || code <= 0;
    }
}
