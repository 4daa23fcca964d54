/*
 * Base type for push payloads. Each subclass packs its fields in getBody and fills them from
 * decrypted bytes in parseData, using this instance's MessagePack and entity template.
 */
package com.ss.android.message.push.connection.impl.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.message.util.PushUtils;

import org.msgpack.MessagePack;

public abstract class PushBody {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected static final String TAG = "PushService";
    protected MessagePack mMsgPack = new MessagePack();
    protected PushUtils.EntityTemplate mEntityTemplate = new PushUtils.EntityTemplate();

    public abstract byte[] getBody();

    public abstract void parseData(byte[] decryptData);

    public PushBody() {
    }
}
