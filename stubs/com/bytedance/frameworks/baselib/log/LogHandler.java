/*
 * Stand-in for the maker's log SDK (not served by any registry), written from the app's callers:
 * a queue of log packs that a worker uploads through send(channel, bytes). It waits while the
 * server asked for a pause (getStopInterval) or the network is down, tries the first channel (all
 * channels in turn when getMoreChannelSwitch), and retries a failed pack up to the configured
 * count with growing waits; a pack that still fails is kept unless the remove switch is on.
 */
package com.bytedance.frameworks.baselib.log;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class LogHandler {
    public interface BaseConfig {
        String getLogType();

        List<String> getChannels();

        int getMaxRetryCount();

        long getRetryInterval();
    }

    public interface IResponseConfig {
        boolean getRemoveSwitch();

        int getStatusCode();

        long getStopInterval();

        boolean getMoreChannelSwitch();

        long getStopMoreChannelInterval();
    }

    public static final int MAX_QUEUED = 200;

    private final Context mContext;
    private final BaseConfig mConfig;
    private final IResponseConfig mResponseConfig;
    private final LinkedBlockingDeque<String> mQueue = new LinkedBlockingDeque<>(MAX_QUEUED);

    public LogHandler(Context context, BaseConfig config, IResponseConfig responseConfig) {
        mContext = context;
        mConfig = config;
        mResponseConfig = responseConfig;
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "LogHandler-" + config.getLogType());
        worker.setDaemon(true);
        worker.start();
    }

    /** Uploads one pack to one channel; true when the server took it. */
    public abstract boolean send(String channel, byte[] content);

    /** Queues the pack; false when the queue is full. */
    public boolean enqueue(String data) {
        return data != null && mQueue.offerLast(data);
    }

    private void loop() {
        while (true) {
            String data;
            try {
                data = mQueue.takeFirst();
                long stop = mResponseConfig.getStopInterval();
                if (stop > 0) {
                    Thread.sleep(stop);
                }
                while (!LogLib.isNetworkAvailable(mContext)) {
                    Thread.sleep(30_000);
                }
            } catch (InterruptedException e) {
                return;
            }
            if (!upload(data) && !mResponseConfig.getRemoveSwitch()) {
                mQueue.offerLast(data);
            }
        }
    }

    private boolean upload(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        int attempts = Math.max(1, mConfig.getMaxRetryCount());
        for (int i = 0; i < attempts; i++) {
            List<String> channels = mConfig.getChannels();
            int tries = mResponseConfig.getMoreChannelSwitch() ? channels.size() : Math.min(1, channels.size());
            for (int c = 0; c < tries; c++) {
                if (send(channels.get(c), bytes)) {
                    return true;
                }
            }
            try {
                Thread.sleep(mConfig.getRetryInterval() * 1000L * (i + 1));
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
