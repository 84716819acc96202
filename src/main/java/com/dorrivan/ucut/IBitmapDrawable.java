/*
 * Contract for objects that hand out a Bitmap through getBitmap.
 */
package com.dorrivan.ucut;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
	Bitmap getBitmap();
}
