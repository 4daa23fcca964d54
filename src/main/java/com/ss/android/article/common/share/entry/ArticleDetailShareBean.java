package com.ss.android.article.common.share.entry;

/**
 * What a detail page hands to the HTML (text) share of an article: the item and its loaded HTML.
 */
public class ArticleDetailShareBean {
    private long itemId;
    private String content;
    private boolean viewValid;
    private boolean nativePicureArticle;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isViewValid() {
        return viewValid;
    }

    public void setViewValid(boolean viewValid) {
        this.viewValid = viewValid;
    }

    public boolean isNativePicureArticle() {
        return nativePicureArticle;
    }

    public void setNativePicureArticle(boolean nativePicureArticle) {
        this.nativePicureArticle = nativePicureArticle;
    }
}
