/*
 * Builds the handshake request and reads its reply. getBody puts the version, network, device and
 * install ids, coordinates and client id under short keys in an entity and packs it with
 * MessagePack. parseData reads the reply and takes the heart-beat value from key "h". Errors are
 * printed rather than thrown, so getBody can return null.
 */
package com.ss.android.message.push.connection.impl.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.message.util.PushUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 握手包
 */
public class HandShakeBody extends PushBody {

    public static ChangeQuickRedirect changeQuickRedirect;
    public byte version;
    public byte network;
    public long device_id;
    public long install_id;
    public double longitude;
    public double latitude;
    public String client_id;

    /**
     * response
     */
    public int heart_beat = -1;

    @Override
    public byte[] getBody() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48466, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48466, new Class[0], byte[].class);
        }
        byte[] packData = null;
        PushUtils.Entity data = new PushUtils.Entity();
        try {
            // The primitive fields are autoboxed (Byte, Long, Double) as they go into the map;
            // client_id is put as is and may be null.
            data.properties.put("v", version);
            data.properties.put("n", network);
            data.properties.put("d", device_id);
            data.properties.put("i", install_id);
            data.properties.put("lo", longitude);
            data.properties.put("la", latitude);
            data.properties.put("c", client_id);
            // If writing throws, packData keeps its initial null and that is what the method
            // returns.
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
        if (PatchProxy.isSupport(new Object[]{decryptData}, this, changeQuickRedirect, false, 48467, new Class[]{byte[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{decryptData}, this, changeQuickRedirect, false, 48467, new Class[]{byte[].class}, void.class);
            return;
        }
        try {
            // If read returns null, the next line throws NullPointerException; the generic catch
            // prints it and heart_beat keeps its prior value, -1 if never set.
            PushUtils.Entity data = mMsgPack.read(decryptData, mEntityTemplate);

            Map<String, Object> properties = data.properties;
            if (properties.containsKey("h")) {
                // The cast needs an Integer value; any other decoded type throws
                // ClassCastException, which is caught, leaving heart_beat unchanged.
                heart_beat = (Integer) properties.get("h");
            }
        } catch (IOException e) {
            PushUtils.printStackTrace(e);
        } catch (Exception e) {
            PushUtils.printStackTrace(e);
        }
    }
}
