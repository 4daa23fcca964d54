package com.ss.android.image;

import android.net.Uri;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a record of each image host's fetches (successes, failures, time spent) and orders an
 * image's URLs so that the host with the best record is tried first. Only first choices are
 * timed; hosts never seen keep their place.
 */
public class ImageStrategy {
    private static final ImageStrategy sInstance = new ImageStrategy();

    private final Map<String, HostRecord> mHosts = new HashMap<>();

    public static ImageStrategy getInstance() {
        return sInstance;
    }

    public synchronized void handleImageRequest(String url, boolean success, long spendMillis, boolean firstChoice) {
        String host = hostOf(url);
        if (host == null) {
            return;
        }
        HostRecord record = mHosts.get(host);
        if (record == null) {
            record = new HostRecord();
            mHosts.put(host, record);
        }
        if (success) {
            record.successes++;
            if (firstChoice) {
                record.timedFetches++;
                record.totalMillis += Math.max(spendMillis, 0);
            }
        } else {
            record.failures++;
        }
    }

    public synchronized void sortImageUrlList(List<Image.UrlItem> urlList) {
        if (urlList == null || urlList.size() < 2) {
            return;
        }
        Collections.sort(urlList, new Comparator<Image.UrlItem>() {
            @Override
            public int compare(Image.UrlItem a, Image.UrlItem b) {
                return Double.compare(score(a), score(b));
            }
        });
    }

    /** Lower is better: the failure rate first, then the mean time of a fetch. */
    private double score(Image.UrlItem item) {
        HostRecord record = item == null ? null : mHosts.get(hostOf(item.url));
        if (record == null || record.successes + record.failures == 0) {
            return 0.5;
        }
        double failureRate = (double) record.failures / (record.successes + record.failures);
        double meanMillis = record.timedFetches == 0 ? 0 : (double) record.totalMillis / record.timedFetches;
        return failureRate + Math.min(meanMillis, 60000) / 1e6;
    }

    private static String hostOf(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    private static final class HostRecord {
        int successes;
        int failures;
        int timedFetches;
        long totalMillis;
    }
}
