/*
 * Immutable pair of a link's kind, one of the TYPE_ constants, and its matched text.
 */
package com.ss.android.article.base.utils.link;

public class Link {

    public static final int TYPE_URL = 0;
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_SS_LOCAL = 2;

    public final String mText;
    public final int mType;

    public Link(int type, String text) {
        mType = type;
        mText = text;
    }
}
