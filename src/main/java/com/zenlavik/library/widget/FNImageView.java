/*
 * An ImageView that shows its drawable through a matrix the user can drag with one finger and
 * pinch-zoom with two. Whenever the view size changes or a new drawable is set, onMeasure computes
 * minScale as the fit-inside scale and resets the matrix. onTouchEvent rebuilds the matrix from
 * savedMatrix on each move. When a finger lifts, checkBounds clamps the zoom, and centerImage
 * keeps the image centered or flush with the view edges. The public fields record the view and
 * image sizes and the image's last on-screen rectangle.
 */
package com.zenlavik.library.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class FNImageView extends ImageView


{
	/**
	 * The scale at which the whole image just fits the view, and the lowest zoom that checkBounds
	 * allows after a pinch.
	 */
	private float minScale = 1f;
	public float scaledWidth;
	public float scaledHeight;
	public float imageWidth;
	public float imageHeight;
	public float viewWidth;
	public float viewHeight;
	/**
	 * These edges give the displayed image's position in view coordinates after the last
	 * centerImage call.
	 */
	public float top;
	public float bottom;
	public float left;
	public float right;

	private Matrix matrix = new Matrix();

	/**
	 * Copy taken at the start of a gesture; each move starts again from it, so translations and
	 * scales do not pile up between events.
	 */
	private Matrix savedMatrix = new Matrix();

	/**
	 * 0 means no gesture, 1 a one-finger drag and 2 a pinch zoom.
	 */
	private int touchMode = 0;

	private PointF lastPoint = new PointF();

	private PointF midPoint = new PointF();

	private float oldDistance = 1f;

	public FNImageView(Context context)
	{
		super(context);
	}

	public FNImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void computeMidPoint(PointF point, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private void checkBounds()
	{
		float[] values = new float[9];
		matrix.getValues(values);
		// Zoom limits apply only after a pinch: below minScale, the image goes back to the fit
		// scale, centered; above 15, it returns to the matrix saved when the pinch began.
		if (touchMode == 2)
		{
			if (values[Matrix.MSCALE_X] < minScale)
			{
				matrix.setScale(minScale, minScale);
				// Example: a 1000x800 view and a 2000x1000 image give minScale 0.5, a 1000x500
				// image, x = 0 and y = (800-500)/2 = 150.
				float x = viewWidth > imageWidth * minScale ? (viewWidth - imageWidth * minScale) / 2 : 0;
				float y = viewHeight > imageHeight * minScale ? (viewHeight - imageHeight * minScale) / 2 : 0;
				matrix.postTranslate(x, y);
				setImageMatrix(matrix);
				return;
			}
			else if (values[Matrix.MSCALE_X] > 15)
			{
				matrix.set(savedMatrix);
				setImageMatrix(matrix);
			}
		}
		centerImage();
	}

	/**
	 * Maps the image rectangle through the matrix and shifts it on each axis: a smaller image is
	 * centered, and a larger one has any gap between its edge and the view edge closed; with view
	 * height 800 and an 1200-tall image whose top is at 100, dy is -100.
	 */
	private void centerImage()
	{
		Matrix m = new Matrix();
		m.set(matrix);
		RectF rect = new RectF(0, 0, imageWidth, imageHeight);
		m.mapRect(rect);
		float width = rect.width();
		float height = rect.height();
		float dx = 0, dy = 0;

		// center vertically
		if (height < viewHeight)
		{
			dy = (viewHeight - height) / 2 - rect.top;
		}
		else if (rect.top > 0)
		{
			dy = -rect.top;
		}
		else if (rect.bottom < viewHeight)
		{
			dy = viewHeight - rect.bottom;
		}

		// center horizontally
		if (width < viewWidth)
		{
			dx = (viewWidth - width) / 2 - rect.left;
		}
		else if (rect.left > 0)
		{
			dx = -rect.left;
		}
		else if (rect.right < viewWidth)
		{
			dx = viewWidth - rect.right;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);

		scaledWidth = rect.width();
		scaledHeight = rect.height();

		top = rect.top + dy;
		bottom = rect.bottom + dy;
		left = rect.left + dx;
		right = rect.right + dx;
	}

	public void resetMatrix()
	{
		matrix.set(getImageMatrix());
		// setScale replaces the whole matrix, so the copied translation is dropped and centerImage
		// positions the image again.
		matrix.setScale(minScale, minScale);
		setImageMatrix(matrix);
		centerImage();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The view is refitted only on a size change, so layout passes at the same size keep the
		// user's zoom.
		if (lastWidth != width || lastHeight != height)
		{
			lastWidth = width;
			lastHeight = height;
			viewWidth = width;
			viewHeight = height;

			Drawable d = getDrawable();
			if (d != null)
			{
				imageWidth = d.getIntrinsicWidth();
				imageHeight = d.getIntrinsicHeight();

				float scaleWidth = viewWidth / imageWidth;
				float scaleHeight = viewHeight / imageHeight;

				minScale = Math.min(scaleWidth, scaleHeight);
			}

			resetMatrix();
		}
	}

	private int lastWidth;
	private int lastHeight;

	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		// A new image is fitted again at the next measure pass, even at the same view size.
		lastWidth = -1;
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			lastPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// oldDistance is stored even when the fingers are too close to zoom; the 10 px
			// threshold keeps a tiny starting distance from producing huge scale jumps.
			oldDistance = spacing(event);
			if (spacing(event) > 10f)
			{
				savedMatrix.set(matrix);
				computeMidPoint(midPoint, event);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1)
			{
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
				centerImage();
			}
			else if (touchMode == 2)
			{
				float newDist = spacing(event);
				if (newDist > 10f)
				{
					matrix.set(savedMatrix);
					// Scale is relative to the distance at pinch start: fingers 100 px apart
					// moving to 150 px give 1.5 times savedMatrix, around the midpoint.
					float scale = newDist / oldDistance;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Any finger lifting ends the gesture, so lifting one of two fingers stops the zoom
			// and does not switch to a drag.
			checkBounds();
			touchMode = 0;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
