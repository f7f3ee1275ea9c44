/*
 * Stands in for YuvImage.compressToJpeg under Robolectric. Each pixel of the requested rectangle
 * is read from the real YuvImage's NV21 buffer and converted to an opaque ARGB colour. The
 * resulting bitmap is then JPEG-encoded at the given quality into the caller's stream, and the
 * method returns what Bitmap.compress returns.
 */
package com.zenlavik;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The host's YUV to JPEG encoder, which Robolectric lacks: an NV21 picture converted to RGB and
 * compressed as the platform does.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

	@RealObject
	private YuvImage image;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		byte[] yuv = image.getYuvData();
		int width = image.getWidth();
		int[] pixels = new int[rectangle.width() * rectangle.height()];
		for (int y = 0; y < rectangle.height(); y++) {
			for (int x = 0; x < rectangle.width(); x++) {
				int row = rectangle.top + y;
				int column = rectangle.left + x;
				int luma = yuv[row * width + column] & 0xFF;
				// NV21 puts width*height luma bytes first, then interleaved V,U pairs with one row
				// per two pixel rows and one pair per two columns, so column & ~1 rounds down to
				// even. For example, width 4 and height 2 at row 1, column 3 gives 8 + 0*4 + 2 =
				// 10, so V is at 10 and U at 11.
				int chroma = width * image.getHeight() + (row / 2) * width + (column & ~1);
				int v = (yuv[chroma] & 0xFF) - 128;
				int u = (yuv[chroma + 1] & 0xFF) - 128;
				// Uses full-range YCbCr to RGB coefficients with chroma centred on 128, and clamps
				// each channel to 0-255 before packing it as red, green and blue.
				pixels[y * rectangle.width() + x] = 0xFF000000 | clamp(luma + 1.402 * v) << 16
						| clamp(luma - 0.344 * u - 0.714 * v) << 8 | clamp(luma + 1.772 * u);
			}
		}
		return Bitmap.createBitmap(pixels, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}

	/**
	 * Clamps first and then truncates, so 260.3 becomes 255, -5.0 becomes 0 and 100.9 becomes 100.
	 */
	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, value));
	}
}
