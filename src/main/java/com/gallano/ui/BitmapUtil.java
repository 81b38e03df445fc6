package com.gallano.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图标倒影工具
 */
public final class BitmapUtil {

	/**
	 * The bitmap of the view's drawable, so it works before the view is laid out. Null when the
	 * view shows no bitmap.
	 */
	public static Bitmap getBitmap(ImageView view) {
		Drawable drawable = view.getDrawable();
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return null;
	}

	/**
	 * The lower half of the source mirrored upside down, fading out towards its bottom. A null
	 * source gives null.
	 */
	public static Bitmap createReflection(Bitmap source) {
		if (source == null) {
			return null;
		}
		int width = source.getWidth();
		int height = source.getHeight() / 2;
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap mirrored = Bitmap.createBitmap(source, 0, source.getHeight() - height, width, height, matrix, false);
		Bitmap reflection = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(reflection);
		canvas.drawBitmap(mirrored, 0, 0, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, 0, height, 0x70FFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, height, paint);
		return reflection;
	}
}
