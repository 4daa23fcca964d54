package com.bytedance.sdk.dp.proguard.response;

/**
 * The answer to a digg or undigg: whether the action already stood, and the new counts.
 */
public class DiggResponse extends BaseResponse<Object> {
    private String actionExist;
    private int diggCount;
    private int buryCount;

    public String getActionExist() {
        return actionExist;
    }

    public void setActionExist(String actionExist) {
        this.actionExist = actionExist;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public int getBuryCount() {
        return buryCount;
    }

    public void setBuryCount(int buryCount) {
        this.buryCount = buryCount;
    }
}
