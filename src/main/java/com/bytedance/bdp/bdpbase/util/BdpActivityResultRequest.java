package com.bytedance.bdp.bdpbase.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * Starts an activity for a result from any Activity and hands the result to a callback, through a
 * headless fragment added to that activity for the one request.
 */
public class BdpActivityResultRequest {
    private static final String TAG = "BdpActivityResultRequest";
    private final Activity activity;

    public BdpActivityResultRequest(Activity activity) {
        this.activity = activity;
    }

    public void startForResult(Intent intent, int requestCode, Callback callback) {
        FragmentManager manager = activity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
        fragment.startActivityForResult(intent, requestCode);
    }

    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static class ResultFragment extends Fragment {
        Callback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Callback target = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (target != null) {
                target.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
