package com.ss.android.article.common.flow;

/**
 * Posted on the bus when the mobile data package changes; type 1 while data is left, 0 when it
 * has run out.
 */
public class MobileFlowChangeEvent {
    private final int mType;
    private final MobileFlowBean mFlowBean;

    public MobileFlowChangeEvent(int type, MobileFlowBean flowBean) {
        mType = type;
        mFlowBean = flowBean;
    }

    public int getType() {
        return mType;
    }
}
