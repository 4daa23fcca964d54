/*
 * Holds one selectable report choice, made of a text and an integer type, built from server JSON
 * with Gson and passed between components as a Parcelable. Gson maps the JSON keys "text" and
 * "type" onto content and type, while isSelected records the user's pick and is written to the
 * Parcel along with them. Most methods first let PatchProxy dispatch to a replacement registered
 * on changeQuickRedirect and return its result instead of running their own body.
 */
package com.ss.android.newmedia.activity.social;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.StringUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportItem implements Parcelable {
    /**
     * Rebuilds items through the Parcel constructor, and newArray only allocates a null-filled
     * array of the requested size.
     */
    public final static Creator<ReportItem> CREATOR;
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("text")
    public String content;

    @SerializedName("type")
    public int type;

    public boolean isSelected = false;

    static {
        CREATOR = new Creator<ReportItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ReportItem createFromParcel(Parcel source) {
                if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false,
                        49309, new Class[]{Parcel.class}, ReportItem.class)) {
                    return (ReportItem) PatchProxy.accessDispatch(new Object[]{source}, this,
                            changeQuickRedirect, false, 49309, new Class[]{Parcel.class},
                            ReportItem.class);
                }
                return new ReportItem(source);
            }

            public ReportItem[] newArray(int size) {
                return new ReportItem[size];
            }
        };
    }

    public ReportItem() {

    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: int type, then string
     * content, then one byte for isSelected. Changing one side without the other misreads every
     * later field, and any non-zero byte counts as selected.
     */
    public ReportItem(Parcel in) {
        type = in.readInt();
        content = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * An item is usable only with non-empty content and a non-negative type. A JSON entry without
     * "type" keeps Gson's default of 0 and still passes, while type -1 fails.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49305,
                new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 49305, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(content)) {
            return false;
        } else {
            if (type < 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * Returns null for a null object. Otherwise it turns the JSONObject back into text and lets
     * Gson bind it, so malformed or mistyped values surface as Gson exceptions rather than null.
     */
    public static ReportItem parse(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 49306,
                new Class[]{JSONObject.class}, ReportItem.class)) {
            return (ReportItem) PatchProxy.accessDispatch(new Object[]{data}, null,
                    changeQuickRedirect, true, 49306, new Class[]{JSONObject.class},
                    ReportItem.class);
        } else if (data == null) {
            return null;
        } else {
            Gson gson = new Gson();
            return (ReportItem) gson.fromJson(data.toString(),
                    new TypeToken<ReportItem>() {
                    }.getType());
        }
    }

    /**
     * Uses the same binding for an array: [{"text":"Spam","type":1}] yields a one-element list
     * with content "Spam" and type 1. An empty array yields an empty list, and null input yields
     * null.
     */
    public static List<ReportItem> parse(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 49307,
                new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null,
                    changeQuickRedirect, true, 49307, new Class[]{JSONArray.class}, List.class);
        } else if (jsonArray == null) {
            return null;
        } else {
            Gson gson = new Gson();
            return (List) gson.fromJson(jsonArray.toString(),
                    new TypeToken<List<ReportItem>>() {
                    }.getType());
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, Integer.valueOf(flags)}, this,
                changeQuickRedirect, false, 49308, new Class[]{Parcel.class, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, Integer.valueOf(flags)}, this,
                    changeQuickRedirect, false, 49308, new Class[]{Parcel.class, Integer.TYPE},
                    Void.TYPE);
            return;
        }
        dest.writeInt(type);
        dest.writeString(content);
        // One byte carries the flag, matching the readByte in the Parcel constructor.
        dest.writeByte(isSelected ? (byte) 1 : 0);
    }
}
