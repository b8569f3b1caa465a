/*
 * Second registration step, which also edits an existing driver's certification data. initData
 * fills the fields from the extras. A non-null "addr" extra switches to edit mode, fills fields
 * and spinners from the stored values and loads the saved card images. Tapping a card records
 * which card is the target and opens a picture-source dialog. Camera or gallery results come back
 * through onActivityResult, pass through a square crop and land in the targeted card bitmap. The
 * register button checks the text fields and both bitmaps, then submitRegistration saves the
 * images to files and sends everything with editMode to the driver API.
 */
package com.prinevik.driver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prinevik.driver.R;
import com.prinevik.driver.impl.DriverApiImpl;
import com.prinevik.driver.app.DriverApplication;
import com.prinevik.driver.fragment.dialog.Dialog_selectPic;
import com.prinevik.driver.update.AppUtils;
import com.prinevik.driver.update.FileUtils;
import com.prinevik.driver.widget.CustomToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Registe2 extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.rl_title) 
	RelativeLayout titleLayout;
	@ViewInject(R.id.title)    
	TextView titleText;
	@ViewInject(R.id.ib_left_btn)
	ImageButton leftButton;
	@ViewInject(R.id.ib_right_btn)
	ImageButton rightButton;
	@ViewInject(R.id.iv_card1)
	ImageView card1View;
	@ViewInject(R.id.iv_card2)
	ImageView card2View;
	@ViewInject(R.id.et_realName)
	EditText realNameEdit;
	@ViewInject(R.id.et_idCardNo)
	EditText idCardNoEdit;
	@ViewInject(R.id.et_address)
	EditText addressEdit;
	@ViewInject(R.id.btn_registe)
	Button registerButton;
	@ViewInject(R.id.sp_edu)
	Spinner eduSpinner;
	@ViewInject(R.id.sp_vehicle)
	Spinner vehicleSpinner;
	
	private String mobileNum = null;
	private String verificationCode = null;
	private String realName = null;
	private String idCardNo = null;
	private String address;
	
	/**
	 * Holds the card that the next cropped image belongs to. onClick sets it before opening the
	 * dialog and onActivityResult reads it; 0 means no card has been chosen yet.
	 */
	public int currentPicTarget = 0;
	public int TARGET_CARD1 = 1;
	public int TARGET_CARD2 = 2;
	
	public String editMode="0";	//默认是注册模式，１为修改个人认证资料模式
	
	/**
	 * A new dialog instance is created on every showPicDialog call.
	 */
	Dialog_selectPic picDialog;
	/**
	 * onClick blocks registration while either bitmap is null.
	 */
	Bitmap cardImage1;
	Bitmap cardImage2;
	
	Bundle intentExtras = null;
	/**
	 * initData starts this on its own thread, and only in edit mode.
	 */
	Runnable imageLoadTask = new LoadIdCardImagesTask(this);
	
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on CAMERA, GALLERY and
	 * CROP.
	 */
	public static final int REQUEST_NONE = 0;
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP = 3;
    
    public static final String MIME_TYPE_IMAGE = "image/*";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registe2);
		ViewUtils.inject(this);
		setupTitleBar();
		initData();
		bindClickListeners();
	}

	@Override
	public void bindClickListeners() {
		leftButton.setOnClickListener(this);
		card1View.setOnClickListener(this);
		card2View.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		intentExtras = getIntent().getExtras();
		// These keys match the bundle built in Registe1.
		mobileNum = intentExtras.getString("mobileNum");
		verificationCode = intentExtras.getString("verificationCode");
		realNameEdit.setText(intentExtras.getString("realName"));
		idCardNoEdit.setText(intentExtras.getString("idCardNo"));
		String [] eduItems = getResources().getStringArray(R.array.edu);
		ArrayAdapter<String> eduAdapter=new ArrayAdapter<String>(this, R.layout.simple_spinner_item, eduItems);
		eduAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		eduSpinner.setAdapter(eduAdapter);
		String [] vehicleItems = getResources().getStringArray(R.array.vehicle);
		ArrayAdapter<String> vehicleAdapter=new ArrayAdapter<String>(this, R.layout.simple_spinner_item, vehicleItems);
		vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		vehicleSpinner.setAdapter(vehicleAdapter);
		
		// In edit mode the edit-mode name and ID number overwrite the step-1 values set above.
		if(intentExtras.getString("addr")!=null){//编辑模式
			editMode="1";
			addressEdit.setText(intentExtras.getString("addr"));
			realNameEdit.setText(intentExtras.getString("drivername"));
			idCardNoEdit.setText(intentExtras.getString("idcardno"));
			// Vehicle text other than the first two values maps to index 2, and unmatched
			// education text maps to index 4. submitRegistration reads R.array.vehicle and
			// R.array.edu at the selected position, so these indices must follow the order of
			// those arrays.
			if(intentExtras.getString("vehicle").equals("自行车")){
				vehicleSpinner.setSelection(0,true);
			}else if(intentExtras.getString("vehicle").equals("摩托车")){
				vehicleSpinner.setSelection(1,true);
			}else{
				vehicleSpinner.setSelection(2,true);
			}
			if(intentExtras.getString("education").equals("初中")){
				eduSpinner.setSelection(0,true);
			}else if(intentExtras.getString("education").equals("高中")){
				eduSpinner.setSelection(1,true);
			}else if(intentExtras.getString("education").equals("大专")){
				eduSpinner.setSelection(2,true);
			}else if(intentExtras.getString("education").equals("本科")){
				eduSpinner.setSelection(3,true);
			}else{
				eduSpinner.setSelection(4,true);
			}
			// The loading task runs off the UI thread, while the two display calls show the images
			// named by the idcard_img1 and idcard_img2 extras.
			new Thread(imageLoadTask).start();
			DriverApplication.getInstance().getBitmapUtils().display(card1View, intentExtras.getString("idcard_img1"));
			DriverApplication.getInstance().getBitmapUtils().display(card2View, intentExtras.getString("idcard_img2"));
		}
		
	}
    /**
     * Opens a connection to imageUrl and decodes the response body into a bitmap; an IOException
     * is printed and yields null. It blocks on the network, so it belongs off the main thread.
     */
    Bitmap downloadBitmap(String imageUrl) {

           URL url = null;
        try {
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = null;
            conn = (HttpURLConnection)url.openConnection();
            conn.setDoInput(true);
            conn.connect();
               InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
               is.close();
          } catch (IOException e) {
               e.printStackTrace();
          }

      return bitmap;

    } 
	
	/**
	 * Writes each card bitmap to a file with FileUtils.saveBitmap and uploads both files.
	 * "plateNum" and "managerid" are sent as fixed literals. Device id, build model, maker and
	 * release come from the device, and education and vehicle are the array entries at the
	 * spinners' positions. onClick must have set realName, idCardNo and address and checked both
	 * bitmaps first.
	 */
	public void submitRegistration(){
		String picturePath = FileUtils.saveBitmap(getApplicationContext(), cardImage1);
		File idCardIMG1 = new File(picturePath);
		String picturePath2 = FileUtils.saveBitmap(getApplicationContext(), cardImage2);
		File idCardIMG2 = new File(picturePath2);
		DriverApiImpl api = new DriverApiImpl();
		api.registerDriver(realName, mobileNum, "plateNum", idCardNo, idCardIMG1, idCardIMG2, "managerid"
				, AppUtils.getDeviceId(getApplicationContext()), android.os.Build.MODEL, android.os.Build.MANUFACTURER, android.os.Build.VERSION.RELEASE, verificationCode, address
				,getResources().getStringArray(R.array.edu)[eduSpinner.getSelectedItemPosition()],
				getResources().getStringArray(R.array.vehicle)[vehicleSpinner.getSelectedItemPosition()] ,editMode,new RegisterCallback(Registe2.this));
	}

	@Override
	public void setupTitleBar() {
		titleLayout.setBackgroundResource(R.drawable.icon_page_title2);
	}
	
	public void showPicDialog() {
		picDialog = new Dialog_selectPic();
		picDialog.setStyle(R.style.DialogFragmentTheme, R.style.DialogFragmentTheme);
		// The dialog is shown under the tag "selectPic" with the same theme for style and theme.
		picDialog.show(getSupportFragmentManager(), "selectPic");
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from the camera, the gallery or the crop leaves both cards unchanged.
        if (resultCode == RESULT_CANCELED)
            return;       

        // The camera branch comes before the null check because it reads temp.jpg on external
        // storage rather than data, so it still crops when data is null.
        if (requestCode == REQUEST_CAMERA) {
        	cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));
        }
        if (data == null)
            return;
        
        if (requestCode == REQUEST_GALLERY) {
        	cropImage(data.getData());
        }
        
        // The crop returns the bitmap in the "data" extra because cropImage sets return-data; a
        // result without it changes neither card.
        if (requestCode == REQUEST_CROP) {
        	Bundle extras = data.getExtras();
        	if(extras != null && extras.getParcelable("data") != null){
        		Bitmap resultBitmap = extras.getParcelable("data");    
        		ByteArrayOutputStream stream = new ByteArrayOutputStream();
        		resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        		// 将处理的图片显示在界面上  
        		switch (currentPicTarget) {
				case 1:
					cardImage1 = resultBitmap;
					break;
				case 2:
					cardImage2 = resultBitmap;
					break;
				}
        		// Both views are redrawn from the fields, so the card that was not targeted keeps
        		// its earlier bitmap.
        		if (cardImage1 != null) {
					int width = cardImage1.getWidth();
					int height = cardImage1.getHeight();
					card1View.setImageBitmap(cardImage1);  
        		}
        		if (cardImage2 != null) {
					int width = cardImage2.getWidth();
					int height = cardImage2.getHeight();
					card2View.setImageBitmap(cardImage2);  
        		}
        	}
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	//裁剪图片方法实现
	public void cropImage(Uri uri) {
		// Requests a 1:1 crop scaled to 300 by 300 pixels, whose result arrives under
		// REQUEST_CROP.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, MIME_TYPE_IMAGE);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}
	
	

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ib_left_btn:
			finish();
			break;
		case R.id.iv_card1:
			currentPicTarget = TARGET_CARD1;
			showPicDialog();
			break;
		case R.id.iv_card2:
			currentPicTarget = TARGET_CARD2;
			showPicDialog();
			break;
		case R.id.btn_registe:
			realName = realNameEdit.getText().toString();
			idCardNo = idCardNoEdit.getText().toString();
			address = addressEdit.getText().toString();
			// Name, ID number and address must be non-empty here; phone and code were already
			// required in step 1.
			if(TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCardNo) || TextUtils.isEmpty(address)) {
				CustomToast.makeText(getApplicationContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
				break;
			}
			// The photos are checked after the text fields, so a form missing both shows the text
			// message first.
			if(cardImage1 == null || cardImage2 == null) {
				CustomToast.makeText(getApplicationContext(), "请上传相关照片", Toast.LENGTH_SHORT).show();
				break;
			}
			submitRegistration();
			break;
		}
	}

}
