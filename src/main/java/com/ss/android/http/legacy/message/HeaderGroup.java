package com.ss.android.http.legacy.message;

import com.ss.android.http.legacy.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The headers of a response, in order; names compare without case.
 */
public class HeaderGroup {
    private final List<Header> headers = new ArrayList<>();

    public void clear() {
        headers.clear();
    }

    public void addHeader(Header header) {
        if (header != null) {
            headers.add(header);
        }
    }

    public void setHeaders(Header[] newHeaders) {
        clear();
        if (newHeaders != null) {
            for (Header h : newHeaders) {
                addHeader(h);
            }
        }
    }

    public Header getFirstHeader(String name) {
        for (Header h : headers) {
            if (h.getName().equalsIgnoreCase(name)) {
                return h;
            }
        }
        return null;
    }

    public Header getLastHeader(String name) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).getName().equalsIgnoreCase(name)) {
                return headers.get(i);
            }
        }
        return null;
    }

    public Header[] getHeaders(String name) {
        List<Header> found = new ArrayList<>();
        for (Header h : headers) {
            if (h.getName().equalsIgnoreCase(name)) {
                found.add(h);
            }
        }
        return found.toArray(new Header[0]);
    }

    public Header[] getAllHeaders() {
        return headers.toArray(new Header[0]);
    }

    public boolean containsHeader(String name) {
        return getFirstHeader(name) != null;
    }
}
