package com.ss.android.messagebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events reach the @Subscriber methods whose parameter the event's class, superclass or interface is. */
@RunWith(RobolectricTestRunner.class)
public class BusProviderTest {
    interface Followable {
    }

    static class FollowEvent implements Followable {
    }

    static class Receiver {
        final List<Object> got = new ArrayList<>();

        @Subscriber
        public void onFollow(FollowEvent event) {
            got.add("follow");
        }

        @Subscriber
        public void onAnyFollowable(Followable event) {
            got.add("followable");
        }

        @Subscriber
        public void onString(String event) {
            got.add(event);
        }
    }

    @Test
    public void deliversByTypeAndStopsAfterUnregister() {
        Receiver receiver = new Receiver();
        BusProvider.register(receiver);
        BusProvider.post(new FollowEvent());
        assertEquals(2, receiver.got.size());
        assertTrue(receiver.got.contains("follow"));
        assertTrue(receiver.got.contains("followable"));

        BusProvider.unregister(receiver);
        BusProvider.post("late");
        BusProvider.post(new FollowEvent());
        assertEquals(2, receiver.got.size());
    }
}
