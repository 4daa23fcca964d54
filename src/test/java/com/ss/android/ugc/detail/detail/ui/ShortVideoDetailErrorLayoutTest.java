package com.ss.android.ugc.detail.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.android.ugc.detail.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A short video that failed to load offers retry; retrying swaps the button for progress. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoDetailErrorLayoutTest {
    @Test
    public void retryTapReachesCallbackAndLoadingHidesRetry() {
        ShortVideoDetailErrorLayout layout = new ShortVideoDetailErrorLayout(RuntimeEnvironment.getApplication());
        final StringBuilder calls = new StringBuilder();
        layout.setErrorCallback(new ShortVideoDetailErrorLayout.DetailErrorCallback() {
            @Override
            public void handleRetry() {
                calls.append("retry ");
            }

            @Override
            public void handleErrorClose() {
                calls.append("close ");
            }
        });

        layout.showRetry();
        assertTrue(layout.isRetryShowing());
        layout.findViewById(R.id.retry_view).performClick();
        assertEquals("retry ", calls.toString());

        layout.showLoading();
        assertTrue(layout.isLoadingShowing());
        assertFalse(layout.isRetryShowing());
        layout.hideAll();
        assertFalse(layout.isErrorOrLoadingShowing());
    }
}
