/*
 * Starts the APK download when the update dialog is confirmed. It hands the URL, file name and
 * full target path to AppApiImpl, with a DownloadCallback that installs the result.
 */
package com.prinevik.driver.update;

import android.view.View;
import android.widget.Toast;

import com.prinevik.driver.api.model.KeyValue;
import com.prinevik.driver.service.AppApi;
import com.prinevik.driver.impl.AppApiImpl;
import com.prinevik.driver.widget.CustomToast;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
	private final String downloadUrl;
	final UpdateManager updater;

	DownloadClickListener(UpdateManager updater, String downloadUrl) {
		this.updater = updater;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(View view) {
		File file = new File(updater.apkDir, updater.apkName);
		// An existing file is removed first, so the path holds only what this download writes.
		if (file.exists())
			file.delete();

		CustomToast
				.makeText(updater.activity,
						"新版本正在后台下载中，请耐心等待！下载完成后，程序会自动更新！",
						Toast.LENGTH_LONG).show();
		AppApi appApi = new AppApiImpl();
		KeyValue keyValue = new KeyValue();
		keyValue.setKey(downloadUrl);
		keyValue.setValue(updater.apkName);
		// apkDir ends with a slash, so this concatenation gives the full file path.
		keyValue.setType(updater.apkDir + updater.apkName);
		appApi.downloadUpdate(updater.activity, keyValue,
				new DownloadCallback(this));
	}
}
