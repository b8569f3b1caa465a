/*
 * Fills the CommenProblem question list from the server reply. On success the raw response in
 * origin is parsed as a JSON array, turned into TextInfo items by fromJsonArray and shown through
 * a new ProblemAdapter built on the application context. On failure it shows the message, and an
 * expired session opens the confirm dialog.
 */
package com.prinevik.driver.activity;

import android.widget.Toast;

import com.prinevik.driver.adapter.ProblemAdapter;
import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.model.TextInfo;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class ProblemListCallback implements ApiListener{
    final CommenProblem problemPage;

    ProblemListCallback(CommenProblem problemPage) {
        this.problemPage = problemPage;
    }

    @Override
    public void onSessionExpired(){
        ConfirmDialog.show(problemPage);
    }

    @Override
    public void onProgress(int progress){

    }
    @Override
    public void onSuccess(Object data, String origin, String msg){
        try {
            JSONArray infoList = new JSONArray(origin);
            List<TextInfo> problems = new ArrayList<TextInfo>();
            TextInfo schema = new TextInfo();

            problems = schema.fromJsonArray(infoList);
            problemPage.questionList.setAdapter(new ProblemAdapter(problemPage.getApplicationContext(), problems));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stopping the refresh spinner after the try block means it stops whether or not parsing
        // succeeds; on a parse error the list keeps its previous adapter.
        problemPage.refreshLayout.setRefreshing(false);
    }
    @Override
    public void onFailure(String msg){
        problemPage.refreshLayout.setRefreshing(false);
        CustomToast.makeText(problemPage.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
