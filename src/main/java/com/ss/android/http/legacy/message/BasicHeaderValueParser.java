package com.ss.android.http.legacy.message;

import com.ss.android.http.legacy.HeaderElement;
import com.ss.android.http.legacy.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a header value into its elements: "a=1; p=x, b" gives the elements a (value 1, parameter
 * p=x) and b. Quoted values keep their commas and semicolons; the quotes are dropped.
 */
public class BasicHeaderValueParser {
    public static final BasicHeaderValueParser DEFAULT = new BasicHeaderValueParser();

    public static HeaderElement[] parseElements(String value, BasicHeaderValueParser parser) {
        if (value == null) {
            throw new IllegalArgumentException("Value to parse may not be null");
        }
        List<HeaderElement> elements = new ArrayList<>();
        for (String element : split(value, ',')) {
            List<String> items = split(element, ';');
            NameValuePair first = pair(items.get(0));
            if (first == null) {
                continue;
            }
            List<NameValuePair> params = new ArrayList<>();
            for (int i = 1; i < items.size(); i++) {
                NameValuePair p = pair(items.get(i));
                if (p != null) {
                    params.add(p);
                }
            }
            elements.add(new BasicHeaderElement(first.getName(), first.getValue(),
                    params.toArray(new NameValuePair[0])));
        }
        return elements.toArray(new HeaderElement[0]);
    }

    private static NameValuePair pair(String text) {
        String t = text.trim();
        if (t.isEmpty()) {
            return null;
        }
        int eq = t.indexOf('=');
        if (eq < 0) {
            return new BasicNameValuePair(t, null);
        }
        String v = t.substring(eq + 1).trim();
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            v = v.substring(1, v.length() - 1);
        }
        return new BasicNameValuePair(t.substring(0, eq).trim(), v);
    }

    private static List<String> split(String s, char sep) {
        List<String> parts = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == sep && !quoted) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts;
    }
}
