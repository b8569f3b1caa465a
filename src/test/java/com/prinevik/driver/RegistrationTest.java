/*
 * Walks driver registration through both screens against the test server. step1 asks for a code,
 * types the code the server last sent and returns the Intent that carries number and code to
 * Registe2. On Registe2, deviceStorage must run before choosePhoto so the camera output has a
 * mounted volume and a media provider. choosePhoto answers the picker and the crop. regInfo then
 * reads back what the server stored, and photoWidth tells the two uploads apart by width.
 */
package com.prinevik.driver;

import static com.prinevik.driver.LoginTest.click;
import static com.prinevik.driver.LoginTest.toastAfter;
import static com.prinevik.driver.LoginTest.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.Spinner;

import com.prinevik.driver.activity.Login;
import com.prinevik.driver.activity.Main;
import com.prinevik.driver.activity.Registe1;
import com.prinevik.driver.activity.Registe2;
import com.prinevik.driver.impl.DriverApiImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;

/** Registration step 1; step 2 with the ID photos, up to review. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestBase {

    /**
     * A number the server doesn't know yet; step1 and regInfo both read its code through
     * server.lastCode.
     */
    static final String NEW_PHONE = "13912345678";

    @Test
    public void stepOneFromLoginHandsNumberAndCodeToStepTwo() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.tv_gotoregiste);
        Registe1 step1 = Robolectric.buildActivity(Registe1.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(step1, R.id.et_realName, "周杰");
        type(step1, R.id.et_idCardNo, "330106199001011234");
        Intent next = step1(step1, NEW_PHONE);
        assertEquals(Registe2.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_PHONE, next.getStringExtra("mobileNum"));
        // The code the server sent is forwarded unchanged, so step 2 can send it along with the
        // registration.
        assertEquals(server.lastCode(NEW_PHONE), next.getStringExtra("verificationCode"));
        Registe2 step2 = Robolectric.buildActivity(Registe2.class, next).setup().get();
        // Name and ID number typed on step 1 arrive prefilled on step 2.
        assertEquals("周杰", text(step2, R.id.et_realName));
        assertEquals("330106199001011234", text(step2, R.id.et_idCardNo));
    }

    @Test
    public void stepOneRefusesMissingFieldsAndAnApprovedNumber() {
        Registe1 step1 = Robolectric.buildActivity(Registe1.class).setup().get();
        type(step1, R.id.et_phoneNum, "13800000001");
        assertEquals("请填写完整信息", toastAfter(() -> click(step1, R.id.btn_nextHandle)));
        // An already approved number is refused before any code is sent, so the button keeps its
        // label and stays clickable with no countdown.
        assertEquals("该手机号已注册，请直接登录", toastAfter(() -> click(step1, R.id.btn_getCode)));
        assertEquals("获取验证码", text(step1, R.id.btn_getCode));
        assertTrue(step1.findViewById(R.id.btn_getCode).isClickable());
        // A code without a number is still incomplete, and step 1 never moves on.
        type(step1, R.id.et_phoneNum, "");
        type(step1, R.id.et_verificationCode, "1234");
        assertEquals("请填写完整信息", toastAfter(() -> click(step1, R.id.btn_nextHandle)));
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void stepTwoSendsFieldsAndBothPhotosAndTheDriverWaitsForReview() throws Exception {
        Registe2 step2 = Robolectric.buildActivity(Registe2.class,
                step1(Robolectric.buildActivity(Registe1.class).setup().get(), NEW_PHONE)).setup().get();
        Spinner edu = step2.findViewById(R.id.sp_edu), vehicle = step2.findViewById(R.id.sp_vehicle);
        // The adapter sizes bound the selections used below: 3 is a valid education row and 1 a
        // valid vehicle row.
        assertEquals(5, edu.getAdapter().getCount());
        assertEquals(3, vehicle.getAdapter().getCount());

        // With nothing filled in, the field check comes before the photo check.
        assertEquals("请填写完整信息", toastAfter(() -> click(step2, R.id.btn_registe)));
        type(step2, R.id.et_realName, "周杰");
        type(step2, R.id.et_idCardNo, "330106199001011234");
        type(step2, R.id.et_address, "杭州市西湖区文一路1号");

        deviceStorage();
        // a crop that returns no picture leaves the card empty
        choosePhoto(step2, R.id.iv_card1, R.id.takePhoto, null, null);
        assertEquals("请上传相关照片", toastAfter(() -> click(step2, R.id.btn_registe)));
        // Different widths, 40 and 50, let the stored images be told apart after upload.
        Bitmap front = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Bitmap back = Bitmap.createBitmap(50, 20, Bitmap.Config.ARGB_8888);
        choosePhoto(step2, R.id.iv_card1, R.id.takePhoto, null, front);
        choosePhoto(step2, R.id.iv_card2, R.id.selectPic,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")), back);
        assertSame(front, shown(step2, R.id.iv_card1));
        assertSame(back, shown(step2, R.id.iv_card2));
        edu.setSelection(3);
        vehicle.setSelection(1);

        click(step2, R.id.btn_registe);
        // The registration is sent asynchronously; the move to Main is the sign it has been
        // answered.
        waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(step2).getNextStartedActivity();
        assertEquals(Main.class.getName(), toMain.getComponent().getClassName());
        // The server records the new driver in state "0", which Main shows as under review.
        assertEquals("0", server.driverState(NEW_PHONE));
        JSONObject stored = regInfo(NEW_PHONE);
        assertEquals("周杰", stored.getString("drivername"));
        assertEquals("330106199001011234", stored.getString("idcardno"));
        assertEquals("杭州市西湖区文一路1号", stored.getString("addr"));
        assertEquals("本科", stored.getString("education"));
        assertEquals("摩托车", stored.getString("vehicle"));
        // The stored widths prove front and back were uploaded to the right fields and not
        // swapped.
        assertEquals(40, photoWidth(stored.getString("idcard_img1")));
        assertEquals(50, photoWidth(stored.getString("idcard_img2")));

        Main main = Robolectric.buildActivity(Main.class, toMain).setup().get();
        // Main loads the driver's state asynchronously, so the looper is drained before reading
        // the status text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您的账号正在审核中，请耐心等待", text(main, R.id.tv_register_status));
    }

    /** Step 1: asks for a code, types it and taps "next"; returns the Intent for step 2. */
    static Intent step1(Registe1 step1, String phone) {
        type(step1, R.id.et_phoneNum, phone);
        assertEquals("验证码已发送", toastAfter(() -> click(step1, R.id.btn_getCode)));
        // The button showing a countdown proves the code request went out.
        assertEquals("60秒", text(step1, R.id.btn_getCode));
        type(step1, R.id.et_verificationCode, server.lastCode(phone));
        click(step1, R.id.btn_nextHandle);
        return shadowOf(step1).getNextStartedActivity();
    }

    /** As on a device: external storage mounted, and the media provider there. */
    static void deviceStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the provider under the media authority so the app's MediaStore calls reach it.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
    }

    /** The device's media provider: files the camera's file:// output (targetSdk 22 on API 35). */
    public static class MediaProvider extends ContentProvider {
        /**
         * Whatever method is called, answers with the same content image Uri under EXTRA_STREAM;
         * its arguments are not read.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * The remaining members only satisfy ContentProvider: nothing is stored and queries return
         * null.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps the card, picks camera or gallery in the dialog, and answers the pick and the crop. */
    static void choosePhoto(Registe2 step2, int card, int source, Intent pickResult, Bitmap cropped) {
        click(step2, card);
        // The click shows the picker as a DialogFragment, so the looper is drained before looking
        // it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) step2.getSupportFragmentManager().findFragmentByTag("selectPic");
        dialog.getDialog().findViewById(source).performClick();
        Intent pick = shadowOf(step2).getNextStartedActivity();
        // A null pickResult means the camera path: the pick must be a capture and the crop works
        // on temp.jpg; otherwise it is a document pick, and the crop gets its Uri.
        assertEquals(pickResult == null ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_OPEN_DOCUMENT,
                pick.getAction());
        shadowOf(step2).receiveResult(pick, Activity.RESULT_OK, pickResult);
        Intent crop = shadowOf(step2).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(pickResult == null ? crop.getData().getPath().endsWith("/temp.jpg")
                : crop.getData().equals(pickResult.getData()));
        // The cropped bitmap comes back under "data"; a null bitmap reproduces a crop that
        // returned nothing.
        shadowOf(step2).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }

    /** The registration as the server keeps it (the app's own getDriverRegInfo). */
    static JSONObject regInfo(String phone) {
        Result info = new Result();
        // Sends the latest code the server issued for the number, as the app does.
        new DriverApiImpl().getDriverRegInfo(phone, server.lastCode(phone), info);
        waitFor(() -> info.done);
        return info.data;
    }

    static Bitmap shown(Activity a, int imageView) {
        // Assumes the ImageView holds a BitmapDrawable; an empty or other drawable fails with an
        // exception instead of returning.
        return ((BitmapDrawable) ((ImageView) a.findViewById(imageView)).getDrawable()).getBitmap();
    }

    static int photoWidth(String url) throws Exception {
        // Downloads the stored image and decodes only to read its width.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }
}
