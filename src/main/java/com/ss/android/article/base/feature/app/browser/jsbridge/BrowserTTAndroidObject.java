/*
 * Exposes a browser page's JavaScript bridge: it handles commands for the browser screen's
 * operation buttons, back button, history and status bar, and pushes comment, digg and forward
 * events back to the page as JSON messages. processJsMsg dispatches by command name to private
 * helpers that forward to a BrowserJsCallback set after construction, and passes any other name to
 * the parent bridge. The two feature lists register the new command names with the parent so it
 * will route them here. Each method first asks PatchProxy whether a replacement is present and, if
 * so, hands the call to accessDispatch and skips its own body.
 */
package com.ss.android.article.base.feature.app.browser.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.jsbridge.TTAndroidObject;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.util.ImmersedStatusBarHelper;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.activity.browser.BrowserJsCallback;
import com.ss.android.newmedia.app.IDisableNightOverlayContext;
import com.ss.android.newmedia.helper.BaseTTAndroidObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserTTAndroidObject extends TTAndroidObject {
    /**
     * Stays null until setBrowserJsCallback is called; every UI helper checks it and silently does
     * nothing while it is null, so commands that arrive before the host wires it up are dropped.
     */
    private BrowserJsCallback mBrowserJsCallback;
    public static ChangeQuickRedirect changeQuickRedirect;

    public BrowserTTAndroidObject(AppData appData, Context context) {
        super(appData, context);
    }

    public void setBrowserJsCallback(BrowserJsCallback mBrowserJsCallback) {
        this.mBrowserJsCallback = mBrowserJsCallback;
    }

    /**
     * Returns true only for statusBar and getStatusBarInfo, after they have written a "code" field
     * into res; the three UI commands return false with res left untouched, and a missing context
     * also returns false.
     */
    @Override
    public boolean processJsMsg(BaseTTAndroidObject.JsMsg jsMsg, JSONObject res) throws Exception {
        if (PatchProxy.isSupport(new Object[]{jsMsg, res}, this, changeQuickRedirect, false, 34417, new Class[]{BaseTTAndroidObject.JsMsg.class, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{jsMsg, res}, this, changeQuickRedirect, false, 34417, new Class[]{BaseTTAndroidObject.JsMsg.class, JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        // A null or empty func becomes "", because a string switch on null would throw; "" matches
        // no case and falls to the parent handler.
        String str = TextUtils.isEmpty(jsMsg.func) ? "" : jsMsg.func;
        // Starts at a value no case below uses, so any unlisted command name reaches the default
        // branch.
        char c = 65535;
        switch (str) {
            case "setBrowserOpBtnVisible":
                c = 0;
                break;
            case "backButton":
                c = 1;
                break;
            case "disableHistory":
                c = 2;
                break;
            case "statusBar":
                c = 3;
                break;
            case "getStatusBarInfo":
                c = 4;
                break;
        }
        switch (c) {
            case 0:
                setBrowserOpBtnVisible(jsMsg.params);
                return false;
            case 1:
                setBackButtonStyle(jsMsg.params);
                return false;
            case 2:
                setIsDisableHistory();
                return false;
            case 3:
                // params is dereferenced without a null check here; optString yields "" for a
                // missing key, so only the exact values "white" and "black" change the font, and
                // anything else leaves it as it was.
                String colorStatus = jsMsg.params.optString("color");
                if ("white".equals(colorStatus)) {
                    setStatusBarFontColor(false);
                } else if ("black".equals(colorStatus)) {
                    setStatusBarFontColor(true);
                }
                // Reports 1 only when the immersed status bar is enabled and the device runs API
                // 23 or higher, otherwise 0; for example, enabled on API 22 gives 0. The code is
                // written even when no color was applied.
                res.put("code", ImmersedStatusBarHelper.isEnabled() && Build.VERSION.SDK_INT >= 23 ? 1 : 0);
                return true;
            case 4:
                // Without a context there is no way to measure the status bar, so the call ends
                // with no reply.
                if (this.mContextRef.get() == null) {
                    return false;
                }
                JSONObject data = new JSONObject();
                data.put("isEnable", ImmersedStatusBarHelper.isEnabled());
                data.put("height", ImmersedStatusBarHelper.getStatusBarHeight(this.mContextRef.get(), false));
                // The reply nests an object, so the page receives code: {isEnable, height} rather
                // than a number.
                res.put("code", data);
                return true;
            default:
                return super.processJsMsg(jsMsg, res);
        }
    }

    @Override
    public void onPostCommentEvent(long ugcId, UpdateComment comment) {
        if (!PatchProxy.isSupport(new Object[]{new Long(ugcId), comment}, this, changeQuickRedirect, false, 34418, new Class[]{Long.TYPE, UpdateComment.class}, Void.TYPE)) {
            if (comment != null && ugcId > 0) {
                try {
                    JSONObject msgObj = new JSONObject();
                    msgObj.put("comment", comment.toJson());
                    msgObj.put("id", String.valueOf(ugcId));
                    sendEventMsg("commentPublishEvent", msgObj);
                } catch (JSONException e) {
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Long(ugcId), comment}, this, changeQuickRedirect, false, 34418, new Class[]{Long.TYPE, UpdateComment.class}, Void.TYPE);
        }
    }

    @Override
    public void handleUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 34419, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 34419, new Class[]{Uri.class}, Void.TYPE);
        } else if (uri != null) {
            try {
                String host = uri.getHost();
                if (!StringUtils.isEmpty(host)) {
                    if ("disable_overlay".equals(host)) {
                        Object impl = null;
                        if (this.mContextRef != null) {
                            impl = this.mContextRef.get();
                        }
                        if (impl instanceof IDisableNightOverlayContext) {
                            ((IDisableNightOverlayContext) impl).setDisableNightOverlay();
                            return;
                        }
                        return;
                    }
                    super.handleUri(uri);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void addProtectedFeature(List<String> registers) {
        if (PatchProxy.isSupport(new Object[]{registers}, this, changeQuickRedirect, false, 34420, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{registers}, this, changeQuickRedirect, false, 34420, new Class[]{List.class}, Void.TYPE);
            return;
        }
        super.addProtectedFeature(registers);
        registers.add("setBrowserOpBtnVisible");
        registers.add("disableHistory");
        registers.add("statusBar");
        registers.add("backButton");
    }

    @Override
    public void addPublicFeature(List<String> registers) {
        if (PatchProxy.isSupport(new Object[]{registers}, this, changeQuickRedirect, false, 34421, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{registers}, this, changeQuickRedirect, false, 34421, new Class[]{List.class}, Void.TYPE);
            return;
        }
        super.addPublicFeature(registers);
        registers.add("getStatusBarInfo");
    }

    @Override
    public void onUpdateCancelDiggEvent(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 34422, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 34422, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (id > 0) {
            try {
                JSONObject msgObj = new JSONObject();
                msgObj.put("id", String.valueOf(id));
                msgObj.put("type", 201);
                sendEventMsg("deleteDiggEvent", msgObj);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onUpdateDiggEvent(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 34423, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 34423, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (id > 0) {
            try {
                JSONObject msgObj = new JSONObject();
                msgObj.put("id", String.valueOf(id));
                sendEventMsg("updateDiggEvent", msgObj);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onPostCommentEvent(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 34424, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 34424, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (id > 0) {
            try {
                JSONObject msgObj = new JSONObject();
                msgObj.put("id", String.valueOf(id));
                sendEventMsg("commentPublishEvent", msgObj);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onUpdateCommentDeleted(long id, long commentId) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Long(commentId)}, this, changeQuickRedirect, false, 34425, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Long(commentId)}, this, changeQuickRedirect, false, 34425, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        try {
            JSONObject msgObj = new JSONObject();
            msgObj.put("comment_id", String.valueOf(commentId));
            sendEventMsg("commentDeleteEvent", msgObj);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onForwardEvent(UpdateItem forwardItem) {
        if (PatchProxy.isSupport(new Object[]{forwardItem}, this, changeQuickRedirect, false, 34426, new Class[]{UpdateItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{forwardItem}, this, changeQuickRedirect, false, 34426, new Class[]{UpdateItem.class}, Void.TYPE);
        } else if (forwardItem != null) {
            try {
                sendEventMsg("updateForwardEvent", forwardItem.toJson());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Needs params, an Activity context and the callback all present, and a non-empty "data"
     * array; otherwise the callback is not called and the buttons shown before stay as they are.
     */
    private void setBrowserOpBtnVisible(JSONObject params) {
        if (!PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 34427, new Class[]{JSONObject.class}, Void.TYPE)) {
            Activity activity = getActivityCtx();
            if (params != null && activity != null && this.mBrowserJsCallback != null) {
                JSONArray dataArray = params.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    // Holds only the buttons to show, in array order; a key listed twice is added
                    // twice.
                    List<BrowserActivity.OperationButton> visibleBtns = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.optJSONObject(i);
                        if (item != null) {
                            String key = item.optString("key");
                            // A missing "visible" counts as 1, and any other value hides the
                            // entry. For example, [{"key":"share"},{"key":"refresh","visible":0}]
                            // produces [SHARE].
                            int visible = item.optInt("visible", 1);
                            if (!StringUtils.isEmpty(key) && visible == 1) {
                                char c = 65535;
                                // Keys other than these four are skipped without error.
                                switch (key) {
                                    case "openwithbrowser":
                                        c = 2;
                                        break;
                                    case "share":
                                        c = 3;
                                        break;
                                    case "refresh":
                                        c = 0;
                                        break;
                                    case "copylink":
                                        c = 1;
                                        break;
                                }
                                switch (c) {
                                    case 0:
                                        visibleBtns.add(BrowserActivity.OperationButton.REFRESH);
                                        break;
                                    case 1:
                                        visibleBtns.add(BrowserActivity.OperationButton.COPYLINK);
                                        break;
                                    case 2:
                                        visibleBtns.add(BrowserActivity.OperationButton.OPEN_WITH_BROWSER);
                                        break;
                                    case 3:
                                        visibleBtns.add(BrowserActivity.OperationButton.SHARE);
                                        break;
                                }
                            }
                        }
                    }
                    // Runs even when every entry was hidden or unknown, so the callback can get an
                    // empty list, which differs from the empty-array case that never calls it.
                    this.mBrowserJsCallback.setBrowserOpBtnVisible(visibleBtns);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 34427, new Class[]{JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Applies icon, color and position independently: each field is forwarded only when it is
     * non-empty, so a page can change one property and leave the others as they are.
     */
    private void setBackButtonStyle(JSONObject params) {
        if (!PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 34428, new Class[]{JSONObject.class}, Void.TYPE)) {
            if (params != null && this.mBrowserJsCallback != null) {
                String type = params.optString("icon");
                String colorStyle = params.optString("color");
                String position = params.optString("position");
                if (!StringUtils.isEmpty(type)) {
                    this.mBrowserJsCallback.setBackBtnIconStyle(type);
                }
                if (!StringUtils.isEmpty(colorStyle)) {
                    this.mBrowserJsCallback.setBackBtnColorStyle(colorStyle);
                }
                if (!StringUtils.isEmpty(position)) {
                    this.mBrowserJsCallback.setBackBtnPositionStyle(position);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 34428, new Class[]{JSONObject.class}, Void.TYPE);
        }
    }

    /**
     * Only sets the flag to true; no bridge command here turns it back off.
     */
    private void setIsDisableHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34429, new Class[0], Void.TYPE);
        } else if (this.mBrowserJsCallback != null) {
            this.mBrowserJsCallback.setIsDisableHistory(true);
        }
    }

    /**
     * True asks for dark (black) status bar text and false for white.
     */
    private void setStatusBarFontColor(boolean isBlack) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isBlack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34430, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isBlack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 34430, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mBrowserJsCallback != null) {
            this.mBrowserJsCallback.setStatusBarFontColor(isBlack);
        }
    }
}
