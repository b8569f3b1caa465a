/*
 * Adapts xUtils string responses to an ApiCallback. HttpRequestHandler creates one per request;
 * each reply body is logged, parsed by ApiResponse, and routed by its status code to success,
 * session expiry or failure. Transport errors bypass parsing and go straight to onFailure. Both
 * paths log under HttpRequestHandler.TAG.
 */
package com.prinevik.driver.api.request;

import com.prinevik.driver.api.ApiCallback;
import com.prinevik.driver.api.response.ApiResponse;
import com.prinevik.driver.update.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class HttpCallback extends RequestCallBack<String> {
  
  private final ApiCallback callback;
  final HttpRequestHandler owner;
  
  HttpCallback(HttpRequestHandler owner, ApiCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }
  
  @Override
  public void onStart() {
    
  }
  
  @Override
  public void onLoading(long total, long current, boolean isUploading) {
    // Reports 0 on every loading event; total and current are not passed on to the caller.
    callback.onProgress(0);
  }
  
  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    String jsonString = responseInfo.result;
    Logger.logInfo(HttpRequestHandler.TAG, jsonString);
    ApiResponse response = new ApiResponse(jsonString);
    // Status 0 is success and -500 an expired session; any other value is a failure, including the
    // -1 that ApiResponse sets for empty or unreadable bodies.
    if (response.getStatus() == 0) {
      // Starts from an empty object so onSuccess never receives null data when the reply's
      // "result" is not a JSON object.
      JSONObject data = new JSONObject();
      if (response.getData() != null) {//解析data
        data = response.getData();//有的时候data里有数据 有的时候没数据
      }
      callback.onSuccess(data, response.getResult(), response.getMessage());
    } else if (response.getStatus() == -500) {
      callback.onSessionExpired();
    } else {
      callback.onFailure(response.getMessage());
    }
    
  }
  
  @Override
  public void onFailure(HttpException error, String msg) {
    error.printStackTrace();
    Logger.logInfo(HttpRequestHandler.TAG,
        "连接服务器异常:" + error.getMessage() + error.getExceptionCode() + "." + msg);
    // The caller always gets this fixed message; the exception text and code only reach the log.
    callback.onFailure("亲！网络可能有点问题哦！");
  }
  
}
