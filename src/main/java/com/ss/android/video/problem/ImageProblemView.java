/*
 * Builds and drives the diagnosis screen inside VideoProblemActivity. The constructor installs the
 * layout, adds one ImageProblemItemView row per VideoProblemAssistant task in list order, and
 * wires the check button back to the activity. Because rows are added in task order, row i always
 * stands for taskList entry i, and setValue relies on that match. A run is shown by calling start
 * to reset every row, then setValue once per finished task, then complete at the end;
 * bindLargeImageLayout separately prepares the large image preview.
 */
package com.ss.android.video.problem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.utils.ImageUtils;
import com.ss.android.image.AsyncImageView;
import com.ss.android.video.R;

import java.util.ArrayList;

/**
 * Holds no diagnosis state of its own: every row's status, text and icon live in the item views
 * under mLayout.
 */
public class ImageProblemView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owning activity, which also receives the check-button clicks.
     */
    VideoProblemActivity mContext;
    private View mParent;
    private ScrollView mScrollView;
    private LinearLayout mLayout;
    private Button mCheckBtn;

    /**
     * Large preview group with its image and play icon, exposed publicly for the activity to use.
     */
    public ViewGroup large_image_layout;
    public AsyncImageView large_image;
    public ImageView large_image_video_play;

    public ImageProblemView(VideoProblemActivity context, VideoProblemAssistant assistant) {
        mContext = context;
        // The layout must be set before any findViewById below, or every lookup returns null and
        // the casts and listener setup fail.
        context.setContentView(R.layout.image_problem_activity);
        mParent = mContext.findViewById(R.id.parent);
        mScrollView = (ScrollView) mContext.findViewById(R.id.scrollView);
        mCheckBtn = (Button) mParent.findViewById(R.id.check_btn_new);

        large_image_layout = (RelativeLayout)mParent.findViewById(R.id.large_image_layout_test);
        large_image = (AsyncImageView)large_image_layout.findViewById(R.id.large_image_test);
        large_image_video_play = (ImageView)large_image_layout.findViewById(R.id.large_image_video_play_test);

        // The click is forwarded to the activity with mCheckBtn as the argument, so the activity
        // handles it like a click on that button.
        mCheckBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 56857, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 56857, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mContext.onClick(mCheckBtn);
            }
        });

        // The vertical list is created in code and becomes the scroll view's child, so it is the
        // only parent that start, complete and setValue look through.
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mLayout);

        ArrayList<VideoProblemAssistant.TestTask> taskList = assistant.taskList;
        // Rows start with arrows hidden and only the title; results appear later through setValue.
        for(VideoProblemAssistant.TestTask task : taskList) {
            ImageProblemItemView problemItemView = new ImageProblemItemView(mContext);
            problemItemView.hideArrow();
            problemItemView.setText(task.title);
            mLayout.addView(problemItemView);
        }
    }


    public Button getCheckButton() {
        return mCheckBtn;
    }

    /**
     * Resets every row to status 3 and clears arrow and help text, so results from an earlier run
     * do not linger when the check is repeated.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56853, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56853, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            if (mLayout.getChildAt(i) instanceof ImageProblemItemView) {
                ImageProblemItemView itemView = (ImageProblemItemView) mLayout.getChildAt(i);
                itemView.setStatus(3);
                itemView.hideArrow();
                itemView.setHelpText("");
            }
        }
    }

    /**
     * 诊断完成调用，去掉所有的loading状态
     */
    public void complete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56854, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56854, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            if (mLayout.getChildAt(i) instanceof ImageProblemItemView) {
                ImageProblemItemView itemView = (ImageProblemItemView) mLayout.getChildAt(i);
                itemView.setStatus(1);
            }
        }
    }

    /**
     * finishIndex counts the tasks done so far: the row at finishIndex - 1 shows its result, and
     * the row at finishIndex gets status 2. Example: finishIndex 2 updates row 1 from
     * taskList.get(1) and sets row 2 to status 2. finishIndex 0 touches only row 0, and a
     * finishIndex equal to the row count updates only the last row.
     */
    public void setValue(int finishIndex, ArrayList<VideoProblemAssistant.TestTask> taskList) {
        if (PatchProxy.isSupport(new Object[]{new Integer(finishIndex), taskList}, this, changeQuickRedirect, false, 56855, new Class[]{Integer.TYPE, ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(finishIndex), taskList}, this, changeQuickRedirect, false, 56855, new Class[]{Integer.TYPE, ArrayList.class}, Void.TYPE);
            return;
        }
        //检测完成的项展示结果，去掉laoding状态
        int currentItem = finishIndex - 1;
        if (currentItem >= 0) {
            if (mLayout.getChildAt(currentItem) instanceof ImageProblemItemView) {
                ImageProblemItemView itemView = (ImageProblemItemView) mLayout.getChildAt(currentItem);
                itemView.setStatus(1);
                itemView.displayArrow();
                // Only RESULT_SUCCESS gets the ok icon. RESULT_WARNING and RESULT_ERROR both take
                // the error branch, whose help text is passed through unchanged even when null.
                if (taskList.get(currentItem).result == VideoProblemAssistant.RESULT_SUCCESS) {
                    itemView.setText(taskList.get(currentItem).title);
                    if (!StringUtils.isEmpty(taskList.get(currentItem).helpText)) {
                        itemView.setHelpText(taskList.get(currentItem).helpText);
                    } else {
                        itemView.setHelpText("");
                    }
                    itemView.setArrowImg(R.drawable.video_icon_diagnose_ok);
                } else {
                    itemView.setText(taskList.get(currentItem).title);
                    itemView.setHelpText(taskList.get(currentItem).helpText);
                    itemView.setArrowImg(R.drawable.icon_error);
                }
            }
        }

        //有下一项检测则展示loading状态
        if (finishIndex < mLayout.getChildCount()) {
            if (mLayout.getChildAt(finishIndex) instanceof ImageProblemItemView) {
                ImageProblemItemView itemView = (ImageProblemItemView) mLayout.getChildAt(finishIndex);
                itemView.setStatus(2);
            }
        }
    }

    /**
     * Binds a null image to large_image, then sets its size to 1080 by 608.
     */
    public void bindLargeImageLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 56856, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 56856, new Class[0], Void.TYPE);
            return;
        }
        ImageUtils.bindImage(large_image, null);
        UIUtils.updateLayout(large_image, 1080, 608);
    }
}
