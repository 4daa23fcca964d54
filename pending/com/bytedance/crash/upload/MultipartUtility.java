/*
 * Builds a multipart/form-data POST over an HttpURLConnection and writes each part straight into
 * the request body as it is added. The constructor opens the connection and its output stream at
 * once. The gzip flag picks one of two streams: a gzip wrapper, sent with a Content-Encoding: gzip
 * header, or a plain data stream. Every write method branches on that same flag, so only the
 * chosen stream is used. Callers add text fields and file parts in the order they should appear,
 * then call finish last; finish writes the closing boundary, closes the stream and reads the
 * reply. Each public method first offers the call to PatchProxy and skips its own body when a
 * replacement is dispatched.
 */
package com.bytedance.crash.upload;

import com.bytedance.crash.util.FileUtils;
import com.bytedance.frameworks.core.encrypt.TTEncryptUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipartUtility {

    /**
     * Multipart headers and part endings use CRLF, and the blank line that ends each part's
     * headers is a bare CRLF.
     */
    private static final String LINE_FEED = "\r\n";
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch check below; it is public static so
     * it can be assigned from outside the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String charset;
    /**
     * Fixed for the life of the instance: the same value goes into the Content-Type header, into
     * every part delimiter and into the closing delimiter in finish.
     */
    private final String boundary;
    private HttpURLConnection httpConn;
    /**
     * Set only when gzip is false; gzipOutputStream is set only when gzip is true, so exactly one
     * of the two is non-null.
     */
    private DataWithoutCloseStream dataOutputStream;
    private ZipWithZipOutputStream gzipOutputStream;
    /**
     * Chunk size for copying file contents, 8192 bytes per read.
     */
    private static final int BUFFER_SIZE = 8 * 1024;
    private boolean gzip;


    /**
     * This constructor initializes a new HTTP POST request with content type
     * is set to multipart/form-data
     *
     * @param requestURL
     * @param charset
     * @throws IOException
     */
    public MultipartUtility(String requestURL, String charset, boolean gzip)
            throws IOException {
        this.charset = charset;
        this.gzip = gzip;
        // creates a unique boundary based on time stamp
        boundary = "AAA" + System.currentTimeMillis() + "AAA";

        URL url = new URL(requestURL);
        // openConnection does not yet send anything, so the method and headers below must be set
        // before getOutputStream is called.
        httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true); // indicates POST method
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        // With a boundary of AAA12345AAA, each part opens with --AAA12345AAA and the body ends
        // with --AAA12345AAA--, matching this header.
        httpConn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);
        if (gzip) {
            httpConn.setRequestProperty("Content-Encoding",
                    "gzip");
            gzipOutputStream = new ZipWithZipOutputStream(httpConn.getOutputStream());
        } else {
            dataOutputStream = new DataWithoutCloseStream(httpConn.getOutputStream());
        }
    }

    /**
     * Adds a form field to the request
     *
     * @param name  field name
     * @param value field value
     */
    public void addFormField(String name, String value) {
        // When a replacement is registered, the call goes through accessDispatch and the body is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, 10450, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, 10450, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Delegates with isencrypt false, so the value is sent as its plain bytes.
        addFormField(name, value, false);
    }

    /**
     * Adds a form field to the request
     *
     * @param name  field name
     * @param value field value
     */
    public void addFormField(String name, String value, boolean isencrypt) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch argument array.
        if (PatchProxy.isSupport(new Object[]{name, value, new Byte(isencrypt ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10451, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name, value, new Byte(isencrypt ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10451, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // For name "os" and charset "UTF-8", the header written is --AAA12345AAA, then
        // Content-Disposition: form-data; name="os", then Content-Type: text/plain; charset=UTF-8,
        // each ending in CRLF, followed by one blank CRLF line.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("--").append(boundary).append(LINE_FEED);
        stringBuilder.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        stringBuilder.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        stringBuilder.append(LINE_FEED);
        try {
            if (gzip) {
                gzipOutputStream.write(stringBuilder.toString().getBytes());
            } else {
                dataOutputStream.write(stringBuilder.toString().getBytes());
            }
        } catch (IOException e) {
        }

        byte[] b = value.getBytes();
        // When requested, the bytes are replaced by TTEncryptUtils.encrypt over their full length
        // before being written.
        if (isencrypt) {
            b = TTEncryptUtils.encrypt(b, b.length);
        }
        try {
            if (gzip) {
                gzipOutputStream.write(b);
                // The trailing CRLF ends this part's value before the next delimiter or the
                // closing one.
                gzipOutputStream.write(LINE_FEED.getBytes());
            } else {
                dataOutputStream.write(b);
                dataOutputStream.write(LINE_FEED.getBytes());
            }
        } catch (IOException e) {
        }
    }

    /**
     * Adds a upload file section to the request
     *
     * @param fieldName  name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     * @throws IOException
     */
    public void addFilePart(String fieldName, File uploadFile)
            throws IOException {
        if (PatchProxy.isSupport(new Object[]{fieldName, uploadFile}, this, changeQuickRedirect, false, 10452, new Class[]{String.class, File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fieldName, uploadFile}, this, changeQuickRedirect, false, 10452, new Class[]{String.class, File.class}, Void.TYPE);
            return;
        }
        // Only the last path segment of the file is sent as the filename, not its directory.
        String fileName = uploadFile.getName();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("--").append(boundary).append(LINE_FEED);
        stringBuilder.append("Content-Disposition: form-data; name=\"")
                .append(fieldName).append("\"; filename=\"").append(fileName)
                .append("\"").append(LINE_FEED);
        // File parts carry no Content-Type header, only a binary transfer encoding, then the blank
        // line.
        stringBuilder.append("Content-Transfer-Encoding: binary").append(
                LINE_FEED);
        stringBuilder.append(LINE_FEED);

        if (gzip) {
            gzipOutputStream.write(stringBuilder.toString().getBytes());
        } else {
            dataOutputStream.write(stringBuilder.toString().getBytes());
        }
        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = -1;
        // Each pass writes only the bytesRead actually filled; a 20000-byte file goes out as 8192,
        // 8192, then 3616 bytes.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            if (gzip) {
                gzipOutputStream.write(buffer, 0, bytesRead);
            } else {
                dataOutputStream.write(buffer, 0, bytesRead);
            }
        }
        inputStream.close();


        // Only the plain stream is flushed after a file part; the gzip stream is left until
        // finish.
        if (gzip) {
            gzipOutputStream.write(LINE_FEED.getBytes());
        } else {
            dataOutputStream.write(LINE_FEED.getBytes());
            dataOutputStream.flush();
        }
    }

    /**
     * Sends several files as one archive part whose multipart filename is fieldName itself, since
     * no single file name applies.
     */
    public void addFilePartAsZip(String fieldName, File... fileArr)
            throws IOException {
        if (PatchProxy.isSupport(new Object[]{fieldName, fileArr}, this, changeQuickRedirect, false, 10453, new Class[]{String.class, File[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fieldName, fileArr}, this, changeQuickRedirect, false, 10453, new Class[]{String.class, File[].class}, Void.TYPE);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("--").append(boundary).append(LINE_FEED);
        stringBuilder.append("Content-Disposition: form-data; name=\"").append(fieldName).append("\"; filename=\"").append(fieldName).append("\"").append(LINE_FEED);
        stringBuilder.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        stringBuilder.append(LINE_FEED);
        if (gzip) {
            gzipOutputStream.write(stringBuilder.toString().getBytes());
        } else {
            dataOutputStream.write(stringBuilder.toString().getBytes());
        }
        // The part body is whatever FileUtils.zip writes for the given files into the same request
        // stream, between this header and the closing CRLF.
        if (gzip) {
            FileUtils.zip(gzipOutputStream, fileArr);
        } else {
            FileUtils.zip(dataOutputStream, fileArr);
        }
        if (gzip) {
            gzipOutputStream.write(LINE_FEED.getBytes());
        } else {
            dataOutputStream.write(LINE_FEED.getBytes());
            dataOutputStream.flush();
        }
    }

    /**
     * Same as addFilePart, but adds extra attributes to the Content-Disposition line.
     */
    public void addFilePart(String fieldName, File uploadFile, Map<String, String> otherParams)
            throws IOException {
        if (PatchProxy.isSupport(new Object[]{fieldName, uploadFile, otherParams}, this, changeQuickRedirect, false, 10454, new Class[]{String.class, File.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fieldName, uploadFile, otherParams}, this, changeQuickRedirect, false, 10454, new Class[]{String.class, File.class, Map.class}, Void.TYPE);
            return;
        }
        String fileName = uploadFile.getName();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("--").append(boundary).append(LINE_FEED);
        stringBuilder.append("Content-Disposition: form-data; name=\"")
                .append(fieldName).append("\"; filename=\"").append(fileName)
                .append("\"");
        // Each entry is appended as ; key="value" in the map's iteration order; {"md5":"x"} turns
        // the line into ... filename="a.txt"; md5="x".
        for (Map.Entry<String, String> otherParam : otherParams.entrySet()) {
            stringBuilder.append("; ").append(otherParam.getKey())
                    .append("=\"").append(otherParam.getValue()).append("\"");
        }
        stringBuilder.append(LINE_FEED);
        stringBuilder.append("Content-Transfer-Encoding: binary").append(
                LINE_FEED);
        stringBuilder.append(LINE_FEED);


        if (gzip) {
            gzipOutputStream.write(stringBuilder.toString().getBytes());
        } else {
            dataOutputStream.write(stringBuilder.toString().getBytes());
        }
        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = -1;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            if (gzip) {
                gzipOutputStream.write(buffer, 0, bytesRead);
            } else {
                dataOutputStream.write(buffer, 0, bytesRead);
            }
        }
        inputStream.close();


        if (gzip) {
            gzipOutputStream.write(LINE_FEED.getBytes());
        } else {
            dataOutputStream.write(LINE_FEED.getBytes());
            dataOutputStream.flush();
        }
    }

    /**
     * Completes the request and receives response from the server.
     *
     * @return the response lines joined into one String in case the server
     * returned status OK, otherwise an exception is thrown.
     * @throws IOException
     */
    public String finish() throws IOException {
        // When a replacement is registered, its String result is returned instead of sending the
        // closing boundary.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10455, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10455, new Class[0], String.class);
        }
        List<String> response = new ArrayList<String>();

        // The closing delimiter is CRLF, --AAA12345AAA--, CRLF; its leading CRLF comes after the
        // one each part already wrote.
        byte[] buffer = (LINE_FEED + "--" + boundary + "--" + LINE_FEED).getBytes();
        if (gzip) {
            gzipOutputStream.write(buffer);
            // The gzip stream is finished and then closed through realFinish and realClose; the
            // plain stream is flushed and then closed through realClose.
            gzipOutputStream.realFinish();
            gzipOutputStream.realClose();
        } else {
            dataOutputStream.write(buffer);
            dataOutputStream.flush();
            dataOutputStream.realClose();
        }


        // checks server's status code first
        int status = httpConn.getResponseCode();
        // Only 200 counts as success; any other code, 201 or 204 included, reaches the throw
        // below.
        if (status == HttpURLConnection.HTTP_OK) {


            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    httpConn.getInputStream()));
            String line = null;
            // readLine strips the line breaks, so the joined result has none.
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            httpConn.disconnect();
        } else {
            // The message carries the numeric status, for example Server returned non-OK status:
            // 500.
            throw new IOException("Server returned non-OK status: " + status);
        }


        // Lines are concatenated with no separator, so the reply lines "ok" and "1" come back as
        // "ok1".
        StringBuilder stringBuilder = new StringBuilder();
        for (String item : response) {
            stringBuilder.append(item);
        }

        return stringBuilder.toString();
    }
}
