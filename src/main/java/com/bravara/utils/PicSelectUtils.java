/*
 * Lets an activity get an image from the camera or the gallery, optionally crop it to a square
 * 600x600 JPEG, then decode it or hand its file path on for upload. dialog() is the entry point. A
 * choice stamps a time string, creates an empty target file in an "upload" folder on external
 * storage, points photoUri at it and starts the camera or picker for a result. The host activity's
 * onActivityResult then calls a crop method, decodeUriAsBitmap or getUploadFile, all of which rely
 * on the photoUri and tmpFile state left behind.
 */
package com.bravara.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PicSelectUtils {
	private Activity act;
	private Context ctx;
	/**
	 * The request codes are private, so the host activity must compare result codes against the
	 * literal values 1, 0 and 2.
	 */
	private final int PIC_FROM_CAMERA = 1;
	private final int PIC_FROM_LOCALPHOTO = 0;
	private final int PIC_FROM_CROP = 2;
	/**
	 * Reset to null on every dialog choice, cancel included, and set to the new file's Uri only
	 * after that file exists.
	 */
	public Uri photoUri;
	public String timestr1;
	/**
	 * Stays null until doHandlerPhoto first runs, so calling getUploadFile before then throws
	 * NullPointerException.
	 */
	private File tmpFile;
	/**
	 * The array order is what makes which equal 0 for camera, 1 for gallery and 2 for cancel in
	 * dialog().
	 */
	private String[] item = { "拍照", "从相册中选取", "取消" };

	public PicSelectUtils(Activity act) {
		this.act = act;
		this.ctx = act;
	}

	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("请选择");
		builder.setItems(item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The timestamp must be set before doHandlerPhoto builds the file name. Two picks
				// from the same source within one second reuse the same file.
				setTime();
				photoUri = null;
				if (which == 0) {
					doHandlerPhoto(PIC_FROM_CAMERA);
				} else if (which == 1) {
					doHandlerPhoto(PIC_FROM_LOCALPHOTO);
				} else if (which == 2) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	private void doHandlerPhoto(int type) {
		try {
			// 保存到这个外部文件夹
			File pictureFileDir = new File(Environment.getExternalStorageDirectory(),
					"/upload");
			// 如果不存在，创建文件夹
			if (!pictureFileDir.exists()) {
				pictureFileDir.mkdirs();
			}
			// 以时间为参数，保存到文件中
			if (type == PIC_FROM_LOCALPHOTO) {
				// The fwjd0 and fwjd1 suffixes keep gallery and camera files apart when both share
				// a timestamp.
				tmpFile = new File(pictureFileDir, timestr1 + "fwjd0.jpeg");
			} else {
				tmpFile = new File(pictureFileDir, timestr1 + "fwjd1.jpeg");
			}

			if (!tmpFile.exists()) {
				tmpFile.createNewFile();
			}

			// For the gallery path, the picker never writes here. The chosen image's Uri comes
			// back in the result, and only a crop writes its output to this file.
			photoUri = Uri.fromFile(tmpFile);
			if (type == PIC_FROM_LOCALPHOTO) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				// 选择本地照片，启动系统图库
				intent.setType("image/*");// 设置类型
				act.startActivityForResult(intent, PIC_FROM_LOCALPHOTO);
			} else {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 照相获取图片
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				act.startActivityForResult(cameraIntent, PIC_FROM_CAMERA);
			}

		} catch (Exception e) {
			// If the folder or file cannot be created, photoUri stays null and no activity is
			// started.
			Log.i("HandlerPicError", e.toString());
			Toast.makeText(ctx, "无法保存图片", Toast.LENGTH_SHORT).show();
		}
	}

	private void setIntentParams(Intent intent) {
		System.out.println("+++++++++++++++++++++++裁剪+++++++++++++++++++++++++");
		// The crop is 1:1 at 600x600 with return-data false, so the result is written to photoUri
		// instead of being returned in the result Intent.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600); // 输出图片大小
		intent.putExtra("outputY", 600);
		intent.putExtra("noFaceDetection", true); // 去除人脸识别
		intent.putExtra("scale", true);

		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	}

	@SuppressLint("SimpleDateFormat")
	private void setTime() {
		// 把时间以此种格式存入字符串中（作为文件名）
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		timestr1 = formatter.format(curDate);
	}

	public void cropImageUriByTakePhoto() {
		// This overload crops the camera photo in place, because both the input and the output are
		// photoUri.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		setIntentParams(intent);
		act.startActivityForResult(intent, PIC_FROM_CROP);
	}

	/**
	 * 提供（相册/图库）图片裁剪功能
	 * 
	 * @param photoUri
	 *            相册/图库中所选择的图片的Uri
	 */
	public void cropImageUriByTakePhoto(Uri photoUri) {
		// The parameter hides the field. The crop reads the given gallery Uri but still writes to
		// the field photoUri through setIntentParams.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		setIntentParams(intent);
		act.startActivityForResult(intent, PIC_FROM_CROP);
	}

	public Bitmap decodeUriAsBitmap() {
		Bitmap bitmap = null;
		// Decodes the image at full size with no downsampling. It returns null on an IOException,
		// and the stream is closed in every case.
		try (InputStream in = ctx.getContentResolver()
				.openInputStream(photoUri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	public String getUploadFile() {
		// The file at this path holds the camera photo or the crop output only after the matching
		// activity has returned.
		return tmpFile.getAbsolutePath();
	}
}
