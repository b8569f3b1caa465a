package com.prinevik.driver.fragment;

import android.content.Intent;

import com.prinevik.driver.activity.Registe2;
import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterStatusCallback
  implements ApiListener
{
  final Registe_status registeStatusFragment;

  RegisterStatusCallback(Registe_status paramRegiste_status)
  {
    this.registeStatusFragment = paramRegiste_status;
  }

  @Override
  public void onFailure(String paramString)
  {
    if (this.registeStatusFragment.getActivity() != null)
      CustomToast.makeText(this.registeStatusFragment.getActivity(), paramString, 0).show();
  }

  @Override
  public void onProgress(int paramInt)
  {
  }

  @Override
  public void onSessionExpired()
  {
  }

  /**
   * Copies the registration fields into the fragment's arguments and opens Registe2 with them. A
   * missing key stops the copying at that field and leaves the later fields unset, but Registe2 is
   * still started.
   */
  @Override
  public void onSuccess(Object paramObject, String paramString1, String paramString2)
  {
    JSONObject localJSONObject = (JSONObject)paramObject;
    try
    {
      this.registeStatusFragment.arguments.putString("drivername", localJSONObject.getString("drivername"));
      this.registeStatusFragment.arguments.putString("idcardno", localJSONObject.getString("idcardno"));
      this.registeStatusFragment.arguments.putString("idcard_img1", localJSONObject.getString("idcard_img1"));
      this.registeStatusFragment.arguments.putString("idcard_img2", localJSONObject.getString("idcard_img2"));
      this.registeStatusFragment.arguments.putString("addr", localJSONObject.getString("addr"));
      this.registeStatusFragment.arguments.putString("vehicle", localJSONObject.getString("vehicle"));
      this.registeStatusFragment.arguments.putString("education", localJSONObject.getString("education"));
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // Starting the activity is wrapped so that a failure, such as on a detached fragment, is only
    // logged.
    try
    {
      this.registeStatusFragment.startActivity(new Intent(this.registeStatusFragment.getActivity(), Registe2.class).putExtras(this.registeStatusFragment.arguments));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
