/*
 * Carries a pushed message both ways. parseData unpacks MessagePack bytes and fills appid, msgid,
 * create_time and content from keys "a", "m", "ct" and "c". getBody packs only receive_time under
 * "rt". A field whose key is absent keeps its previous value, and a failed read is printed rather
 * than thrown.
 */
package com.ss.android.message.push.connection.impl.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.util.PushUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 消息包
 */
public class MessageBody extends PushBody {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int appid;
    /**
     * Only getBody reads this field and parseData never sets it, so it is 0 unless assigned
     * elsewhere.
     */
    public long receive_time;
    public long msgid;
    public long create_time;
    public byte[] content;

    @Override
    public byte[] getBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48468, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48468, new Class[0], byte[].class);
        }
        byte[] packData = null;
        PushUtils.Entity data = new PushUtils.Entity();
        try {
            // Only receive_time is packed; the decoded fields are not sent back.
            data.properties.put("rt", receive_time);
            packData = mMsgPack.write(data, mEntityTemplate);
        } catch (IOException e) {
            PushUtils.printStackTrace(e);
        } catch (Exception e) {
            PushUtils.printStackTrace(e);
        }

        return packData;
    }

    @Override
    public void parseData(byte[] decryptData) {
        if (PatchProxy.isSupport(new Object[]{decryptData}, this, changeQuickRedirect, false, 48469, new Class[]{byte[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{decryptData}, this, changeQuickRedirect, false, 48469, new Class[]{byte[].class}, void.class);
            return;
        }
        try {
            // Keys are read in order, so a failed cast stops the rest. For example, if "a" decodes
            // as a Long, the Integer cast throws before msgid, create_time and content are read.
            PushUtils.Entity data = mMsgPack.read(decryptData, mEntityTemplate);

            Map<String, Object> properties = data.properties;
            if (properties.containsKey("a")) {
                appid = (Integer) properties.get("a");
            }

            if (properties.containsKey("m")) {
                // The cast needs a Long; a value decoded as Integer would throw here and skip "ct"
                // and "c".
                msgid = (Long) properties.get("m");
            }

            if (properties.containsKey("ct")) {
                create_time = (Long) properties.get("ct");
            }

            if (properties.containsKey("c")) {
                // content stays raw bytes; no text decoding happens here.
                content = (byte[]) properties.get("c");
            }

        } catch (IOException e) {
            PushUtils.printStackTrace(e);
        } catch (Exception e) {
            PushUtils.printStackTrace(e);
        }
    }

}
