/* Stand-in for the novel reading SDK (outside code, not served): it reaches no novel service, so its channel shows an empty state. */
package com.bytedance.novel.pangolin;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bytedance.novel.channel.NovelSupportFragment;

public final class NovelSDK {
    public static final NovelSDK INSTANCE = new NovelSDK();

    private PangolinDocker mDocker;
    private Context mContext;

    private NovelSDK() {
    }

    public void attach(PangolinDocker docker, Context context) {
        mDocker = docker;
        mContext = context.getApplicationContext();
    }

    /** The novel channel's page. */
    public Fragment getNovelFragment() {
        return new NovelSupportFragment();
    }
}
