/*
 * Handles the cancel button of the update dialog. A forced update keeps the dialog open with a
 * warning toast; otherwise an OnCancelUpdate event is posted and the dialog closes.
 */
package com.prinevik.driver.update;

import android.view.View;
import android.widget.Toast;

import com.prinevik.driver.eventbus.OnCancelUpdate;
import com.prinevik.driver.widget.ConfirmDialog;
import com.prinevik.driver.widget.CustomToast;

import de.greenrobot.event.EventBus;

class CancelClickListener implements View.OnClickListener{
	private final ConfirmDialog dialog;
	final UpdateManager updater;
	CancelClickListener(UpdateManager updater, ConfirmDialog dialog){
		this.updater = updater;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// forceUpdate is set by UpdateManager.checkUpdate, and only "1" blocks cancelling.
		if (updater.forceUpdate.equals("1")) {
			CustomToast.makeText(updater.activity,"当前版本已经不能使用啦！请更新！", Toast.LENGTH_SHORT).show();
			dialog.show();
		}else{
			EventBus.getDefault().post(new OnCancelUpdate());
			dialog.dismiss();
		}
	}
}
