/*
 * Routes detail-page navigation to concrete screens. The three startActivity overloads hand their
 * arguments unchanged to the matching static starter on NewDetailActivity. getDetailIntent and
 * getVideoDetailIntent build explicit Intents for NewDetailActivity or NewVideoDetailActivity and
 * copy in any supplied extras. Every method first asks Robust's PatchProxy whether a patch claims
 * it; if one does, the patch runs and the original body is skipped. The only state is the static
 * changeQuickRedirect hook that all five checks read.
 */
package com.ss.android.article.base.feature.detail2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.view.NewVideoDetailActivity;
import com.ss.android.article.base.feature.model.Article;

public class DetailMediatorImpl implements IDetailMediator {
    /**
     * Robust hook read by every PatchProxy.isSupport call in this class; while it holds no patch
     * for a method, that method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void startActivity(Context context, Article article) {
        // If a patch claims this method, accessDispatch runs the patch and the early return stops
        // the original forwarding from also starting the activity.
        if (PatchProxy.isSupport(new Object[]{context, article}, this, changeQuickRedirect, false, 35244, new Class[]{Context.class, Article.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, article}, this, changeQuickRedirect, false, 35244, new Class[]{Context.class, Article.class}, Void.TYPE);
            return;
        }
        // No null checks happen here, so whatever NewDetailActivity.startActivity does with a null
        // context or article applies unchanged.
        NewDetailActivity.startActivity(context, article);
    }

    @Override
    public void startActivity(Context context, Article article, long adId, String logExtra) {
        // Primitive arguments are boxed into the Object array passed to the patch, so adId travels
        // as a Long.
        if (PatchProxy.isSupport(new Object[]{context, article, new Long(adId), logExtra}, this, changeQuickRedirect, false, 35245, new Class[]{Context.class, Article.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, article, new Long(adId), logExtra}, this, changeQuickRedirect, false, 35245, new Class[]{Context.class, Article.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The ad id and log extra are passed through untouched; this class attaches no meaning to
        // them.
        NewDetailActivity.startActivity(context, article, adId, logExtra);
    }

    @Override
    public void startActivity(Context context, long groupId, long itemId, int goDetailCount, String gdExtJson, boolean jumpCmt) {
        // The boolean jumpCmt is packed as a Byte, 1 for true and 0 for false, in the argument
        // array, while the type list still declares Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{context, new Long(groupId), new Long(itemId), new Integer(goDetailCount), gdExtJson, new Byte(jumpCmt ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35246, new Class[]{Context.class, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(groupId), new Long(itemId), new Integer(goDetailCount), gdExtJson, new Byte(jumpCmt ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 35246, new Class[]{Context.class, Long.TYPE, Long.TYPE, Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        NewDetailActivity.startActivity(context, groupId, itemId, goDetailCount, gdExtJson, jumpCmt);
    }

    @Override
    public Intent getDetailIntent(Context context, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, bundle}, this, changeQuickRedirect, false, 35247, new Class[]{Context.class, Bundle.class}, Intent.class)) {
            // A patched implementation's result is cast back to Intent and returned in place of
            // the one built below.
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, bundle}, this, changeQuickRedirect, false, 35247, new Class[]{Context.class, Bundle.class}, Intent.class);
        }
        // The Intent is explicit, so it always targets NewDetailActivity whatever the bundle
        // holds.
        Intent intent = new Intent(context, NewDetailActivity.class);
        // A null bundle yields an Intent with no extras instead of failing; a non-null one has all
        // its extras copied in.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    @Override
    public Intent getVideoDetailIntent(Context context, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{context, bundle}, this, changeQuickRedirect, false, 35248, new Class[]{Context.class, Bundle.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{context, bundle}, this, changeQuickRedirect, false, 35248, new Class[]{Context.class, Bundle.class}, Intent.class);
        }
        // Same construction as getDetailIntent, but aimed at NewVideoDetailActivity, so video
        // pages get their own screen from the same kind of bundle.
        Intent intent = new Intent(context, NewVideoDetailActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
