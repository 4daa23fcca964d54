package com.bytedance.sdk.dp.proguard.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A widget's fragment, put into a host page, shows the widget's content and runs its lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class DPWidgetFragmentTest {
    static class Widget extends DPWidgetFragment {
        final List<String> calls = new ArrayList<>();
        TextView content;

        @Override
        public Object createContentView() {
            content = new TextView(getHostContext());
            return content;
        }

        @Override
        public void handleArguments(Bundle savedInstanceState) {
            calls.add("args:" + getArguments().getString("category"));
        }

        @Override
        public void onViewReady(View rootView) {
            calls.add("ready");
        }

        @Override
        public void initData() {
            calls.add("data");
        }

        @Override
        public void onShow() {
            calls.add("show");
        }

        @Override
        public void onHide() {
            calls.add("hide");
        }
    }

    @Test
    public void hostedFragmentShowsContentAndRunsLifecycle() {
        Widget widget = new Widget();
        Bundle args = new Bundle();
        args.putString("category", "news_hot");
        widget.setArguments(args);
        Fragment fragment = widget.getFragment();
        fragment.setArguments(args);
        assertSame(fragment, widget.getFragment());

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        assertSame(activity, widget.getActivity());
        assertSame(activity.findViewById(android.R.id.content), widget.content.getParent().getParent());
        assertEquals("[args:news_hot, ready, data, show]", widget.calls.toString());

        widget.calls.clear();
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertEquals("[hide, show]", widget.calls.toString());
    }

    static class Presenter extends BaseValueHolder<PresentedWidget> {
    }

    static class PresentedWidget extends PresenterFragment<Presenter> {
        final Presenter made = new Presenter();

        @Override
        public Presenter createPresenter() {
            return made;
        }

        @Override
        public Object createContentView() {
            return new View(getHostContext());
        }

        @Override
        public void handleArguments(Bundle savedInstanceState) {
        }

        @Override
        public void onViewReady(View rootView) {
        }
    }

    @Test
    public void presenterIsBoundWhileTheWidgetLives() {
        PresentedWidget widget = new PresentedWidget();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, widget.getFragment()).commitNow();
        assertSame(widget, widget.made.value);

        activity.getSupportFragmentManager().beginTransaction().remove(widget.getFragment()).commitNow();
        assertSame(null, widget.made.value);
    }
}
