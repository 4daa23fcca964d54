/*
 * Decodes an error reply: parseData reads MessagePack bytes through the inherited template and
 * copies the byte arrays under keys "en" and "em" into err_no and err_msg as strings. Nothing is
 * sent for this type, so getBody returns null.
 */
package com.ss.android.message.push.connection.impl.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.util.PushUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 错误回复
 */
public class ErrorBody extends PushBody {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null when the reply has no "en" key or cannot be parsed.
     */
    public String err_no;
    public String err_msg;

    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public void parseData(byte[] decryptData) {
        // When a patch is registered for this method, PatchProxy runs it in place of the body
        // below and the method returns.
        if (PatchProxy.isSupport(new Object[]{decryptData}, this, changeQuickRedirect, false, 48465, new Class[]{byte[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{decryptData}, this, changeQuickRedirect, false, 48465, new Class[]{byte[].class}, void.class);
            return;
        }
        // An empty array returns early and leaves both fields untouched. This check sits outside
        // the try, so a null array throws here.
        if (decryptData.length == 0) {
            return;
        }
        if (mMsgPack == null) {
            return;
        }
        try {
            PushUtils.Entity data = mMsgPack.read(decryptData, mEntityTemplate);
            if (data == null) {
                return;
            }

            Map<String, Object> properties = data.properties;
            if (properties == null) {
                return;
            }
            if (properties.containsKey("en")) {
                byte[] _en = (byte[]) properties.get("en");
                // new String decodes with the platform default charset.
                err_no = new String(_en);
            }

            if (properties.containsKey("em")) {
                byte[] _ct = (byte[]) properties.get("em");
                err_msg = new String(_ct);
            }

        } catch (IOException e) {
            // Any failure is only printed, including a ClassCastException when a value is not a
            // byte array; a field already set keeps its value.
            PushUtils.printStackTrace(e);
        } catch (Exception e) {
            PushUtils.printStackTrace(e);
        }

    }
}
