/*
 * Adapts the support library's NotificationCompat.Builder to the INotificationCompatBuilder
 * interface, so download code can build notifications through that interface. The constructor
 * creates the wrapped builder from a context. Each setter forwards its value to that builder and
 * returns this, so calls chain and all write into the same builder. build() then turns the
 * collected settings into a Notification. Every method first asks PatchProxy whether a runtime
 * patch replaces it; if one does, the patched result is returned instead of running the body.
 */
package com.ss.android.newmedia.download.common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.download.INotificationCompatBuilder;

public class NotificationCompatBuilder implements INotificationCompatBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Private and assigned only in the constructor. The null checks in every method make calls do
     * nothing, and make build() return null, when it is absent.
     */
    private NotificationCompat.Builder mBuilder = null;

    /**
     * Settings stay in this wrapper only; nothing reaches the platform until a caller posts the
     * Notification from build().
     */
    public NotificationCompatBuilder(Context context) {
        this.mBuilder = new NotificationCompat.Builder(context);
    }

    @Override
    public INotificationCompatBuilder setContentIntent(PendingIntent intent) {
        // The patched result is cast to INotificationCompatBuilder because it goes back into the
        // caller's chain in place of this.
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 49627, new Class[]{PendingIntent.class}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 49627, new Class[]{PendingIntent.class}, INotificationCompatBuilder.class);
        }
        // The platform sends this PendingIntent when the user taps the notification.
        if (this.mBuilder != null) {
            this.mBuilder.setContentIntent(intent);
        }
        return this;
    }

    @Override
    public INotificationCompatBuilder setOngoing(boolean ongoing) {
        // The boolean is boxed as a Byte of 1 or 0 for PatchProxy, as in the other boolean
        // setters.
        if (PatchProxy.isSupport(new Object[]{new Byte(ongoing ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 49628, new Class[]{Boolean.TYPE}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(ongoing ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 49628, new Class[]{Boolean.TYPE}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            // The user cannot swipe away an ongoing notification; it stays until the app changes
            // or cancels it.
            this.mBuilder.setOngoing(ongoing);
        }
        return this;
    }

    @Override
    public INotificationCompatBuilder setAutoCancel(boolean autoCancel) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoCancel ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 49629, new Class[]{Boolean.TYPE}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(autoCancel ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 49629, new Class[]{Boolean.TYPE}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            // With autoCancel true, the platform removes the notification once the user taps it.
            this.mBuilder.setAutoCancel(autoCancel);
        }
        return this;
    }

    @Override
    public INotificationCompatBuilder setDeleteIntent(PendingIntent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 49630, new Class[]{PendingIntent.class}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 49630, new Class[]{PendingIntent.class}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            // The platform sends this intent when the user dismisses the notification or clears
            // all notifications.
            this.mBuilder.setDeleteIntent(intent);
        }
        return this;
    }

    @Override
    public INotificationCompatBuilder setWhen(long when) {
        if (PatchProxy.isSupport(new Object[]{new Long(when)}, this, changeQuickRedirect, false, 49631, new Class[]{Long.TYPE}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{new Long(when)}, this, changeQuickRedirect, false, 49631, new Class[]{Long.TYPE}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            // when is a time in milliseconds since the epoch. The platform shows it as the
            // notification's timestamp and uses it for ordering.
            this.mBuilder.setWhen(when);
        }
        return this;
    }

    @Override
    public INotificationCompatBuilder setSmallIcon(int icon) {
        if (PatchProxy.isSupport(new Object[]{new Integer(icon)}, this, changeQuickRedirect, false, 49632, new Class[]{Integer.TYPE}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(icon)}, this, changeQuickRedirect, false, 49632, new Class[]{Integer.TYPE}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            // icon is a drawable resource id, shown in the status bar and on the notification.
            this.mBuilder.setSmallIcon(icon);
        }
        return this;
    }

    @Override
    public INotificationCompatBuilder setContentTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 49633, new Class[]{CharSequence.class}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 49633, new Class[]{CharSequence.class}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            this.mBuilder.setContentTitle(title);
        }
        return this;
    }

    /**
     * Both setContentText overloads end in the same builder method, which takes a CharSequence.
     * This one matches the interface's String overload.
     */
    @Override
    public INotificationCompatBuilder setContentText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 49634, new Class[]{String.class}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 49634, new Class[]{String.class}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            this.mBuilder.setContentText(text);
        }
        return this;
    }

    /**
     * A CharSequence can carry styled spans, which pass through to the builder unchanged.
     */
    @Override
    public INotificationCompatBuilder setContentText(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 49635, new Class[]{CharSequence.class}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 49635, new Class[]{CharSequence.class}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            this.mBuilder.setContentText(text);
        }
        return this;
    }

    @Override
    public INotificationCompatBuilder setContentInfo(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 49636, new Class[]{String.class}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 49636, new Class[]{String.class}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            // The info text is a short string the platform shows beside the main content.
            this.mBuilder.setContentInfo(info);
        }
        return this;
    }

    @Override
    public INotificationCompatBuilder setProgress(int max, int progress, boolean indeterminate) {
        if (PatchProxy.isSupport(new Object[]{new Integer(max), new Integer(progress), new Byte(indeterminate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 49637, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, INotificationCompatBuilder.class)) {
            return (INotificationCompatBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(max), new Integer(progress), new Byte(indeterminate ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 49637, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, INotificationCompatBuilder.class);
        }
        if (this.mBuilder != null) {
            // Example: max 100, progress 40 and indeterminate false show a bar 40% full. With
            // indeterminate true, max and progress are ignored and an animated bar is shown. Max
            // and progress both 0 with indeterminate false remove the bar.
            this.mBuilder.setProgress(max, progress, indeterminate);
        }
        return this;
    }

    @Override
    public Notification build() {
        // Each call builds a new Notification from the current settings. The same wrapper can
        // therefore be updated with setProgress and built again to refresh the notification.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 49638, new Class[0], Notification.class)) {
            return (Notification) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 49638, new Class[0], Notification.class);
        } else if (this.mBuilder != null) {
            return this.mBuilder.build();
        } else {
            return null;
        }
    }
}
