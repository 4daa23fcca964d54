/*
 * Adapts a Call that yields a raw ENTITY into a Call that yields a MODEL. A subclass supplies
 * createEntityCall to build the underlying request and parseModel to convert its body. The
 * constructor builds the entity call and a wrapping callback right away. execute, both enqueue
 * forms, cancel and the status queries all delegate to that single entity call. Each successful
 * result goes through parseModel and is rewrapped as an SsResponse whose call is this BridgeCall.
 */
package com.ss.android.topic.http.request;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.mime.FormUrlEncodedTypedOutput;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.utils.JsonBuilder;

import java.util.Map;

public abstract class BridgeCall<ENTITY, MODEL> implements Call<MODEL> {
    /**
     * Patch hook; each method below first lets PatchProxy run a patched version, if one is
     * present, and then returns without running the original body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These constructor arguments are kept so that clone can build an equivalent call.
     */
    protected String mUrl;
    protected Map<String, String> mParams;
    protected Callback<MODEL> mModelCallback;

    /**
     * True for GET; the three-argument constructor always sets it to true.
     */
    protected boolean mGet;

    /**
     * Created once in the constructor and may be null if createEntityCall returns null. In that
     * case execute returns null, both enqueue forms do nothing and isCanceled reports true.
     */
    private Call<ENTITY> mEntityCall;
    /**
     * Wraps the constructor's callback and is used only by the no-argument enqueue.
     */
    private Callback<ENTITY> mEntityCallback;

    public BridgeCall(String url, Map<String, String> params, Callback<MODEL> callback) {
        this(true, url, params, callback);
    }

    /**
     * createEntityCall and createEntityCallback are called from here, before any subclass field
     * initializers have run, so overrides must not rely on subclass fields.
     */
    public BridgeCall(boolean get, String url, Map<String, String> params,
            Callback<MODEL> callback) {
        mUrl = url;
        mGet = get;
        mParams = params;
        mModelCallback = callback;

        mEntityCall = createEntityCall(get, url, params);
        mEntityCallback = createEntityCallback(callback);
    }

    public abstract Call<ENTITY> createEntityCall(boolean get, String url, Map<String, String> params);

    public abstract MODEL parseModel(ENTITY entity);

    /**
     * Each call builds a new adapter bound to the given callback. With a null callback, results
     * are still converted and then dropped.
     */
    public Callback<ENTITY> createEntityCallback(final Callback<MODEL> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 53765, new Class[]{Callback.class}, Callback.class)) {
            return (Callback<ENTITY>) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 53765, new Class[]{Callback.class}, Callback.class);
        }

        return new Callback<ENTITY>() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override public void onResponse(Call<ENTITY> call, SsResponse<ENTITY> response) {
                if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 53776, new Class[]{Call.class, SsResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 53776, new Class[]{Call.class, SsResponse.class}, Void.TYPE);
                    return;
                }
                // parseModel runs even when callback is null, and the model response keeps the raw
                // response of the entity call. BridgeCall.this is passed so listeners see this
                // bridge and not the inner call.
                SsResponse<MODEL> ssResponse = SsResponse.success(parseModel(response.body()), response.raw());
                if (callback != null) {
                    callback.onResponse(BridgeCall.this, ssResponse);
                }
            }

            @Override public void onFailure(Call<ENTITY> call, Throwable t) {
                if (PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 53777, new Class[]{Call.class, Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{call, t}, this, changeQuickRedirect, false, 53777, new Class[]{Call.class, Throwable.class}, Void.TYPE);
                    return;
                }
                JsonBuilder builder = new JsonBuilder();
                builder.put("error_detail", t.getMessage());

                if (callback != null) {
                    // The throwable is forwarded unchanged; nothing is converted on failure.
                    callback.onFailure(BridgeCall.this, t);
                }
            }
        };
    }

    private String createServiceName(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 53766, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 53766, new Class[]{String.class}, String.class);
        }
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        url = url.substring(1, url.length() - 1);
        url = url.replace("/", "_");

        return url;
    }

    /**
     * Synchronous path: it blocks on the entity call and then converts its body with parseModel.
     * Exceptions thrown by the entity call reach the caller.
     */
    @Override public SsResponse<MODEL> execute() throws Exception {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53767, new Class[0], SsResponse.class)) {
            return (SsResponse<MODEL>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53767, new Class[0], SsResponse.class);
        }
        if (mEntityCall != null) {
            SsResponse<ENTITY> response = mEntityCall.execute();

            SsResponse<MODEL> ssResponse = SsResponse.success(parseModel(response.body()), response.raw());

            return ssResponse;
        }

        return null;
    }

    /**
     * Uses the callback given to the constructor, which is fixed when the object is built.
     */
    public void enqueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53768, new Class[0], Void.TYPE);
            return;
        }
        if (mEntityCall != null) {
            mEntityCall.enqueue(mEntityCallback);
        }
    }

    /**
     * For this request only, the callback passed here takes the place of the constructor's
     * callback, wrapped by a freshly built entity callback.
     */
    @Override public void enqueue(Callback<MODEL> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 53769, new Class[]{Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 53769, new Class[]{Callback.class}, Void.TYPE);
            return;
        }
        if (mEntityCall != null) {
            Callback<ENTITY> callback1 = createEntityCallback(callback);

            mEntityCall.enqueue(callback1);
        }
    }

    @Override public boolean isExecuted() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53770, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53770, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Without an entity call, the bridge reports that it was never executed.
            return mEntityCall != null ? mEntityCall.isExecuted() : false;
        }
    }

    @Override public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53771, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53771, new Class[0], Void.TYPE);
            return;
        }
        if (mEntityCall != null) {
            mEntityCall.cancel();
        }
    }

    @Override public boolean isCanceled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53772, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53772, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // Without an entity call, the bridge counts as canceled.
            return mEntityCall != null ? mEntityCall.isCanceled() : true;
        }
    }

    @Override public Request request() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53773, new Class[0], Request.class)) {
            return (Request) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53773, new Class[0], Request.class);
        } else {
            return mEntityCall != null ? mEntityCall.request() : null;
        }
    }

    /**
     * The clone runs the constructor again with the same method flag, URL, params map object and
     * callback, so createEntityCall builds a new entity call for it. Its two overrides forward to
     * this instance, which means concrete subclasses need no clone of their own.
     */
    @Override public Call<MODEL> clone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53774, new Class[0], Call.class)) {
            return (Call<MODEL>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53774, new Class[0], Call.class);
        }
        return new BridgeCall<ENTITY, MODEL>(mGet, mUrl, mParams, mModelCallback) {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Delegates to the instance being cloned
            @Override public Call<ENTITY> createEntityCall(boolean get, String url,
                    Map<String, String> params) {
                if (PatchProxy.isSupport(new Object[]{new Byte(get ? (byte) 1 : (byte) 0), url, params}, this, changeQuickRedirect, false, 53778, new Class[]{Boolean.TYPE, String.class, Map.class}, Call.class)) {
                    return (Call<ENTITY>) PatchProxy.accessDispatch(new Object[]{new Byte(get ? (byte) 1 : (byte) 0), url, params}, this, changeQuickRedirect, false, 53778, new Class[]{Boolean.TYPE, String.class, Map.class}, Call.class);
                }
                return BridgeCall.this.createEntityCall(get, url, params);
            }

            @Override public MODEL parseModel(ENTITY entity) {
                if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 53779, new Class[]{Object.class}, Object.class)) {
                    return (MODEL) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 53779, new Class[]{Object.class}, Object.class);
                }
                return BridgeCall.this.parseModel(entity);
            }
        };
    }

    /**
     * Turns params into a form-encoded body with one field per map entry, in the map's iteration
     * order; null params give an empty body. For example, {a=1, b=2} adds the fields a=1 and b=2.
     */
    public FormUrlEncodedTypedOutput createBody(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 53775, new Class[]{Map.class}, FormUrlEncodedTypedOutput.class)) {
            return (FormUrlEncodedTypedOutput) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 53775, new Class[]{Map.class}, FormUrlEncodedTypedOutput.class);
        }
        final FormUrlEncodedTypedOutput output = new FormUrlEncodedTypedOutput();

        if (params != null) {
            for (final Map.Entry<String, String> entry : params.entrySet()) {
                output.addField(entry.getKey(), entry.getValue());
            }
        }

        return output;
    }
}
