/*
 * Shares text or an image through the system chooser and reports the outcome to the script layer.
 * ShareObject parses the request, writes any image (from assets when the path starts with "res/",
 * otherwise from a file) into the external cache after rescaling it, and starts the chooser for a
 * result. The parsed map waits in p_paramDic until onActivityResult, which the host activity must
 * forward, adds "success" to it and sends it through SDKHandleClass.clientCall. Init must run
 * before ShareObject.
 */
package com.selravik.coinfarm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class ShareClass {
	/**
	 * onActivityResult uses this request code to recognise the chooser's result.
	 */
	static final int ShareRequestId= 12221;
	/**
	 * Holds the pending request between ShareObject and its reply, and is null otherwise. A second
	 * share started before the first result replaces it.
	 */
	static Map<String, Object> p_paramDic;
	static Activity activity;
	public static void Init(Activity activity) {
		ShareClass.activity = activity;
	}
	
	public static void ShareObject(String attachParamString) {
		p_paramDic = SDKHandleClass.getAttachParamDic(attachParamString);
		String title = (String)p_paramDic.get("title");
		String path = (String)p_paramDic.get("imagePath");
		String url = (String)p_paramDic.get("url");
		if (url != null) {
			title = title + "\n" + url;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (path != null) {
			// сохранение файла
			String tpath = activity.getExternalCacheDir() +"/" + "shareimg.png";
			try {
				InputStream inputStream;
				if (path.startsWith("res/")) {
					inputStream = activity.getAssets().open(path);
				}
				else {
					inputStream = new FileInputStream(new File(path));
				}
	            int len = inputStream.available();
	            byte[] bytes = new byte[len];
	            inputStream.read(bytes);
	            inputStream.close();
	            
	            // A null return means the bytes could not be decoded as an image, which is
	            // reported as a failed share.
	            bytes = getCompressImageData(bytes);
	            if (bytes == null) throw new IOException("not an image: " + path);
	            FileOutputStream outputStream = new FileOutputStream(tpath);
				outputStream.write(bytes,0,bytes.length);
				outputStream.flush();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing to share: the reply goes now, as a failure.
				p_paramDic.put("success", false);
				SDKHandleClass.clientCall(p_paramDic);
				// Clearing the map keeps a later activity result from sending a second reply.
				p_paramDic = null;
				return;
			}
			Uri uri = Uri.fromFile(new File(tpath));
			
			intent.setType("image/png").putExtra(Intent.EXTRA_STREAM, uri).putExtra(Intent.EXTRA_TEXT, title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		else {
			intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);			
		}
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		Intent chooser = Intent.createChooser(intent,  activity.getTitle());
		
		// Started for a result, so the outcome returns through onActivityResult with
		// ShareRequestId.
		activity.startActivityForResult(chooser, ShareRequestId);
		
	}	
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {	
		if (requestCode == ShareRequestId && p_paramDic != null) {
			if (resultCode == Activity.RESULT_OK) {
				p_paramDic.put("success", true);
			}
			else if (resultCode == Activity.RESULT_CANCELED) {
				p_paramDic.put("success", false);
			}
			else {
				p_paramDic.put("success", false);
				p_paramDic.put("activityError", resultCode);
			}
			
			SDKHandleClass.clientCall(p_paramDic);
			p_paramDic = null;
		}		
	}
	
	/**
	 * Height is checked first and width only when the height fits within 1136. For example,
	 * 1000×2272 (width×height) scales by 0.5 to 500×1136, and 3000×1000 scales by about 0.379 to
	 * 1136×379. Smaller images keep scale 1.
	 */
	static byte[] getCompressImageData(byte[] imageData) {
		
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		if (bitmap == null) return null;
		int Max = 1136;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();

		float scale = 1.0f;

		if (bitmap.getHeight() > Max) {

			scale = Max/(float) bitmap.getHeight();
		}
		else if (bitmap.getWidth() > Max) {

			scale = (Max) / (float) bitmap.getWidth(); // 得到缩放比例
		}
        matrix.postScale(scale, scale); // 设置缩放比例

		Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		byte[] bNewImageData = null;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	
	        // PNG is lossless, so Android ignores the quality argument of 90 for this format.
	        bit.compress(Bitmap.CompressFormat.PNG, 90, baos);          
	
	        bNewImageData = baos.toByteArray();	
			
			baos.close();
		} 
		catch (Exception e) {
		}
		
        // Null when the data is no image or compression throws.
        return bNewImageData;
	}
}
