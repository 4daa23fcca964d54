/*
 * Two okio helpers. One wraps a Source so each read that returns data reports the running byte
 * total to a listener. The other gunzips a byte array into a UTF-8 string, and closeQuietly
 * releases the buffered source in its finally block on success or failure.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static okio.Source wrapWithProgress(final okio.Source source, final IoUtils.ProgressListener listener) {
    if (PatchProxy.isSupport(new Object[]{source, listener}, (Object)null, changeQuickRedirect, true, 3464, new Class[]{okio.Source.class, IoUtils.ProgressListener.class}, okio.Source.class)) {
      return (okio.Source)PatchProxy.accessDispatch(new Object[]{source, listener}, (Object)null, changeQuickRedirect, true, 3464, new Class[]{okio.Source.class, IoUtils.ProgressListener.class}, okio.Source.class);
    } else if (listener == null) {
      return source;
    } else {
      return new okio.ForwardingSource(source) {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Running total per wrapper; it is never reset, so one wrapper reports the sum over its
        // whole life.
        long bytesRead = 0L;

        @Override
        public long read(okio.Buffer sink, long byteCount) throws IOException {
          if (PatchProxy.isSupport(new Object[]{sink, byteCount}, this, changeQuickRedirect, false, 3467, new Class[]{okio.Buffer.class, Long.TYPE}, Long.TYPE)) {
            return (Long)PatchProxy.accessDispatch(new Object[]{sink, byteCount}, this, changeQuickRedirect, false, 3467, new Class[]{okio.Buffer.class, Long.TYPE}, Long.TYPE);
          } else {
            long contentLength = super.read(sink, byteCount);
            // Only positive counts are added, so 0 and the -1 at end of stream leave the total
            // alone. Example: reads of 8192 then 100 bytes report 8192 then 8292.
            if (contentLength > 0L) {
              this.bytesRead += contentLength;
              // The long total is narrowed to int, so past Integer.MAX_VALUE bytes the reported
              // value wraps.
              listener.onProgress((int)this.bytesRead);
            }

            return contentLength;
          }
        }
      };
    }
  }

  /**
   * Expects gzip-compressed input; data that is not valid gzip makes okio throw IOException, which
   * is printed and turned into "". A null array throws NullPointerException from
   * ByteArrayInputStream, which is not caught.
   */
  public static String readString(byte[] byteArray) {
    if (PatchProxy.isSupport(new Object[]{byteArray}, (Object)null, changeQuickRedirect, true, 3465, new Class[]{byte[].class}, String.class)) {
      return (String)PatchProxy.accessDispatch(new Object[]{byteArray}, (Object)null, changeQuickRedirect, true, 3465, new Class[]{byte[].class}, String.class);
    } else {
      okio.BufferedSource bufferedSource = null;

      String result;
      try {
        okio.Source source = okio.Okio.source(new ByteArrayInputStream(byteArray));
        bufferedSource = okio.Okio.buffer(new okio.GzipSource(source));
        result = bufferedSource.readUtf8();
      } catch (IOException e) {
        e.printStackTrace();
        return "";
      } finally {
        closeQuietly(bufferedSource);
      }

      return result;
    }
  }

  /**
   * Runtime exceptions from close are rethrown and checked ones swallowed; null is ignored, which
   * covers readString failing before bufferedSource is assigned.
   */
  private static void closeQuietly(Closeable closeable) {
    if (PatchProxy.isSupport(new Object[]{closeable}, (Object)null, changeQuickRedirect, true, 3466, new Class[]{Closeable.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{closeable}, (Object)null, changeQuickRedirect, true, 3466, new Class[]{Closeable.class}, Void.TYPE);
    } else {
      if (closeable != null) {
        try {
          closeable.close();
        } catch (RuntimeException e) {
          throw e;
        } catch (Exception e) {
        }
      }

    }
  }

  /**
   * Receives the cumulative byte count after each read that returned data.
   */
  public interface ProgressListener {
    void onProgress(int bytesRead);
  }
}
