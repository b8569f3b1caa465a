/*
 * Drives the in-app update flow. checkUpdate compares a server version code with the installed one
 * and, when they differ, shows a confirm dialog whose buttons are wired to DownloadClickListener
 * and CancelClickListener. Those listeners read this object's package-private fields for the
 * activity, the forced-update flag and the APK location. The download callback then returns to
 * installApk.
 */
package com.prinevik.driver.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import java.io.File;
import java.util.Arrays;

public class UpdateManager{
	String forceUpdate = "";
	Activity activity;
	String apkDir;
	String apkName;
	public UpdateManager(Activity activity){
		this.activity = activity;
		// The directory keeps its trailing slash because DownloadClickListener concatenates it
		// directly with apkName.
		apkDir = Environment.getExternalStorageDirectory()+"/chejisong/apk/";
		apkName = "driver.apk";
	}
	public void checkUpdate(String versionCode,String updateVer,String url,String forceUpdate){
		this.forceUpdate = forceUpdate;
		try {
			int updateVersionInt = Integer.parseInt(versionCode);
			int installedVersionCode = AppUtils.getVersionCode(activity);// 获取程序当前版本号
			// Any difference offers the update, including a server version older than the
			// installed one.
			if (installedVersionCode != updateVersionInt) {
				showUpdateDialog(updateVer,url,forceUpdate);
			}else{
				CustomToast.makeText(activity, "当前为最新版本", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception   e) {
			CustomToast.makeText(activity, "当前为最新版本", Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressLint("NewApi")
	public void showUpdateDialog(String updateInfo,String url,String forceUpdate)   {
		ConfirmDialog dialog= new ConfirmDialog(activity,"新版本","发现新版本是否更新？(版本号"+updateInfo+")");
		dialog.setConfirmListener(new DownloadClickListener(this, url));
		dialog.setCancelListener(new CancelClickListener(this, dialog));
		dialog.show();
	}

	final void installApk(File file) {
		// The install intent is only sent for an existing file that passes the signature check
		// below.
		if (file.exists() && isSignedLikeThisApp(file)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
	}

	private boolean isSignedLikeThisApp(File file) {
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			// The archive must parse, carry signatures and have this app's package name before
			// signatures are compared. Arrays.equals also requires the signatures to be in the
			// same order.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !activity.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
