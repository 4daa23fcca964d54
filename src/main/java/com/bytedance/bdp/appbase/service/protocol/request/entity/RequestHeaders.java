/*
 * Keeps an ordered list of name/value header pairs and renders it back to JSON. The JSON, string
 * and parcel constructors pass their input through ParamMap2's toJsonObject and then fillFromJson.
 * The map constructor copies entries directly. A parcel carries one JSON string built by toJson
 * rather than the list itself, and the Parcel constructor reads that string back through the JSON
 * path. getHeaders and copyFrom share the list's Header objects instead of copying them, so a
 * value changed through one holder is seen by every holder of that Header.
 */
package com.bytedance.bdp.appbase.service.protocol.request.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.bdp.ParamMap2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class RequestHeaders implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Parcelable.Creator<RequestHeaders> CREATOR = new Parcelable.Creator<RequestHeaders>() {
        @Override
        public RequestHeaders createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, 2120, new Class[]{Parcel.class}, Object.class)) {
                return (RequestHeaders) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, 2120, new Class[]{Parcel.class}, Object.class);
            }
            return new RequestHeaders(parcel);
        }

        @Override
        public RequestHeaders[] newArray(int i) {
            return new RequestHeaders[i];
        }
    };
    /**
     * Insertion-ordered. getHeaders hands out this same list, so callers can add, remove or edit
     * entries directly.
     */
    private final List<Header> headers;

    public RequestHeaders(JSONObject jSONObject) {
        this.headers = new ArrayList();
        fillFromJson(new ParamMap2(jSONObject).toJsonObject());
    }

    public RequestHeaders(String str) {
        this.headers = new ArrayList();
        fillFromJson(new ParamMap2(str).toJsonObject());
    }

    public RequestHeaders(Parcel parcel) {
        this.headers = new ArrayList();
        // Reads the single string that writeToParcel wrote.
        fillFromJson(new ParamMap2(parcel.readString()).toJsonObject());
    }

    public RequestHeaders(Map<String, String> map) {
        this.headers = new ArrayList();
        fillFromMap(map);
    }

    private void fillFromJson(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 2114, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 2114, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object leaves the list empty. optString never returns null: missing values become
        // "" and non-string values such as numbers become their text.
        if (jSONObject != null) {
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                // Null keys are skipped so every Header has a non-null name, which toJson relies
                // on when it puts names into ParamMap2.
                if (next != null) {
                    this.headers.add(new Header(next, jSONObject.optString(next)));
                }
            }
        }
    }

    private void fillFromMap(Map<String, String> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 2115, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 2115, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with a null key are dropped, but a null value is kept as is. This
                // differs from the JSON path, where values are never null.
                if (key != null) {
                    this.headers.add(new Header(key, value));
                }
            }
        }
    }

    public void copyFrom(RequestHeaders requestHeaders) {
        if (PatchProxy.isSupport(new Object[]{requestHeaders}, this, changeQuickRedirect, false, 2116, new Class[]{RequestHeaders.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestHeaders}, this, changeQuickRedirect, false, 2116, new Class[]{RequestHeaders.class}, Void.TYPE);
            return;
        }
        // Replaces the contents rather than merging them. The Header objects are shared
        // afterwards, so editing a value through either instance changes both.
        this.headers.clear();
        this.headers.addAll(requestHeaders.headers);
    }

    public List<Header> getHeaders() {
        return this.headers;
    }

    public JSONObject toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2119, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2119, new Class[0], JSONObject.class);
        }
        // Walks the list by index in insertion order. For headers [(A, 1), (B, 2)] the pairs are
        // put as A=1 and then B=2.
        int size = this.headers.size();
        ParamMap2 paramMap = new ParamMap2();
        for (int i = 0; i < size; i++) {
            Header header = this.headers.get(i);
            paramMap.put(header.name, header.value);
        }
        return paramMap.toJsonObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2118, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2118, new Class[0], String.class);
        }
        return "{header: " + toJson() + "}";
    }

    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2117, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 2117, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The whole header list travels as one JSON string, which the Parcel constructor parses
        // back.
        parcel.writeString(toJson().toString());
    }

    /**
     * The name is fixed, but value is public and mutable, so a header can be rewritten in place
     * through getHeaders.
     */
    public static class Header {
        public final String name;
        public String value;

        public Header(String str, String str2) {
            this.name = str;
            this.value = str2;
        }
    }

}
