/*
 * Records touch gestures as a list of strokes, each a Path with the width that was current at
 * touch-down, and redraws every stroke on each invalidate. Down starts a stroke, move extends it,
 * and up or cancel closes it and clears current. Strokes are only ever added, so the drawing only
 * grows.
 */
package com.my.student_for_androidhd.content.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写板：手指划过的地方画出笔迹。每一笔按落笔时的力度(笔画粗细)保存，
 * setCurrentStrength 只影响之后的笔画。
 */
public class CanvasView extends View {

	/** 一笔：路径和它的粗细 */
	private static class Stroke {
		final Path path = new Path();
		/**
		 * The width is fixed per stroke, so later strength changes leave lines already drawn as
		 * they are.
		 */
		final float width;

		Stroke(float width) {
			this.width = width;
		}
	}

	private final List<Stroke> strokes = new ArrayList<Stroke>();
	private final Paint paint = new Paint();
	private Stroke current;
	private int currentStrength = 5;

	public CanvasView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
	}

	/** 设置力度(笔画粗细，像素) */
	public void setCurrentStrength(int strength) {
		// Values below 1, including 0 and negative numbers, are clamped to 1.
		this.currentStrength = Math.max(1, strength);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Stroke stroke : strokes) {
			// The one shared Paint is set to each stroke's width just before that stroke is drawn.
			paint.setStrokeWidth(stroke.width);
			canvas.drawPath(stroke.path, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				current = new Stroke(currentStrength);
				current.path.moveTo(x, y);
				strokes.add(current);
				break;
			case MotionEvent.ACTION_MOVE:
				// current is null if this view did not receive the gesture's down event.
				if (current != null) {
					current.path.lineTo(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (current != null) {
					current.path.lineTo(x, y);
				}
				current = null;
				break;
			default:
				// Other actions, such as extra pointers, are not consumed.
				return false;
		}
		invalidate();
		return true;
	}
}
