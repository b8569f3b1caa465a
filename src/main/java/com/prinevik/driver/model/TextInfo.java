/*
 * Holds one article's id, title, time, type, body, image and link as strings, and builds a list of
 * articles from a JSON array.
 */
package com.prinevik.driver.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextInfo {

	//文章id
	private String textInfoId;
	//文章题目
	private String title;
	//文章时间
	private String textTime;
	//文章类型
	private String textType;
	//文章内容
	private String content;
	//照片地址
	private String img;
	//地址
	private String url;

	
	public String getTextInfoId() {
		return textInfoId;
	}
	public void setTextInfoId(String textInfoId) {
		this.textInfoId = textInfoId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTextType() {
		return textType;
	}
	public void setTextType(String textType) {
		this.textType = textType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTextTime() {
		return textTime;
	}
	public void setTextTime(String textTime) {
		this.textTime = textTime;
	}
	
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}



	/**
	 * Uses no state of the receiver; an empty array gives an empty list and a null one throws
	 * NullPointerException.
	 */
	public List<TextInfo> fromJsonArray(JSONArray array) {

		List<TextInfo> textInfos = new ArrayList<TextInfo>();
		// One try covers the whole loop, so the first element missing any of the seven keys ends
		// parsing and only earlier articles are returned: three entries with a bad second give a
		// list of one.
		try {
			for (int i = 0; i < array.length(); i++) {
				TextInfo textInfo = new TextInfo();
				JSONObject json = array.getJSONObject(i);

				textInfo.setTextInfoId(json.getString("textinfoid"));
				textInfo.setTitle(json.getString("title"));
				textInfo.setContent(json.getString("content"));
				textInfo.setTextType(json.getString("texttype"));
				textInfo.setTextTime(json.getString("text_time"));
				textInfo.setImg(json.getString("img"));
				textInfo.setUrl(json.getString("url"));
				// Added only after all seven keys are read, so no partial article enters the list.
				textInfos.add(textInfo);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return textInfos;
	}
}
