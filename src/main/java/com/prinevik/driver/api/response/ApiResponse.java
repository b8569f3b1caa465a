/*
 * Parses a server JSON reply into a status code, a message, the "result" value as text, and a
 * JSONObject copy of "result" when it is an object. HttpCallback creates one per reply and routes
 * on getStatus.
 */
package com.prinevik.driver.api.response;

import android.text.TextUtils;

import com.prinevik.driver.update.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回数据字段
 */
public class ApiResponse implements Serializable {
  private static final long serialVersionUID = 7113186670868480938L;
  private int status;
  private String message;// 错误描述
  /**
   * Set only when "result" is a JSON object; stays null when it is JSON null, the text "null",
   * empty, or a non-object value.
   */
  private JSONObject data;
  /**
   * Holds the text form of the "result" value, even when that value is an object.
   */
  private String result;
  private String TAG = ApiResponse.class.getSimpleName();
  
  /**
   * Leaves status at 0, which HttpCallback treats as success, until setStatus changes it.
   */
  public ApiResponse() {
  
  }
  
  /**
   * "status", "result" and "message" are all required. A missing key, an unreadable or an empty
   * input gives status -1, a failure, with a message that says the answer could not be read.
   */
  public ApiResponse(String jsonData) {
    // 解析数据
    if (!TextUtils.isEmpty(jsonData)) {
      try {
        JSONObject json = new JSONObject(jsonData);
        status = json.getInt("status");
        result = json.getString("result");
        message = json.getString("message");
        // 有的时候 data 里面没有数据 所以做了这个判断
        try {
          // Read again inside its own try so that a "result" that is not a JSON object only logs
          // and leaves data null, instead of turning the whole reply into status -1.
          String resultText=json.getString("result");
          if(!resultText.equals("null")&&!TextUtils.isEmpty(resultText)){
            data = json.getJSONObject("result");
          }
        } catch (Exception e) {
          Logger.logInfo(TAG, "数据解析异常");
          e.printStackTrace();
        }

        Logger.logInfo(TAG, "数据解析成功");
      } catch (JSONException e) {
        e.printStackTrace();
        // Overwrites any status already read, so a reply with status 0 but no "message" key still
        // ends up a failure.
        status = -1;
        message = "数据解析异常";
      }
    } else {
      Logger.logInfo(TAG, "没有解析到数据");
      status = -1;
      message = "没有解析到数据";
    }
  }
  
  public int getStatus() {
    return status;
  }
  
  public void setStatus(int status) {
    this.status = status;
  }
  
  public String getMessage() {
    return message;
  }
  
  public void setMessage(String message) {
    this.message = message;
  }
  
  public JSONObject getData() {
    return data;
  }
  
  public void setData(JSONObject data) {
    this.data = data;
  }
  
  public String getResult() {
    return result;
  }
  
  public void setResult(String result) {
    this.result = result;
  }
  
}
