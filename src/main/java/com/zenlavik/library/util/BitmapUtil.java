/*
 * Makes bitmaps from videos and images and writes them out as compressed files. getVideoFrame
 * grabs a frame with MediaMetadataRetriever, and decodeScaledBitmap decodes an image to fit
 * requested bounds. The two save methods create the parent directory, open the output file,
 * compress whatever bitmap the decoder returns and delete the file on an IOException.
 */
package com.zenlavik.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil
{

	/**
	 * Returns null when the source cannot be read, since both exception types are swallowed; the
	 * retriever is released on every path, and errors from release are ignored too.
	 */
	public static Bitmap getVideoFrame(String path, int width, int height) throws IOException
	{
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			retriever.setDataSource(path);
			bitmap = retriever.getFrameAtTime();
		}
		catch (IllegalArgumentException ex)
		{
		}
		catch (RuntimeException ex)
		{
		}
		finally
		{
			try
			{
				retriever.release();
			}
			catch (RuntimeException ex)
			{
			}
		}
		return bitmap;
	}

	public static File saveVideoFrame(File outputFile, String videoPath, int width, int height, Bitmap.CompressFormat format,
			int quality)
	{
		try
		{
			// The parent directory is everything before the last slash; the path must contain one,
			// because with none lastIndexOf returns -1 and substring throws an exception the
			// IOException handler does not catch.
			File dir = new File(outputFile.getPath().substring(0, outputFile.getPath().lastIndexOf("/")));
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(outputFile, false);

			Bitmap bitmap = getVideoFrame(videoPath, width, height);
			// When no frame is available, the file was already opened, so it is still closed and
			// left behind empty.
			if (bitmap != null)
				bitmap.compress(format, quality, out);

			out.flush();
			out.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			// Callers take an existing file as saved.
			outputFile.delete();
		}
		return outputFile;
	}

	/**
	 * Fits the image inside width by height, keeping its aspect ratio; the first decode with
	 * inJustDecodeBounds reads only the size, so the full image is not loaded just to choose
	 * inSampleSize.
	 */
	public static Bitmap decodeScaledBitmap(String imagePath, int width, int height)
	{
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();

		// Decode input bitmap size
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// The out sizes stay -1 when the file cannot be decoded, and then null is returned.
		if (options.outWidth != -1 && options.outHeight != -1)
		{
			float widthRatio = (float) options.outWidth / (float) width;
			float heightRatio = (float) options.outHeight / (float) height;

			// The axis with the larger ratio limits the fit: 4000x3000 into 800x800 gives ratios 5
			// and 3.75, so height becomes 3000*800/4000 = 600, inSampleSize 5, and the result is
			// scaled to 800x600.
			if (widthRatio < heightRatio)
			{
				width = options.outWidth * height / options.outHeight;
				// Ratios below 1 are clamped, so small images are decoded at full size and then
				// scaled up by createScaledBitmap.
				float ratio = (heightRatio < 1) ? 1 : heightRatio;
				options.inSampleSize = (int) ratio;
			}
			else
			{
				height = options.outHeight * width / options.outWidth;
				float ratio = (widthRatio < 1) ? 1 : widthRatio;
				options.inSampleSize = (int) ratio;
			}

			options.inJustDecodeBounds = false;
			Bitmap temp = BitmapFactory.decodeFile(imagePath, options);
			bitmap = Bitmap.createScaledBitmap(temp, width, height, true);
			// createScaledBitmap can return the same object when the size already matches, so the
			// intermediate is recycled only when it is a separate bitmap.
			if (temp != bitmap)
				temp.recycle();
		}
		return bitmap;
	}

	public static File saveScaledBitmap(File outputFile, String imagePath, int width, int height, Bitmap.CompressFormat format, int quality)
	{
		try
		{
			File dir = new File(outputFile.getPath().substring(0, outputFile.getPath().lastIndexOf("/")));
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(outputFile, false);

			Bitmap bitmap = decodeScaledBitmap(imagePath, width, height);
			if (bitmap != null)
				bitmap.compress(format, quality, out);

			out.flush();
			out.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			// Callers take an existing file as saved.
			outputFile.delete();
		}
		return outputFile;
	}

}
