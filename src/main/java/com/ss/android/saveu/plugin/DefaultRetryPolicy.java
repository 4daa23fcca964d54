package com.ss.android.saveu.plugin;

/**
 * Default retry policy for all download requests
 */
public class DefaultRetryPolicy implements RetryPolicy {
    /** The current retry count. */
    private int mCurrentRetryCount;

    /** The maximum retry count. */
    public static final int MAX_RETRY_COUNT = 2;

    public DefaultRetryPolicy() {
    }

    /**
     * Returns the current retry count.
     */
    @Override
    public int getCurrentRetryCount() {
        return mCurrentRetryCount;
    }

    /**
     * Counts one more retry attempt.
     * @throws com.ss.android.saveu.plugin.DownloadRetryException In the event that the retry could not be
     * performed because we ran out of attempts.
     */
    @Override
    public void retry() throws DownloadRetryException {
        mCurrentRetryCount++;
        if (!hasAttemptRemaining()) {
            throw new DownloadRetryException();
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    public boolean hasAttemptRemaining() {
        return mCurrentRetryCount <= MAX_RETRY_COUNT;
    }
}
