package com.bytedance.bdp;

/** The parameters of one video event, handed to each VideoEventHandler (BundleParams is one). */
public interface ParamsHolder {
}
