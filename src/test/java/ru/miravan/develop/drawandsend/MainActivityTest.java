/*
 * Drives MainActivity under Robolectric the way a user would: it clicks buttons, taps inside
 * popups, sends touch and key events and feeds back activity results. start() resets the static
 * state in Draw2d.myDraw and Global before every test, because each test expects an empty drawing
 * with no background and no width. The click helpers idle the main looper so that work posted by a
 * click has finished before the asserts run. frame() must run before Send whenever the saved
 * picture is checked.
 */
package ru.miravan.develop.drawandsend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.miravan.develop.drawandsendfree.R;

/** Each job of the app, run through MainActivity by its buttons and popups. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;
	Draw2d draw;
	/**
	 * The file that Send writes, at the root of external storage.
	 */
	File saved;

	@Before
	public void start() {
		// These are statics shared by the activity and the test, so leftovers from an earlier test
		// would change counts and sizes.
		Draw2d.myDraw.clear();
		Global.globalBackground = null;
		Global.globalSendSize = 0;
		Global.globalWidth = 0;
		// setup() takes the activity through create, start and resume, so the views are laid out
		// and have non-zero sizes.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		draw = activity.paint.d;
		saved = new File(Environment.getExternalStorageDirectory(), "myImage.png");
		// Creates the storage folder so that Send's write can succeed.
		saved.getParentFile().mkdirs();
	}

	void click(View view) {
		view.performClick();
		// Runs whatever the click posted to the main looper before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		click(activity.findViewById(id));
	}

	PopupWindow popup() {
		// Always the most recently shown popup, so after a click that opens a new popup this
		// returns the new one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	void clickInPopup(int id) {
		click(popup().getContentView().findViewById(id));
	}

	void touch(View view, int action, float x, float y) {
		// Down time and event time are 0 and there are no meta keys; only the action and the point
		// matter to the views.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void stroke(float x1, float x2, float y) {
		// One stroke is four events (down, a move at the start, a move at the end, up), so it
		// leaves four stored points.
		touch(draw, MotionEvent.ACTION_DOWN, x1, y);
		touch(draw, MotionEvent.ACTION_MOVE, x1, y);
		touch(draw, MotionEvent.ACTION_MOVE, x2, y);
		touch(draw, MotionEvent.ACTION_UP, x2, y);
	}

	/** A frame of the drawing as the screen shows it; it also paints the bitmap that Send saves. */
	Bitmap frame() {
		Bitmap shown = Bitmap.createBitmap(draw.getWidth(), draw.getHeight(), Bitmap.Config.ARGB_8888);
		draw.draw(new Canvas(shown));
		return shown;
	}

	Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	int imageOf(int buttonId) {
		return shadowOf(((ImageButton) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsDrawingWidthBarAndButtonBar() {
		assertTrue(draw.getWidth() > 0 && draw.getHeight() > 0);
		assertTrue(activity.findViewById(R.id.fragmentWidth) instanceof SeekBar);
		assertTrue(activity.findViewById(R.id.imageButtonSend).isShown());
		assertEquals(R.drawable.blackbtn_oth, imageOf(R.id.imageButtonSelect));
	}

	@Test
	public void touchesAreStoredAndPaintedInPenColourAndWidth() {
		Global.globalWidth = 4;
		stroke(40, 120, 60);
		assertEquals(4, Draw2d.myDraw.size());
		// The stored points carry their own action codes: 1 for the first point, 2 for a move and
		// 3 for the last.
		assertEquals(1, Draw2d.myDraw.get(0).getAction());
		assertEquals(2, Draw2d.myDraw.get(2).getAction());
		assertEquals(3, Draw2d.myDraw.get(3).getAction());
		Bitmap shown = frame();
		// At width 4 on the line y=60, the pixel 3 below is still black and the pixel 8 below is
		// white.
		assertEquals(Color.BLACK, shown.getPixel(80, 60));
		assertEquals(Color.BLACK, shown.getPixel(80, 63));
		assertEquals(Color.WHITE, shown.getPixel(80, 68));
	}

	@Test
	public void releasingSeekBarSetsWidthForNextStrokes() {
		SeekBar bar = ((fragment_width) activity.getFragmentManager().findFragmentById(R.id.fragmentWidth)).sbWidth;
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
		// A touch in the middle of the bar moves its progress past 40.
		assertTrue(bar.getProgress() > 40);
		// The width is the progress divided by 5 with integer division, so progress 52 gives width
		// 10.
		assertEquals(bar.getProgress() / 5, Global.globalWidth);
		stroke(10, 50, 10);
		// Index 2 is a move point, and it takes the width that the bar set.
		assertEquals(Global.globalWidth, Draw2d.myDraw.get(2).getWidth());
	}

	@Test
	public void swatchSetsPenShowsItsImageAndClosesPalette() {
		click(R.id.imageButtonSelect);
		PopupWindow palette = popup();
		assertTrue(palette.isShowing());
		clickInPopup(R.id.imageButtonBlue1);
		assertEquals(Color.BLUE, Global.globalColor);
		assertEquals(R.drawable.bluebtn_oth, imageOf(R.id.imageButtonSelect));
		assertFalse(palette.isShowing());
	}

	@Test
	public void reopenedPaletteKeepsTheSwatchInUse() {
		click(R.id.imageButtonSelect);
		View palette = popup().getContentView().getRootView();
		// A back key press closes the palette without choosing a swatch, so the button keeps its
		// black image.
		palette.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		palette.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(popup().isShowing());
		assertEquals(R.drawable.blackbtn_oth, imageOf(R.id.imageButtonSelect));

		click(R.id.imageButtonSelect);
		clickInPopup(R.id.imageButtonRed1);
		// Opening the palette again keeps red on the button instead of going back to black.
		click(R.id.imageButtonSelect);
		assertEquals(R.drawable.redbtn_oth, imageOf(R.id.imageButtonSelect));
	}

	@Test
	public void undoTakesLastPointBackAndEndsStrokeThere() {
		stroke(10, 50, 10);
		click(R.id.imageButtonUndo);
		// One undo drops the up point, and the move at x=50 becomes the end of the stroke, with
		// code 3.
		assertEquals(3, Draw2d.myDraw.size());
		assertEquals(3, Draw2d.myDraw.get(2).getAction());
		assertEquals(50, Draw2d.myDraw.get(2).getX(), 0);
		// Three points are left but undo is tapped four times, so the extra tap falls on an empty
		// drawing.
		for (int i = 0; i < 4; i++) {
			click(R.id.imageButtonUndo);
		}
		assertTrue(Draw2d.myDraw.isEmpty());
	}

	@Test
	public void clearAsksFirstAndOnlyYesEmptiesDrawingAndBackground() {
		Bitmap background = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Global.globalBackground = background;
		// A non-zero size lets the test see that Yes sets it back to 0.
		Global.globalSendSize = 2;
		stroke(10, 50, 10);
		click(R.id.imageButtonClear);
		assertTrue(popup().isShowing());
		clickInPopup(R.id.buttonNo);
		assertFalse(popup().isShowing());
		assertEquals(4, Draw2d.myDraw.size());
		assertSame(background, Global.globalBackground);

		click(R.id.imageButtonClear);
		clickInPopup(R.id.buttonYes);
		assertTrue(Draw2d.myDraw.isEmpty());
		assertNull(Global.globalBackground);
		assertEquals(0, Global.globalSendSize);
	}

	@Test
	public void galleryPictureBecomesFittedBackground() {
		click(R.id.imageButtonPhoto);
		// With no source chosen, OK closes the popup and starts nothing.
		clickInPopup(R.id.buttonFotoOk);
		assertNull(nextStarted());

		click(R.id.imageButtonPhoto);
		clickInPopup(R.id.radioFile);
		clickInPopup(R.id.buttonFotoOk);
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Any URI works here; it only needs to match the one registered with the shadow resolver.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(draw.getWidth(), Global.globalBackground.getWidth());
		// The 400x100 picture has a 4:1 ratio, so fitting it to the view's width gives a height of
		// width/4.
		assertEquals(draw.getWidth() / 4, Global.globalBackground.getHeight());
	}

	@Test
	public void cameraPhotoBecomesFittedBackgroundAndCancelKeepsIt() {
		click(R.id.imageButtonPhoto);
		clickInPopup(R.id.radioFoto);
		clickInPopup(R.id.buttonFotoOk);
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());

		Bitmap photo = Bitmap.createBitmap(10, 1000, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Bitmap background = Global.globalBackground;
		assertEquals(draw.getHeight(), background.getHeight());
		// The 10x1000 picture is tall, so it is fitted to the view's height, and its width becomes
		// height/100.
		assertEquals(draw.getHeight() / 100, background.getWidth());

		// A cancelled result comes with null data and must leave the background as it was.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertSame(background, Global.globalBackground);
	}

	@Test
	public void sendWithoutBackgroundSavesDrawingAndSharesIt() {
		Global.globalWidth = 4;
		stroke(20, 60, 20);
		// Paints the stroke into the bitmap before Send saves it.
		frame();
		click(R.id.imageButtonSend);
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(draw.getWidth(), png.getWidth());
		// The stroke runs from x=20 to x=60 on y=20, so x=40 is in its middle.
		assertEquals(Color.BLACK, png.getPixel(40, 20));
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.parse("file:///sdcard/myImage.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// A file that can't be written is not shared.
		saved.delete();
		// A folder with the file's name makes the write fail, so no chooser is started.
		saved.mkdir();
		click(R.id.imageButtonSend);
		assertNull(nextStarted());
	}

	@Test
	public void sendWithBackgroundAsksForArea() {
		// A 2:1 background, so the photo area fitted to the view's width is width/2 tall.
		Global.globalBackground = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		click(R.id.imageButtonSend);
		// OK with no area chosen closes the popup without saving or sharing anything.
		clickInPopup(R.id.buttonAreaOk);
		assertFalse(popup().isShowing());
		assertFalse(saved.exists());
		assertNull(nextStarted());

		// Before the background is drawn there is no photo area yet: the whole view is saved.
		click(R.id.imageButtonSend);
		clickInPopup(R.id.radioSendPhoto);
		clickInPopup(R.id.buttonAreaOk);
		assertEquals(draw.getHeight(), BitmapFactory.decodeFile(saved.getPath()).getHeight());
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

		// Drawing a frame paints the background and so sets the photo area that the next Send cuts
		// out.
		frame();

		click(R.id.imageButtonSend);
		clickInPopup(R.id.radioSendPhoto);
		clickInPopup(R.id.buttonAreaOk);
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(draw.getWidth(), png.getWidth());
		assertEquals(draw.getWidth() / 2, png.getHeight());
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());

		click(R.id.imageButtonSend);
		clickInPopup(R.id.radioSendAll);
		clickInPopup(R.id.buttonAreaOk);
		// Choosing the whole view saves the full height again, even with a photo area in place.
		assertEquals(draw.getHeight(), BitmapFactory.decodeFile(saved.getPath()).getHeight());
	}

	@Test
	public void rateOpensStorePage() {
		click(R.id.imageButtonRate1);
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link uses the package name ru.miravan.develop.drawandsend, not the package of
		// the R class.
		assertEquals(Uri.parse("market://details?id=ru.miravan.develop.drawandsend"), store.getData());

		// With no store app installed the tap does nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(R.id.imageButtonRate1);
		assertNull(nextStarted());
	}
}
