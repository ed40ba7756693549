/*
 * Hosts the drawing, width and button fragments and passes the button bar's clear, save and undo
 * callbacks straight to the paint fragment, which is looked up in onCreate. The load and photo
 * buttons start the gallery picker or the camera for a result. onActivityResult takes the returned
 * picture, scales it to the drawing's size, stores it in Global.globalBackground and asks the
 * paint fragment to repaint. The callbacks need the paint field, so they work only after onCreate
 * has run.
 */
package ru.miravan.develop.drawandsend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;

import ru.miravan.develop.drawandsendfree.R;

/**
 * Holds the drawing, the width bar and the button bar, and carries the button bar's events to the
 * drawing. A picture from the gallery or the camera becomes the drawing's background.
 */
public class MainActivity extends Activity implements fragment_btn.onClearEventListener,
		fragment_btn.onSaveEventListener, fragment_btn.onUndoEventListener,
		fragment_btn.onLoadImage, fragment_btn.onFotoImage {

	/**
	 * Request codes that onActivityResult uses to tell the gallery from the camera; any code other
	 * than REQUEST_FILE is handled as a camera result.
	 */
	static final int REQUEST_FILE = 1;
	static final int REQUEST_FOTO = 2;
	fragment_paint paint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pen that fragment_btn shows at start, blackbtn_oth.
		Global.globalColor = Color.BLACK;
		setContentView(R.layout.activity_main);
		// The fragment comes from the inflated layout, so this lookup has to follow
		// setContentView.
		paint = (fragment_paint) getFragmentManager().findFragmentById(R.id.fragmentPaint);
	}

	public void clearEvent() {
		paint.clearList1();
	}

	public boolean saveEvent() {
		// The paint fragment's success flag is handed back to fragment_btn unchanged.
		return paint.saveList1();
	}

	public void undoEvent() {
		paint.undoList1();
	}

	public void loadImageEvent() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_FILE);
	}

	public void fotoImageEvent() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or photo returns here and keeps the background already shown.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap picture;
		if (requestCode == REQUEST_FILE) {
			try {
				// If the URI can't be opened, the catch below logs it and returns, leaving the old
				// background in place.
				picture = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				Log.d("7", "Picture not found: " + data.getData());
				return;
			}
		} else {
			// The camera's answer carries a small picture as the data extra.
			picture = (Bitmap) data.getExtras().get("data");
		}
		// Height is passed before width; a 400x100 gallery picture ends up as wide as the view and
		// a quarter of its width tall.
		Global.globalBackground = paint.d.scaleToActualAspectRatio(picture, paint.d.getHeight(), paint.d.getWidth());
		paint.invalidateList1();
	}
}
