package com.ss.android.account.model;

import com.google.gson.annotations.SerializedName;

/**
 * A profile and its review state: the current name, avatar and description, the changes a media
 * account (pgc) or verified account has waiting for review, and the server's note on a rejected
 * change.
 */
public class UserAuditModel {
    @SerializedName("current_info")
    private UserModel mCurrentModel;
    @SerializedName("pgc_audit_info")
    private AuditModel mPgcAuditModel;
    @SerializedName("verified_audit_info")
    private AuditModel mVerifiedAuditModel;
    @SerializedName("description")
    private String mDescription;

    /** A change waiting for review: the profile as changed, and until when it is reviewed. */
    public static class AuditModel {
        @SerializedName("is_auditing")
        private boolean mAuditing;
        @SerializedName("audit_expire_time")
        private long mAuditExpireTime;
        @SerializedName("audit_info")
        private UserModel mAuditModel;

        public boolean isAuditing() {
            return mAuditing;
        }

        public long getAuditExpireTime() {
            return mAuditExpireTime;
        }

        public UserModel getAuditModel() {
            return mAuditModel;
        }

        public void setAuditing(boolean auditing) {
            mAuditing = auditing;
        }

        public void setAuditExpireTime(long auditExpireTime) {
            mAuditExpireTime = auditExpireTime;
        }

        public void setAuditModel(UserModel auditModel) {
            mAuditModel = auditModel;
        }
    }

    public UserModel getCurrentModel() {
        return mCurrentModel;
    }

    public void setCurrentModel(UserModel currentModel) {
        mCurrentModel = currentModel;
    }

    public AuditModel getPgcAuditModel() {
        return mPgcAuditModel;
    }

    public void setPgcAuditModel(AuditModel pgcAuditModel) {
        mPgcAuditModel = pgcAuditModel;
    }

    public AuditModel getVerifiedAuditModel() {
        return mVerifiedAuditModel;
    }

    public void setVerifiedAuditModel(AuditModel verifiedAuditModel) {
        mVerifiedAuditModel = verifiedAuditModel;
    }

    public String getDescription() {
        return mDescription;
    }
}
