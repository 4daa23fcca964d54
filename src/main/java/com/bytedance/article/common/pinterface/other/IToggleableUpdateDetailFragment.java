/*
 * Adds three show/hide switches (pin title, root comment, user list) to the update-detail fragment
 * contract.
 */
package com.bytedance.article.common.pinterface.other;

public interface IToggleableUpdateDetailFragment extends IUpdateDetailFragment {
    void setShowPinTitle(boolean show);

    void setShowRootComment(boolean show);

    void setShowUserList(boolean show);
}
