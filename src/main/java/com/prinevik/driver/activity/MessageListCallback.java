/*
 * Fills the MsgCenter message list from the server reply. On success the raw response text in
 * origin is parsed as a JSON array, turned into TextInfo items by fromJsonArray and shown through
 * a new MessageAdapter. On failure it shows the message, and an expired session opens the confirm
 * dialog.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.adapter.MessageAdapter;
import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.model.TextInfo;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class MessageListCallback implements ApiListener{
    final MsgCenter msgCenterPage;

    MessageListCallback(MsgCenter msgCenterPage) {
        this.msgCenterPage = msgCenterPage;
    }

    @Override
    public void onSessionExpired(){
        ConfirmDialog.show(msgCenterPage);
    }

    @Override
    public void onProgress(int progress){

    }

    @Override
    public void onSuccess(Object data, String origin, String msg){
        try {
            JSONArray infoList = new JSONArray(origin);
            List<TextInfo> messages = new ArrayList<TextInfo>();
            TextInfo schema = new TextInfo();

            messages = schema.fromJsonArray(infoList);
            msgCenterPage.messageList.setAdapter(new MessageAdapter(msgCenterPage, messages));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stopping the pull-to-refresh spinner after the try block means it stops whether or not
        // the JSON parses; a parse error leaves the previous adapter in place.
        msgCenterPage.refreshLayout.setRefreshing(false);
    }
    @Override
    public void onFailure(String msg){
        msgCenterPage.refreshLayout.setRefreshing(false);
        CustomToast.makeText(msgCenterPage.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
