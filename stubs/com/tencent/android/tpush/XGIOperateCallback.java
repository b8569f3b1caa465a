// Stand-in for Tencent XG push's XGIOperateCallback (not served by any registry): told how a push registration went.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
