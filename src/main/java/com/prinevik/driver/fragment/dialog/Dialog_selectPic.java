/*
 * Dialog with two image sources: the camera or the system image picker. Each button dismisses the
 * dialog and starts its intent from the host activity, so results reach the activity's
 * onActivityResult with request code CHOICE_TAKE_PHOTO or CHOICE_SELECT_PIC, not this fragment.
 * Button references come from xUtils view injection on the kept root view.
 */
package com.prinevik.driver.fragment.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.prinevik.driver.R;
import com.prinevik.driver.fragment.MyDialogFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class Dialog_selectPic extends MyDialogFragment {
  /**
   * Request codes for the activity's result handler; this class sends 1 for the camera and 2 for
   * the picker.
   */
  public static final int CHOICE_NONE = 0; // 未选择
  public static final int CHOICE_TAKE_PHOTO = 1;// 拍照
  public static final int CHOICE_SELECT_PIC = 2;// 从相册选择图片
  public static final int CHOICE_OTHER = 3;
  public static final String IMAGE_MIME_TYPE = "image/*";// 用于设置Uri
  View rootView;
  @ViewInject(R.id.takePhoto)
  Button takePhotoButton;
  @ViewInject(R.id.selectPic)
  Button selectPicButton;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The inflated view is kept across calls, so it is detached from any earlier parent before
    // being returned, since a view that already has a parent cannot be added again.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.dialog_select_pic, null);
    }
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    // The title feature has to be requested before the dialog's content is set, which
    // DialogFragment does after onCreateView.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogFragmentTheme; // 设置窗口弹出动画
    // Fills takePhotoButton and selectPicButton from rootView; the setOnClickListener calls below
    // rely on it running first.
    ViewUtils.inject(this, rootView);
    initView();
    loadData();
    takePhotoButton.setOnClickListener(this);
    selectPicButton.setOnClickListener(this);
    return rootView;
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
  
  /**
   * InlinedApi is suppressed because ACTION_OPEN_DOCUMENT is an API 19 constant; the SDK_INT check
   * below limits its use to API 19 and above.
   */
  @SuppressLint("InlinedApi")
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.takePhoto:// 拍照
      dismiss();
      Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // With EXTRA_OUTPUT the camera saves the photo to temp.jpg at the external storage root,
      // where the activity has to read it when the result arrives.
      openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(  
              Environment.getExternalStorageDirectory(), "temp.jpg")));  
      getActivity().startActivityForResult(openCameraIntent,CHOICE_TAKE_PHOTO);  
      break;
    case R.id.selectPic:// 从相册选择图片
      dismiss();
      Intent openAlbumIntent;  
      // ACTION_OPEN_DOCUMENT is only available from API 19; older devices fall back to
      // ACTION_GET_CONTENT.
      if (Build.VERSION.SDK_INT >= 19) {  
          openAlbumIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT, null);  
      } else {  
          openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT, null);  
      }  
      openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
      getActivity().startActivityForResult(openAlbumIntent,CHOICE_SELECT_PIC);
      break;
    }
  }
  
}
