package com.ss.android.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FrescoUtilsTest {

    private static Image.UrlItem item(String url) {
        Image.UrlItem item = new Image.UrlItem();
        item.url = url;
        return item;
    }

    @Test
    public void requestsTryTheHostThatFailedLast() {
        Image image = new Image();
        image.url_list = new ArrayList<>();
        image.url_list.add(item("http://p1.cdn.example/a.jpg"));
        image.url_list.add(item("http://p2.cdn.example/a.jpg"));

        ImageStrategy.getInstance().handleImageRequest("http://p1.cdn.example/b.jpg", false, 500, true);
        ImageStrategy.getInstance().handleImageRequest("http://p2.cdn.example/c.jpg", true, 80, true);

        ImageRequest[] requests = FrescoUtils.createImageRequests(image);
        assertEquals(2, requests.length);
        assertEquals("http://p2.cdn.example/a.jpg", requests[0].getSourceUri().toString());
        assertEquals("http://p1.cdn.example/a.jpg", requests[1].getSourceUri().toString());
        // The image's own list keeps its order.
        assertEquals("http://p1.cdn.example/a.jpg", image.url_list.get(0).url);
    }

    @Test
    public void imageWithoutListFallsBackToLocalUri() {
        Image image = new Image("file:///sdcard/x.png", 0);
        ImageRequest[] requests = FrescoUtils.createImageRequests(image);
        assertEquals(1, requests.length);
        assertEquals("file:///sdcard/x.png", requests[0].getSourceUri().toString());
        assertEquals(0, FrescoUtils.createImageRequests(null).length);
    }
}
