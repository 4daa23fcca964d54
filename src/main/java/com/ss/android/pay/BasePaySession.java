/*
 * Shared lifecycle for a payment session. start() checks the request's signature against an
 * embedded RSA public key, and only then hands off to the subclass's sendRequest(). notifyResult()
 * passes the provider's result string to the subclass's onPayResult() along with the caller's
 * callback. A failed start and a delivered result both end the session with SSPayManager, which
 * clears its current slot and WeChat lookup entry. The callback is held only weakly, so a result
 * that arrives after the callback object is collected is dropped.
 */
package com.ss.android.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public abstract class BasePaySession implements SSPaySession {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected PayRequest mRequest;
    /**
     * Weak so that a pending session does not keep the callback reachable; notifyResult checks
     * whether it is gone.
     */
    private WeakReference<SSPayCallback> mCallbackRef;

    BasePaySession(PayRequest request, SSPayCallback callback) {
        mRequest = request;
        mCallbackRef = new WeakReference<>(callback);
    }

    /**
     * Final, so every subclass is validated before sendRequest runs. A failed check and a
     * PayException thrown by sendRequest both end the session before the exception is rethrown, so
     * the manager no longer treats it as current.
     */
    @Override
    public final void start() throws PayException {
        // If changeQuickRedirect carries a patch for this method, PatchProxy runs the patch
        // instead of the body; the same guard opens the other methods below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50707, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50707, new Class[0], Void.TYPE);
        } else {
            try {
                if (validateRequest()) {
                    sendRequest();
                } else {
                    throw new PayException(R.string.error_param);
                }
            } catch (PayException e) {
                SSPayManager.inst().endSession(this);
                throw e;
            }
        }
    }

    @Override
    public final void notifyResult(String payResult) {
        if (PatchProxy.isSupport(new Object[]{payResult}, this, changeQuickRedirect, false, 50708, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payResult}, this, changeQuickRedirect, false, 50708, new Class[]{String.class}, Void.TYPE);
        } else {
            if (this.mCallbackRef != null && this.mCallbackRef.get() != null) {
                this.onPayResult(payResult, this.mCallbackRef.get());
            } else if (Logger.debug()) {
                Logger.w("PaySession", "callback is null or destroyed");
            }

            // Runs even when the callback is gone, so a lost callback does not leave the session
            // registered with the manager.
            SSPayManager.inst().endSession(this);
        }
    }

    private static final String PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB";

    /**
     * Returns false when the request is missing, its sign is empty, or validateStr is empty.
     * PayRequest.parse leaves validateStr null unless both sdk_info and trade_info were present.
     * Otherwise the result is whether ttSign verifies over validateStr under the embedded key.
     */
    public boolean validateRequest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 50709, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 50709, new Class[0], Boolean.TYPE);
        } else {
            return this.mRequest != null && !TextUtils.isEmpty(this.mRequest.sign) && !TextUtils.isEmpty(this.mRequest.validateStr) ? this.verify("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB", this.mRequest.ttSign, this.mRequest.validateStr) : false;
        }
    }

    /**
     * Decodes key from Base64 (default flags) as an X.509 RSA public key, then checks the
     * Base64-decoded signature over the bytes of oriStr with SHA1withRSA. Any failure, such as bad
     * Base64, a bad key or a null argument, is caught and reported as false instead of thrown.
     */
    private boolean verify(String key, String signature, String oriStr) {
        if (PatchProxy.isSupport(new Object[]{key, signature, oriStr}, this, changeQuickRedirect, false, 50710, new Class[]{String.class, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{key, signature, oriStr}, this, changeQuickRedirect, false, 50710, new Class[]{String.class, String.class, String.class}, Boolean.TYPE);
        } else {
            try {
                byte[] keyBytes = Base64.decode(key.getBytes("utf-8"), 0);
                X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
                Signature signetcheck = Signature.getInstance("SHA1withRSA");
                signetcheck.initVerify(pubKey);
                signetcheck.update(oriStr.getBytes());
                byte[] encoded = Base64.decode(signature, 0);
                return signetcheck.verify(encoded);
            } catch (Throwable t) {
                t.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Hands the validated request to the payment provider; a PayException thrown here makes
     * start() end the session.
     */
    public abstract void sendRequest() throws PayException;

    /**
     * Turns the raw provider result into a callback call; it runs only while the callback is still
     * reachable, just before the session ends.
     */
    public abstract void onPayResult(String payResult, SSPayCallback callback);
}
