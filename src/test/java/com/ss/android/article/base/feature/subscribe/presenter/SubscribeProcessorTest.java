package com.ss.android.article.base.feature.subscribe.presenter;

import static org.junit.Assert.assertTrue;

import android.os.Message;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's subscribe-list answer: a refresh it marks tip_new, under a new version, raises the new-content tip. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeProcessorTest {
    @Test
    public void aRefreshUnderANewVersionRaisesTheTip() {
        SubscribeProcessor processor = new SubscribeProcessor(RuntimeEnvironment.getApplication());
        SubscribeThreads.SubscribeListObj reply = new SubscribeThreads.SubscribeListObj(processor.mReqId, 1, "v1",
                false, true, false);
        reply.mRefresh = true;
        reply.mReturnVersion = "v2";
        reply.mTipNew = true;
        reply.mSubscribeList = new ArrayList<>();

        processor.handleMsg(Message.obtain(null, SubscribeThreads.MSG_SUBSCRIBE_LIST, 0, 2, reply));

        assertTrue(processor.hasTipNew());
    }
}
