package com.ss.android.article.share.interf;

/**
 * One entry of a share or more-actions panel: its id, label, icon and state.
 */
public interface IAction {
    int getTextId();

    int getIconId();

    int getItemId();

    String getIconUrl();

    boolean getStatus();

    Object getExtra();
}
