// Stand-in for Tencent XG push's XGPushClickedResult (not served by any registry): a notification the user tapped, as delivered by the push broadcast.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final String title;
    private final String content;
    private final String customContent;

    XGPushClickedResult(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    // 替身只有“点开”这一种动作
    public long getActionType() {
        return 0;
    }
}
