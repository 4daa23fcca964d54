package com.ss.android.article.share.entity;

import com.ss.android.article.share.interf.IAction;

/**
 * One cell of a share panel row, built from an IAction (or from a PGC user for id 12).
 */
public class MoreItem {
    public int actionId;
    public int icon;
    public int text;
    public String textStr;
    public boolean status;
    public Object extra;
    public String iconUrl;
    public IAction action;
}
