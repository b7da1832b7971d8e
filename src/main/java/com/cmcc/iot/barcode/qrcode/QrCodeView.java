/*
 * Renders text as a QR code bitmap: createQrBitmap encodes the UTF-8 bytes into a boolean module
 * grid, doubles it, and passes it to drawModules, which paints each set cell as a colored square
 * on white. The latest grid stays in the modules field.
 */
package com.cmcc.iot.barcode.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.swetake.util.Qrcode;

public final class QrCodeView extends View {
	private boolean[][] modules = null;

	public QrCodeView(Context context) {
		super(context);
	}

	private void drawModules(Canvas canvas, boolean[][] modules, int color) {
		super.onDraw(canvas);
		canvas.drawColor(android.graphics.Color.WHITE);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setStrokeWidth(1.0F);

		// Each cell is a 3x3 pixel square past a 2 pixel margin; the first index is the column, so
		// cell [j][i] lands at x = 3j+2, y = 3i+2.
		int l = 0;
		int t = 0;
		final int blockWidth = 3;
		final int blockHeight = 3;
		for (int i = 0; i < modules.length; i++) {
			for (int j = 0; j < modules.length; j++) {
				if (modules[j][i]) {
					Rect rect = new Rect(0 + l + 2, 0 + t + 2, 0 + l
							+ blockWidth + 2, 0 + t + blockHeight + 2);
					canvas.drawRect(rect, paint);
				}
				l = l + blockWidth;
			}
			l = 0;
			t = t + blockHeight;
		}
	}

	public final Bitmap createQrBitmap(String content, int color) {
		Bitmap bitmap = null;
		try {
			Qrcode testQrcode = new Qrcode();
			testQrcode.setQrcodeErrorCorrect('M');
			testQrcode.setQrcodeEncodeMode('B');
			testQrcode.setQrcodeVersion(0);

			String qrData = content;
			byte[] d = qrData.getBytes("utf-8");
			// Empty content yields a null result, as does any exception during encoding.
			if (d.length > 0) {
				this.modules = testQrcode.calQrcode(d);

				// scale the module matrix up by a factor of two
				int w = 2 * this.modules.length;
				int h = 2 * this.modules[0].length;
				boolean[][] imgData = new boolean[w][h];

				// Each source module fills a 2x2 block, so module [3][5] sets [6][10], [6][11],
				// [7][10] and [7][11].
				for (int i = 0; i < w; i++) {
					for (int j = 0; j < w; j++) {
						if (i / 2 < this.modules.length
								&& j / 2 < this.modules.length) {
							imgData[i][j] = this.modules[i / 2][j / 2];
						}
					}
				}
				this.modules = imgData;

				// Three pixels per doubled cell plus five: a 21-module code becomes 42 cells and a
				// 131 pixel square.
				bitmap = Bitmap.createBitmap(this.modules.length * 3 + 5,
						this.modules.length * 3 + 5, Bitmap.Config.ARGB_4444);
				Canvas canvas = new Canvas(bitmap);
				drawModules(canvas, this.modules, color);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
				return bitmap;
			}
			bitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

}
