package com.tt.miniapphost.process.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One call to another process: the process it goes to, the kind of call (the handler's name on the
 * other side), its data, and for an answer to an earlier call the callback's data.
 */
public class CrossProcessCallEntity implements Parcelable {
    public static final Creator<CrossProcessCallEntity> CREATOR = new Creator<CrossProcessCallEntity>() {
        @Override
        public CrossProcessCallEntity createFromParcel(Parcel in) {
            return new CrossProcessCallEntity(in.readString(), in.readString(),
                    (CrossProcessDataEntity) in.readParcelable(CrossProcessDataEntity.class.getClassLoader()),
                    (CrossProcessDataEntity) in.readParcelable(CrossProcessDataEntity.class.getClassLoader()));
        }

        @Override
        public CrossProcessCallEntity[] newArray(int size) {
            return new CrossProcessCallEntity[size];
        }
    };

    private final String targetProcess;
    private final String callType;
    private final CrossProcessDataEntity callData;
    private final CrossProcessDataEntity callbackData;

    public CrossProcessCallEntity(String targetProcess, String callType, CrossProcessDataEntity callData) {
        this(targetProcess, callType, callData, null);
    }

    public CrossProcessCallEntity(String targetProcess, String callType, CrossProcessDataEntity callData, CrossProcessDataEntity callbackData) {
        this.targetProcess = targetProcess;
        this.callType = callType;
        this.callData = callData;
        this.callbackData = callbackData;
    }

    public String getTargetProcess() {
        return targetProcess;
    }

    public String getCallType() {
        return callType;
    }

    public CrossProcessDataEntity getCallData() {
        return callData;
    }

    public CrossProcessDataEntity getCallbackData() {
        return callbackData;
    }

    /** The call told in one line, for the log. */
    public String getCallInfo() {
        return "targetProcess=" + targetProcess + " callType=" + callType + " callData=" + callData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetProcess);
        dest.writeString(callType);
        dest.writeParcelable(callData, flags);
        dest.writeParcelable(callbackData, flags);
    }
}
