/*
 * Drives PicSelectUtils through its picture-choosing dialog in a Robolectric activity and checks
 * each intent it launches. Dialog item 0 starts the camera with request code 1 and photoUri as the
 * output. Item 1 starts a gallery pick with code 0. The crop calls start a crop with code 2, whose
 * data is the image to crop. One shared helper runs both paths in turn.
 */
package com.bravara.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PicSelectUtilsTest {

	@Test
	public void cameraGalleryCropAndDecode() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		PicSelectUtils pic = new PicSelectUtils(act);

		pic.dialog();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(pic.photoUri, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		assertEquals(1, camera.requestCode);
		// Writes a 3x2 PNG into the upload file, so decodeUriAsBitmap has an image whose size the
		// next check can compare.
		try (FileOutputStream out = new FileOutputStream(pic.getUploadFile())) {
			Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bitmap taken = pic.decodeUriAsBitmap();
		assertEquals("3x2", taken.getWidth() + "x" + taken.getHeight());
		pic.cropImageUriByTakePhoto();
		IntentForResult crop = shadowOf(act).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(pic.photoUri, crop.intent.getData());
		assertEquals(2, crop.requestCode);

		pic.dialog();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult gallery = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals("image/*", gallery.intent.getType());
		assertEquals(0, gallery.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The overload taking a Uri crops the picked gallery image, so the crop data must be that
		// Uri, not photoUri.
		pic.cropImageUriByTakePhoto(picked);
		assertEquals(picked, shadowOf(act).getNextStartedActivityForResult().intent.getData());
	}
}
