// Stand-in for Tencent XG push's XGPushRegisterResult (not served by any registry): only named by the receiver's onRegisterResult, never sent here.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
