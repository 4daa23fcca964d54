/*
 * Stand-in for the content SDK's widget factory, which WidgetFactoryHelper reaches by reflection.
 * The real engine belongs to the maker's SDK and its content service and is not rebuilt here: every
 * widget's fragment only shows that no content is available, loaders report that to their callbacks,
 * and the other calls do nothing.
 */
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

public class DPWidgetFactoryProxy implements IDPWidgetFactory {
    private static final int ERROR_NO_CONTENT = -1;

    public DPWidgetFactoryProxy() {
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new NoContentWidget();
    }

    @Override
    public IDPWidget createGrid(DPWidgetGridParams params) {
        return new NoContentWidget();
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return new NoContentWidget();
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new NoContentWidget();
    }

    @Override
    public void pushNews(DPWidgetNewsParams params) {
    }

    @Override
    public void loadVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        callback.onError(ERROR_NO_CONTENT, "no content service");
    }

    @Override
    public void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        callback.onError(ERROR_NO_CONTENT, "no content service");
    }

    @Override
    public void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback) {
        callback.onError(ERROR_NO_CONTENT, "no content service");
    }

    @Override
    public void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback) {
        callback.onError(ERROR_NO_CONTENT, "no content service");
    }

    @Override
    public void loadNativeNews(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener) {
        listener.onDPError(ERROR_NO_CONTENT, "no content service");
    }

    @Override
    public void enterNewsDetail(DPWidgetNewsParams params, long groupId, String from) {
    }

    @Override
    public void uploadLog(String category, String tag, JSONObject extra) {
    }

    @Override
    public void notifyUserInfo(DPUser user) {
    }

    /** A widget whose one fragment says that no content is available. */
    static class NoContentWidget implements IDPWidget {
        private final Fragment fragment = new NoContentFragment();

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public android.app.Fragment getFragment2() {
            return null;
        }

        @Override
        public Fragment getReportFragment() {
            return null;
        }

        @Override
        public android.app.Fragment getReportFragment2() {
            return null;
        }

        @Override
        public boolean canBackPress() {
            return true;
        }

        @Override
        public void refresh() {
        }

        @Override
        public void scrollToTop() {
        }

        @Override
        public void destroy() {
        }
    }

    public static class NoContentFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(R.string.dp_no_content);
            return view;
        }
    }
}
