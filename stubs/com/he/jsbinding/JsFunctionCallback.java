// Stand-in for the Helium engine's JS binding (com.he.jsbinding, a host): a Java function that JS
// calls; it reads its arguments and answers through the function context.
package com.he.jsbinding;

public interface JsFunctionCallback {
    void onCall(JsFunctionContext context);
}
