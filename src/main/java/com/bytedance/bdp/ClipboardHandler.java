package com.bytedance.bdp;

/** The system clipboard as the clipboard APIs use it: plain text in, plain text out, answered through a listener. */
public interface ClipboardHandler {
    void setClipboardText(String text, BaseOperateResultHandler listener);

    void getClipboardText(DataResultHandler<String> listener);
}
