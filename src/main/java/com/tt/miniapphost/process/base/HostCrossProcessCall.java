package com.tt.miniapphost.process.base;

import android.os.RemoteException;

import com.tt.miniapphost.process.data.CrossProcessCallEntity;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

/** The host process's side of a blocking cross-process call. */
public interface HostCrossProcessCall {
    CrossProcessDataEntity callSync(CrossProcessCallEntity callEntity) throws RemoteException;
}
