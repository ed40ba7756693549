/*
 * Drawing settings and background shared as static state with Draw2d.
 */
package ru.miravan.develop.drawandsend;

import android.graphics.Bitmap;

public class Global {
	public static int globalColor;
	public static int globalWidth;
	public static int globalSendSize = 0;
	public static Bitmap globalBackground;
}
