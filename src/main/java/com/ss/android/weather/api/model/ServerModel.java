/*
 * Generic Gson envelope that maps a response's "results" array into mResults, with the element
 * type T fixed by the type the caller deserializes into; toString prints the list, or null when
 * the key was absent.
 */
package com.ss.android.weather.api.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ServerModel<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("results")
    public List<T> mResults;

   @Override
    public String toString() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 57340, new Class[0], String.class)) {
           return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 57340, new Class[0], String.class);
       }
       return "ServerModel{" +
                "mResults=" + mResults +
                '}';
    }

}
