/*
 * Opens the dialer prefilled with a fixed hotline number, after adding the attempt to a log kept
 * in the "count" preferences.
 */
package com.prinevik.driver.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class DialUtils {
  
  /**
   * 拔打电话
   */
  public final static void dialHotline(Context context) {
    Uri uri = Uri.parse("tel:4000000000");
    SharedPreferences shared = context.getSharedPreferences("count", Context.MODE_PRIVATE);
    String phoneTime = shared.getString("phoneTime", "");
    SharedPreferences.Editor editor = shared.edit();
    if (phoneTime.trim().length() == 0) {
      // Entries have the form "0:<number>:<time>" and are joined with ";", so a second dial
      // appends ";0:", the number, ":" and DateUtil.now().
      phoneTime = "0:4000000000:" + DateUtil.now();
    } else if (phoneTime.trim().length() > 0) {
      phoneTime = phoneTime + ";0:" + "4000000000" + ":" + DateUtil.now();
    }
    editor.putString("phoneTime", phoneTime);
    editor.commit();
    Intent it = new Intent(Intent.ACTION_DIAL, uri);
    // NEW_TASK lets a non-Activity context start the dialer; ACTION_DIAL only prefills the number
    // and needs no call permission.
    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(it);
  }
  
}
