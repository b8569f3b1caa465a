/*
 * Receives the update download's API callbacks for a DownloadClickListener. Each progress report
 * re-shows the background-download toast, and success installs the APK at the updater's directory
 * and name; session expiry and failure are ignored.
 */
package com.prinevik.driver.update;

import android.widget.Toast;

import com.prinevik.driver.api.ApiListener;
import com.prinevik.driver.widget.CustomToast;

import java.io.File;

class DownloadCallback implements ApiListener{
	final DownloadClickListener owner;

	DownloadCallback(DownloadClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onSessionExpired() {
		
	}

	@Override
	public void onProgress(int progress) {
		CustomToast
		.makeText(owner.updater.activity,
				"新版本正在后台下载中，请耐心等待！下载完成后，程序会自动更新！",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(Object data, String code, String msg) {
		File file = new File(owner.updater.apkDir, owner.updater.apkName);
		owner.updater.installApk(file);
	}

	@Override
	public void onFailure(String message) {
		
	}
}
