/*
 * Collects share fields into a BaseShareContent, chooses an IShareHelper for a ShareAction, and
 * runs that helper in share(). Each with-method writes into the current shareContent and returns
 * the builder for chaining. Because setShareContent swaps the whole object, fields set before it
 * are dropped, and with-calls made after it write into the supplied object. setShareAction reads
 * the context and the Weixin flag, so it needs both to be set first; calling it again replaces the
 * chosen helper.
 */
package com.ss.android.article.share.helper;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareImageBean;
import com.ss.android.article.share.entity.ShareItemIdInfo;
import com.ss.android.article.share.interf.IShareHelper;

public class ShareActionBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Every constructor starts this as an empty BaseShareContent. setShareContent may replace it,
     * even with null, and share() then returns false.
     */
    private BaseShareContent shareContent;
    /**
     * Stays null until setShareAction matches one of its cases; share() returns false while it is
     * null.
     */
    private IShareHelper shareHelper;
    private ShareItemIdInfo shareItemIdInfo;
    private Class shareEditClass;
    /**
     * Passed to WXShareHelper.getInstance for the wx and wxtimeline actions. The one-argument
     * constructor leaves it false.
     */
    private boolean isWeixinExtendObjectEnable;

    public ShareActionBuilder(Context context) {
        shareContent = new BaseShareContent();
        this.mContext = context;
    }

    public ShareActionBuilder(Context context, boolean isWeixinExtendObjectEnable) {
        shareContent = new BaseShareContent();
        this.isWeixinExtendObjectEnable = isWeixinExtendObjectEnable;
        this.mContext = context;
    }

    /**
     * The context and the flag are assigned before setShareAction runs, because its switch reads
     * both of them.
     */
    public ShareActionBuilder(Context context, boolean isWeixinExtendObjectEnable, ShareAction shareAction) {
        shareContent = new BaseShareContent();
        this.isWeixinExtendObjectEnable = isWeixinExtendObjectEnable;
        this.mContext = context;
        setShareAction(shareAction);
    }

    public ShareActionBuilder withTitle(String title) {
        // Each method here that starts with a PatchProxy check hands control to a registered
        // Robust patch and returns that patch's builder instead of running its own body.
        if(PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 43620,
                new Class[]{String.class}, ShareActionBuilder.class)) {
            return (ShareActionBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 43620,
                    new Class[]{String.class}, ShareActionBuilder.class);
        }
        shareContent.setTitle(title);
        return this;
    }

    public ShareActionBuilder withText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 43621,
                new Class[]{String.class}, ShareActionBuilder.class)) {
            return (ShareActionBuilder)PatchProxy.accessDispatch(new Object[]{text}, this,
                    changeQuickRedirect, false, 43621, new Class[]{String.class}, ShareActionBuilder.class);
        }

        shareContent.setText(text);
        return this;
    }

    public ShareActionBuilder withMedia(ShareImageBean media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 43622,
                new Class[]{ShareImageBean.class}, ShareActionBuilder.class)) {
            return (ShareActionBuilder)PatchProxy.accessDispatch(new Object[]{media}, this,
                    changeQuickRedirect, false, 43622, new Class[]{ShareImageBean.class}, ShareActionBuilder.class);
        }

        shareContent.setMedia(media);
        return this;
    }

    public ShareActionBuilder withTargetUrl(String targetUrl) {
        if (PatchProxy.isSupport(new Object[]{targetUrl}, this, changeQuickRedirect, false, 43623, new Class[]{String.class}, ShareActionBuilder.class)) {
            return (ShareActionBuilder)PatchProxy.accessDispatch(new Object[]{targetUrl}, this, changeQuickRedirect, false, 43623, new Class[]{String.class}, ShareActionBuilder.class);
        }

        shareContent.setTargetUrl(targetUrl);
        return this;
    }

    public ShareActionBuilder withExtraString(String extraString) {
        if(PatchProxy.isSupport(new Object[]{extraString}, this, changeQuickRedirect, false, 43624, new Class[]{String.class}, ShareActionBuilder.class)) {
            return (ShareActionBuilder)PatchProxy.accessDispatch(new Object[]{extraString}, this, changeQuickRedirect, false, 43624, new Class[]{String.class}, ShareActionBuilder.class);
        }

        shareContent.setExtraString(extraString);
        return this;
    }

    public ShareActionBuilder withItemInfo(ShareItemIdInfo shareItemIdInfo) {
        this.shareItemIdInfo = shareItemIdInfo;
        return this;
    }

    public ShareActionBuilder withEditActivity(Class clazz) {
        this.shareEditClass = clazz;
        return this;
    }

    /**
     * This replaces the content object outright, without copying values from the previous one.
     */
    public ShareActionBuilder setShareContent(BaseShareContent shareContent) {
        this.shareContent = shareContent;
        return this;
    }

    public ShareActionBuilder setShareAction(ShareAction shareAction) {
        if (PatchProxy.isSupport(new Object[] { shareAction }, this, changeQuickRedirect, false, 43625, new Class[] { ShareAction.class },
                ShareActionBuilder.class)) {
            return (ShareActionBuilder)PatchProxy.accessDispatch(new Object[] { shareAction }, this, changeQuickRedirect, false, 43625, new Class[] { ShareAction.class },
                    ShareActionBuilder.class);
        }

        // Every case except the two Weixin ones builds a new helper from mContext. An action with
        // no case here leaves the previous helper in place.
        switch (shareAction) {
            case wx:
                // wx sets the share scene to false and wxtimeline sets it to true. In both cases
                // the scene is set on the object returned by a second getInstance call made with
                // the same arguments.
                shareHelper = WXShareHelper.getInstance(mContext, this.isWeixinExtendObjectEnable);
                WXShareHelper.getInstance(mContext, this.isWeixinExtendObjectEnable).setShareScene(false);
                break;
            case wxtimeline:
                shareHelper = WXShareHelper.getInstance(mContext, this.isWeixinExtendObjectEnable);
                WXShareHelper.getInstance(mContext, this.isWeixinExtendObjectEnable).setShareScene(true);
                break;
            case qq:
                shareHelper = new QQShareHelper(mContext);
                break;
            case qzone:
                shareHelper = new QQZoneShareHelper(mContext);
                break;
            case text:
                // text maps to the dialog-based HtmlShareHelper, while link maps to
                // SystemShareHelper.
                shareHelper = new HtmlShareHelper(mContext);
                break;
            case copy_link:
                shareHelper = new CopylinkHelper(mContext);
                break;
            case link:
                shareHelper = new SystemShareHelper(mContext);
                break;
        }
        return this;
    }

    public boolean share() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 43626, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 43626, new Class[0], Boolean.TYPE);
        }
        boolean success = false;
        // Both the helper and the content must be non-null. The result is whatever doAction
        // returns; for example, CopylinkHelper gives false when it was built with a null context.
        if (shareHelper != null && shareContent != null) {
            success = shareHelper.doAction(shareContent);
        }
        return success;
    }
}
