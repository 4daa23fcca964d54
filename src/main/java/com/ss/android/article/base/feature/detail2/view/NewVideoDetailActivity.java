package com.ss.android.article.base.feature.detail2.view;

import com.ss.android.article.base.feature.detail2.v2.NewDetailActivity;

/**
 * The detail page that video articles open in: NewDetailActivity, which loads the video detail
 * fragment for a video article.
 */
public class NewVideoDetailActivity extends NewDetailActivity {
}
