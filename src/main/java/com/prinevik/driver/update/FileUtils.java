/*
 * File helpers for the app. readRawResource decodes a raw resource as GBK text. saveBitmap writes
 * a bitmap as a full-quality JPEG into humminbird/Img on external storage, creating that folder
 * first through ensureImageDirectory. Both print their errors: readRawResource then returns an
 * empty string, and saveBitmap returns its chosen path even when the write failed.
 */
package com.prinevik.driver.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.apache.http.util.EncodingUtils;

public class FileUtils {

  /**
   * 读取raw资源文件的内容
   */
  public static String readRawResource(Context context, int rawId) {
    String body = "";
    try {
      InputStream in = context.getResources().openRawResource(rawId);
      // The buffer is sized from available() and filled with one read; any exception leaves body
      // empty.
      int length = in.available();
      byte[] buffer = new byte[length];
      in.read(buffer);
      // The bytes are decoded as GBK whatever encoding the resource was saved in.
      body = EncodingUtils.getString(buffer, "GBK");
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return body;
  }

  /**
   * 保存图片
   */
  public static String saveBitmap(Context context, Bitmap bitmap) {
    ByteArrayOutputStream baos = null;
    String fileName = null;
    try {
      File sd = Environment.getExternalStorageDirectory();
      String pathName = sd + File.separator;
      // Only second precision is formatted. The random 0–9999 suffix separates images saved in the
      // same second. For example, nowMillis 1234 with random 56 gives "123456.jpg".
      String nowText = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
      long nowMillis = 0;
      try {
        // A ParseException leaves nowMillis at 0, so the name becomes "0" followed by the random
        // number.
        nowMillis = DateUtil.parseToMillis(nowText);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      // When storage is not mounted this only shows a toast; opening the file below then fails
      // with an IOException, which the outer catch handles.
      ensureImageDirectory(context);
      fileName = pathName + "/humminbird" + "/Img/" + nowMillis + String.valueOf((int)(Math.random() * 10000)) + ".jpg";
      baos = new ByteArrayOutputStream();
      // Quality 100 is the highest JPEG quality the compressor accepts.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      // 获取压缩后byte数组
      byte[] data = baos.toByteArray();
      if (data != null) {
        File f = new File(fileName);
        // try-with-resources closes the stream even when write throws.
        try (FileOutputStream fos = new FileOutputStream(f)) {
          fos.write(data);
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (baos != null) {
          baos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Returned even when the write failed, so a non-null path does not prove the file exists.
    return fileName;
  }

  /**
   * 创建存放图片的文件夹
   */
  public static void ensureImageDirectory(Context context) {
    String status = Environment.getExternalStorageState();

    /** 若外部存储可用 取外部存储保存 **/
    if (Environment.MEDIA_MOUNTED.equals(status)) {
      File sdcardPath = Environment.getExternalStorageDirectory();
      String name = (sdcardPath.getPath()) + "/humminbird/Img/";
      File theDir = new File(name);
      if (!theDir.exists()) {
        theDir.mkdirs();
      }
    } else {
      // The only signal to the user; no folder is created in this case.
      Toast.makeText(context, "无法获取内存装置", Toast.LENGTH_SHORT).show();
    }
  }

}
