/*
 * Custom view that paints its whole area black, then draws a heart-shaped cloud of points, the
 * text "Loving You" and a thin rounded bar beneath it, all in one colour per draw. tick counts
 * draws and wraps, and tick mod 6 picks one of six colours. All coordinates are fixed pixel
 * values, not scaled to the view's size, and the colour changes only when the view is redrawn.
 */
package net.ralnotia.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class Loving extends View {

	private int tick;

	private Paint paint = new Paint();

	public Loving(Context context) {
		super(context);
	}

	public Loving(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Loving(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null == canvas)
			return;
		try {
			paint.setColor(Color.BLACK);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			// tick climbs 1..100 and then resets to 0. For example, the draw after tick 99 has
			// tick 100 (colour case 4), and the next draw has tick 0 (case 0). Because tick is
			// never negative, the default branch is not reached.
			if (tick < 100)
				tick++;
			else
				tick = 0;

			switch (tick % 6) {
			case 0:
				paint.setColor(Color.BLUE);
				break;
			case 1:
				paint.setColor(Color.GREEN);
				break;
			case 2:
				paint.setColor(Color.RED);
				break;
			case 3:
				paint.setColor(Color.YELLOW);
				break;
			case 4:
				paint.setColor(Color.argb(255, 255, 181, 216));
				break;
			case 5:
				paint.setColor(Color.argb(255, 0, 255, 255));
				break;
			default:
				paint.setColor(Color.WHITE);
				break;
			}

			// heart-shaped point cloud
			for (int i = 0; i <= 90; i++) {
				// Both angles step by π/45 across 0..2π, giving 91 × 91 = 8281 points per draw.
				// For example, i = 45 and j = 0 give r = 20π ≈ 62.8 and x = 62.8 · sin π + 160 ≈
				// 160, y = 100.
				for (int j = 0; j <= 90; j++) {
					double rad = (Math.PI / 45) * i;
					double rad2 = (Math.PI / 45) * j;
					double r = 20 * rad * (1 - Math.sin(rad2));
					float x = (float) (r * Math.cos(rad2) * Math.sin(rad) + 160);
					float y = (float) (-r * Math.sin(rad2) + 100);
					canvas.drawPoint(x, y, paint);
				}
			}
			canvas.drawText("Loving You", 75, 400, paint);
			RectF rect = new RectF(60, 403, 260, 408);
			canvas.drawRoundRect(rect, 1, 1, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
