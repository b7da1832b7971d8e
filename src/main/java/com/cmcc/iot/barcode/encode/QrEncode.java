/*
 * Turns a string into a QR module matrix with the Qrcode library, scales that matrix up and paints
 * it onto a new Bitmap, and can also save a Bitmap as a PNG on external storage. Both encode
 * overloads turn the text into UTF-8 bytes, call calQrcode, enlarge the matrix by a whole-number
 * factor, size the bitmap at three pixels per enlarged cell plus a margin, and paint it through
 * onDraw. The last matrix built is kept in a field that getbEncoding returns, so it reflects
 * whichever encode call on this instance ran most recently.
 */
package com.cmcc.iot.barcode.encode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.swetake.util.Qrcode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码生成： [说明] 二维码生成 里面含基本文字，颜色，版本，大小的二维码
 * 可以生成不同纠错等级、 二维码大小的二维码
 */
public class QrEncode extends View {

	/**
	 * Stays null until an encode call gets non-empty text; each such call overwrites it with the
	 * enlarged matrix, not the raw one.
	 */
	private boolean[][] bEncoding = null;		// 存储二维码数据的二维数组

	public QrEncode(Context context) {
		super(context);
	}

	/**
	 * @功能: 按指定颜色生成二维码（纠错等级M，版本自动）
	 * @参数：strEncoding	二维码内容信息
	 * @参数：Color		二维码颜色
	 * @返回 Bitmap  返回生成的二维码图片
	 */
	public Bitmap AndroidQREncode(String strEncoding, int Color) {
		int qrcodeVersion = 0;
		Log.i("MainActivity", "QREncode");
		Bitmap mBitmap = null;
		try {
			Qrcode testQrcode = new Qrcode();
			testQrcode.setQrcodeErrorCorrect('M');
			testQrcode.setQrcodeEncodeMode('B');
			testQrcode.setQrcodeVersion(qrcodeVersion);
			byte[] bytesEncoding = strEncoding.getBytes("utf-8");
			// Empty text gives zero bytes, so no bitmap is made and null is returned.
			if (bytesEncoding.length > 0) {
				bEncoding = testQrcode.calQrcode(bytesEncoding);
				bEncoding = enlarge(bEncoding, 2);
				// Example: a 21-cell matrix enlarged by 2 has 42 cells, so the bitmap is 42*3+5 =
				// 131 pixels square, and the cells cover pixels 2 to 128.
				int imgWidth = bEncoding.length * 3 + 5;
				int imgHeight = bEncoding.length * 3 + 5;
				mBitmap = Bitmap.createBitmap(imgWidth, imgHeight,
						Bitmap.Config.ARGB_4444);
				Canvas cn = new Canvas(mBitmap);
				onDraw(cn, bEncoding, Color);
				// 保存全部图层
				cn.save(Canvas.ALL_SAVE_FLAG);
				cn.restore();
			}
		} catch (Exception e) {
			// If the failure happens before the bitmap is created, the caller gets null.
			e.printStackTrace();
		}
		return mBitmap;
	}

	/**
	 * @功能: 按版本、纠错等级、大小生成二维码
	 * @参数：text			二维码内容信息
	 * @参数：codeversion	二维码版本
	 * @参数：level		纠错等级
	 * @参数：Size		二维码大小
	 * @返回 Bitmap  返回生成的二维码图片
	 */
	public Bitmap AndroidQREncode(String text, int codeversion, ErrorCorrect level, PlatformSize Size) {
		// 二维码版本设置
		if(codeversion < 0)
			codeversion = 5;
		else if(codeversion > 20)
			codeversion = 20;
		
		// 纠错等级设置
		char m_level;
		// Any level other than L, M or Q becomes H. A null level or Size throws here, outside the
		// try, so the exception reaches the caller.
		if(level.equals(ErrorCorrect.L))
			m_level = 'L';
		else if(level.equals(ErrorCorrect.M))
			m_level = 'M';
		else if(level.equals(ErrorCorrect.Q))
			m_level='Q';
		else
			m_level = 'H';
		
		// 二维码大小设置
		int m_size = 0;
		// Big scales each cell by 5, Normal by 3 and Small by 1. Example: an N-cell matrix at
		// Normal becomes 3N cells, so the bitmap is 9N+20 pixels wide.
		if(Size.equals(PlatformSize.Big))
			m_size = 5;
		else if(Size.equals(PlatformSize.Normal))
			m_size = 3;
		else
			m_size = 1;

		Log.i("MainActivity", "QREncode");
		Bitmap mBitmap = null;
		try {
			Qrcode testQrcode = new Qrcode();
			testQrcode.setQrcodeErrorCorrect(m_level);
			testQrcode.setQrcodeEncodeMode('B');
			testQrcode.setQrcodeVersion(codeversion);
			byte[] bytesEncoding = text.getBytes("utf-8");
			if (bytesEncoding.length > 0) {
				bEncoding = testQrcode.calQrcode(bytesEncoding);
				bEncoding = enlarge(bEncoding, m_size);
				// Drawing starts at offset 2, so the margin is 2 pixels on the left and top and 18
				// on the right and bottom.
				int imgWidth = bEncoding.length * 3 + 20;
				int imgHeight = bEncoding.length * 3 + 20;
				mBitmap = Bitmap.createBitmap(imgWidth, imgHeight,
						Bitmap.Config.ARGB_8888);
				Canvas cn = new Canvas(mBitmap);
				onDraw(cn, bEncoding, Color.BLACK);
				// 保存全部图层
				cn.save(Canvas.ALL_SAVE_FLAG);
				cn.restore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBitmap;
	}

	// Get方法，用于获取二维码二维数组信息
	public boolean[][] getbEncoding() {
		return bEncoding;
	}

	// 将二维码信息可视化成图片
	public void onDraw(Canvas mCanvas01, boolean[][] bEncoding, int color) {
		super.onDraw(mCanvas01);
		Log.i("MainActivity", "开始画图");
		int intPadding = 0;
		// Fills the whole canvas white first, so cells left false show as background.
		mCanvas01.drawColor(Color.WHITE);

		Paint mPaint01 = new Paint();
		mPaint01.setStyle(Paint.Style.FILL);
		mPaint01.setColor(color);
		mPaint01.setStrokeWidth(1);
		int pointWidth = 3;
		// Both loops use the outer length, so the matrix must be square. The first index is the x
		// column and the second is the y row.
		for (int i = 0; i < bEncoding.length; i++) {
			for (int j = 0; j < bEncoding.length; j++) {
				if (bEncoding[j][i]) {
					// Example: cell (j=4, i=1) fills the 3x3 square from x 14 to 17 and y 5 to 8.
					mCanvas01.drawRect(new Rect(j * pointWidth + intPadding + 2,
							i * pointWidth + intPadding + 2, j * pointWidth + intPadding + 2
									+ pointWidth, i * pointWidth + intPadding + 2 + pointWidth),
							mPaint01);
				}
			}
		}
	}
	
	// 将二维码信息二维数组放大
	private boolean[][] enlarge(boolean[][] bEncoding, int n) {
		// Each source cell becomes an n-by-n block, and target cell (j,k) copies source (j/n,
		// k/n). With n=2, target rows 0 and 1 both read source row 0.
		boolean[][] bEncodemuti = new boolean[bEncoding.length * n][bEncoding[0].length * n];
		int bEncodemutiLength = bEncoding.length * n;
		int j = 0;
		int k = 0;
		for (j = 0; j < bEncodemutiLength; j++) {
			for (k = 0; k < bEncodemutiLength; k++) {
				if (j / n < bEncoding.length && k / n < bEncoding.length) {
					bEncodemuti[j][k] = bEncoding[j / n][k / n];
				}
			}
		}
		return bEncodemuti;
	}
	
	// 二维码纠错等级
	public enum ErrorCorrect{
		L,
		M,
		Q,
		H
	};

	// 二维码大小
	public enum PlatformSize{
		/**
		 * The second encode overload maps these to scale factors 5, 3 and 1.
		 */
		Big,
		Normal,
		Small
	}
	
	
	/* 保存Bitmap图像--到SD卡中
	 * bitName:图片名称
	 * bmp:待存放的图片
	 */
	public void saveMyBitmap(String bitName, Bitmap bmp) throws IOException {
		// Writes <bitName>.png to the root of external storage. An existing file is kept by
		// createNewFile and then overwritten by the stream.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/";
		File f = new File(path + bitName + ".png");
		f.createNewFile();
		try {
			FileOutputStream fOut = new FileOutputStream(f);
			boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			// compress returns false when it cannot write. That is reported as an IOException only
			// after the stream has been flushed and closed.
			if (!written) {
				throw new IOException("Could not write image to " + f.getAbsolutePath());
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
