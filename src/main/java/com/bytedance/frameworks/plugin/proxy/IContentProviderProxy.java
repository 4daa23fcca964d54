/*
 * Rewrites the arguments of intercepted ContentProvider calls so that requests for the target
 * authority reach the stub authority instead. A static table maps each intercepted method name to
 * a delegate whose beforeInvoke edits the argument array in place before the call proceeds. Data
 * methods get their first Uri rebuilt under the stub authority, while call gets both authorities
 * written into its trailing Bundle. Both authorities sit in static fields set by the constructor,
 * so the most recently built instance decides the values every delegate reads.
 */
package com.bytedance.frameworks.plugin.proxy;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

/**
 * Redirects ContentProvider calls aimed at the target authority to the stub authority.
 */
public class IContentProviderProxy extends MethodProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static despite being set per instance, because the static nested delegates read these fields
     * directly.
     */
    private static String sStubAuthority = null;
    private static String sTargetAuthority = null;

    public IContentProviderProxy(String stubAuthority, String targetAuthority) {
        this.sStubAuthority = stubAuthority;
        this.sTargetAuthority = targetAuthority;
    }

    //为ContentProvider中的下面这些方法注册代理，转发到sStubAuthority上面去
    static {
        // A single shared instance is enough because the delegate keeps no state of its own and
        // reads only the static authorities.
        CommonMethodDelegate commonDelegate = new CommonMethodDelegate();
        sDelegateMethods.put("query", commonDelegate);
        sDelegateMethods.put("getType", commonDelegate);
        sDelegateMethods.put("insert", commonDelegate);
        sDelegateMethods.put("bulkInsert", commonDelegate);
        sDelegateMethods.put("delete", commonDelegate);
        sDelegateMethods.put("update", commonDelegate);
        sDelegateMethods.put("openFile", commonDelegate);
        sDelegateMethods.put("openAssetFile", commonDelegate);
        // The call method gets its own delegate because the authorities travel in its extras
        // Bundle rather than in a Uri.
        sDelegateMethods.put("call", new Call());
    }

    @Override
    public void onInstall() {

    }

    static class Call extends MethodDelegate {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object beforeInvoke(Object receiver, Method method, Object[] args) {
            // When the patch layer reports support for this method, the patched result is returned
            // and the body below is skipped.
            if (PatchProxy.isSupport(new Object[]{receiver, method, args}, this, changeQuickRedirect, false, 12375, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{receiver, method, args}, this, changeQuickRedirect, false, 12375, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
            }
            // The last argument is taken as the extras Bundle when it is declared as one (index 3
            // before API 29, later after the authority); calls with fewer than four arguments pass
            // through unchanged.
            int last = args != null ? args.length - 1 : -1;
            // This checks the declared parameter type rather than the runtime value, so a null
            // extras argument still qualifies and gets a fresh Bundle.
            if (last >= 3 && method.getParameterTypes()[last] == Bundle.class) {
                Bundle b;
                if (args[last] != null && args[last] instanceof Bundle) {
                    b = ((Bundle) args[last]);
                } else {
                    b = new Bundle();
                }
                b.putString("stub_authority", sStubAuthority);
                b.putString("target_authority", sTargetAuthority);
                // Writing back is what makes a newly created Bundle replace a null argument.
                args[last] = b;
            }
            return null;
        }
    }

    static class CommonMethodDelegate extends MethodDelegate {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object beforeInvoke(Object receiver, Method method, Object[] args) {
            if (PatchProxy.isSupport(new Object[]{receiver, method, args}, this, changeQuickRedirect, false, 12376, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{receiver, method, args}, this, changeQuickRedirect, false, 12376, new Class[]{Object.class, Method.class, Object[].class}, Object.class);
            }
            Uri uri = null;
            int i = 0;
            // The index is kept outside the loop so it still points at the found Uri, and only the
            // first Uri argument is rewritten.
            for (; args != null && i < args.length; i++) {
                if (args[i] != null && args[i] instanceof Uri) {
                    uri = (Uri) args[i];
                    break;
                }
            }
            if (uri != null) {
                //将uri的authority转向到stub authority，并把原authority作为query参数带上
                if (TextUtils.equals(sTargetAuthority, uri.getAuthority())) {
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme(uri.getScheme());
                    builder.authority(sStubAuthority);
                    builder.path(uri.getPath());
                    builder.encodedQuery(uri.getEncodedQuery());
                    builder.appendQueryParameter("target_authority", sTargetAuthority);
                    builder.fragment(uri.getFragment());
                    args[i] = builder.build();
                }
            }
            return null;
        }

    }
}
