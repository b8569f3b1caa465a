/*
 * Handles the registration status reply for the Registe_status fragment. It copies seven fields of
 * the JSON object into the fragment's arguments bundle, then starts Registe2 with that bundle as
 * extras. Failures show a toast while attached, and session expiry is ignored.
 */
package com.prinevik.driver.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.prinevik.driver.activity.Registe2;
import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterStatusCallback
  implements ApiListener
{
  final Registe_status registeStatusFragment;

  RegisterStatusCallback(Registe_status registeStatusFragment)
  {
    this.registeStatusFragment = registeStatusFragment;
  }

  @Override
  public void onFailure(String message)
  {
    if (this.registeStatusFragment.getActivity() != null)
      CustomToast.makeText(this.registeStatusFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onProgress(int progress)
  {
  }

  @Override
  public void onSessionExpired()
  {
  }

  @Override
  public void onSuccess(Object response, String result, String message)
  {
    // Any response type other than JSONObject throws here, before anything is copied.
    JSONObject json = (JSONObject)response;
    try
    {
      // getString throws JSONException at the first missing key, so earlier keys are copied, later
      // ones are skipped, and Registe2 still opens.
      this.registeStatusFragment.arguments.putString("drivername", json.getString("drivername"));
      this.registeStatusFragment.arguments.putString("idcardno", json.getString("idcardno"));
      this.registeStatusFragment.arguments.putString("idcard_img1", json.getString("idcard_img1"));
      this.registeStatusFragment.arguments.putString("idcard_img2", json.getString("idcard_img2"));
      this.registeStatusFragment.arguments.putString("addr", json.getString("addr"));
      this.registeStatusFragment.arguments.putString("vehicle", json.getString("vehicle"));
      this.registeStatusFragment.arguments.putString("education", json.getString("education"));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    try
    {
      // Errors from starting the activity, such as when the fragment is detached, are only logged.
      this.registeStatusFragment.startActivity(new Intent(this.registeStatusFragment.getActivity(), Registe2.class).putExtras(this.registeStatusFragment.arguments));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
