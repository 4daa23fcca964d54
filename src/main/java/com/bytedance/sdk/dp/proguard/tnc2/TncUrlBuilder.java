/*
 * Accumulates query parameters in insertion order, allowing several values per key, and turns them
 * into a URL-encoded query string appended to an optional base URL. The add methods convert each
 * value to a string and append it to that key's list; build() then calls buildQuery with UTF-8,
 * which percent-encodes every name and value through encode(). toString() returns the same result
 * as build().
 */
package com.bytedance.sdk.dp.proguard.tnc2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TncUrlBuilder {
    /**
     * Hot-patch hook read by PatchProxy; a patched method is dispatched to the patch instead of
     * running here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps each key to its values; LinkedHashMap keeps keys in first-insertion order, and putting
     * an existing key again does not move it.
     */
    private final Map<String, List<String>> params;
    /**
     * May stay null; build() then returns null when no parameters were added, or the bare query
     * string otherwise.
     */
    private String baseUrl = null;

    public TncUrlBuilder() {
        params = new LinkedHashMap<>();
    }

    public TncUrlBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
        params = new LinkedHashMap<>();
    }

    private String encode(String data, String charset) {
        if (PatchProxy.isSupport(new Object[]{data, charset}, this, changeQuickRedirect, false, 24561, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, charset}, this, changeQuickRedirect, false, 24561, new Class[]{String.class, String.class}, String.class);
        }
        // A null charset falls back to ISO-8859-1; build() always passes UTF-8, so this only
        // matters for direct callers of buildQuery.
        if (charset == null) {
            charset = "ISO-8859-1";
        }

        try {
            return URLEncoder.encode(data, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked IllegalArgumentException wrapping the
            // original exception.
            throw new IllegalArgumentException(e);
        }
    }

    public String build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24559, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24559, new Class[0], String.class);
        }
        // With no parameters the base URL is returned untouched, which may be null.
        if (params.isEmpty()) {
            return this.baseUrl;
        }
        String query = buildQuery(params, "UTF-8");

        String url;
        if (baseUrl == null || baseUrl.length() == 0) {
            url = query;
        } else {
            // A base that already has a query part gets "&" instead of a second "?", e.g. base
            // "/p?a=1" plus b=2 gives "/p?a=1&b=2".
            if (baseUrl.indexOf('?') >= 0) {
                url = baseUrl + "&" + query;
            } else {
                url = baseUrl + "?" + query;
            }
        }
        return url;
    }

    public String buildQuery(Map<String, List<String>> paramMap, String charset) {
        if (PatchProxy.isSupport(new Object[]{paramMap, charset}, this, changeQuickRedirect, false, 24560, new Class[]{Map.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{paramMap, charset}, this, changeQuickRedirect, false, 24560, new Class[]{Map.class, String.class}, String.class);
        }
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, List<String>> param : paramMap.entrySet()) {
            String key = encode(param.getKey(), charset);
            List<String> values = param.getValue();
            // Keys with a null or empty value list are skipped entirely, adding neither the key
            // nor a separator.
            if (values == null || values.size() <= 0) {
                continue;
            }

            for (String val : values) {
                // A null value (only possible from direct buildQuery callers, since add stores
                // null as "null") and a value that encodes to empty both emit the bare key without
                // "=", e.g. {k: [null, "a b"]} gives "k&k=a+b".
                val = val == null ? "" : encode(val, charset);
                // The separator goes before every pair except the first one written, so skipped
                // keys never leave a stray "&".
                if (queryString.length() > 0) {
                    queryString.append("&");
                }
                queryString.append(key);
                if (!val.isEmpty()) {
                    queryString.append("=");
                    queryString.append(val);
                }
            }
        }
        return queryString.toString();
    }

    /**
     * addDouble, addInt and add share one append pattern: fetch or create the key's list, add the
     * value's string form, and put the list back; e.g. addDouble("d", 1.5) twice later gives
     * "d=1.5&d=1.5".
     */
    public void addDouble(String key, double value) {
        if (PatchProxy.isSupport(new Object[]{key, Double.valueOf(value)}, this, changeQuickRedirect, false, 24557, new Class[]{String.class, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, Double.valueOf(value)}, this, changeQuickRedirect, false, 24557, new Class[]{String.class, Double.TYPE}, Void.TYPE);
            return;
        }
        List<String> values = params.get(key);
        if (values == null) {
            values = new LinkedList<String>();
        }
        values.add(String.valueOf(value));
        params.put(key, values);
    }

    public void addInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, Integer.valueOf(value)}, this, changeQuickRedirect, false, 24556, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, Integer.valueOf(value)}, this, changeQuickRedirect, false, 24556, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        List<String> values = params.get(key);
        if (values == null) {
            values = new LinkedList<String>();
        }
        values.add(String.valueOf(value));
        params.put(key, values);
    }

    public void add(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 24558, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 24558, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        List<String> values = params.get(key);
        if (values == null) {
            values = new LinkedList<String>();
        }
        // String.valueOf stores a null value as the literal text "null", which is then encoded
        // like any other value.
        values.add(String.valueOf(value));
        params.put(key, values);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24562, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24562, new Class[0], String.class);
        }
        return build();
    }
}
