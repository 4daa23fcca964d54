package com.ss.android.article.base.feature.detail.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A detail page's file input: the chooser starts from the fragment, its result answers the page. */
@RunWith(RobolectricTestRunner.class)
public class MyWebChromeClientTest {

    /** Hands its activity results to its chrome client, as the detail fragments do. */
    public static class DetailFragment extends Fragment {
        MyWebChromeClient client;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            client.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static class Params extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
    }

    @Test
    public void pickedFileReachesThePageAndCancelAnswersEmpty() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DetailFragment fragment = new DetailFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "detail").commitNow();
        fragment.client = new MyWebChromeClient(fragment);
        final Uri[][] answer = new Uri[2][];
        final int[] calls = new int[1];
        ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answer[calls[0]++] = value;
            }
        };

        assertTrue(fragment.client.onShowFileChooser(null, page, new Params()));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", started.intent.getType());
        Uri picked = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer[0]);

        assertTrue(fragment.client.onShowFileChooser(null, page, new Params()));
        started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, calls[0]);
        assertNull(answer[1]);
    }
}
