/*
 * Static helpers for a barcode app. They map integer type codes to BarcodeType values, labels and
 * icon resources, and map type names to two-digit string codes. They decode and downsample bitmaps
 * from files, byte arrays or HTTP, save QR images to external storage, and hand content to other
 * apps through intents for sharing, SMS, email, dialling, contacts and browsing. They also parse
 * and check dates, URLs and text, and query device, storage and network state. There is no mutable
 * state apart from the public static string fields read by typeToCode. Several helpers call one
 * another, for example loadImageInto through getPathFromUri and decodeSampled, and getDeviceId
 * through getMacAddress2.
 */
package com.cmcc.iot.barcode.common;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.cmcc.iot.barcode.Preferences;
import com.cmcc.iot.barcode.WebActivity;
import com.cmcc.iot.barcode.model.CardData;
import com.cmcc.iot.barcode.model.ProductDetail;
import com.cmcc.iot.barcode.model.ToggleSetting;
import com.cmcc.iot.barcode.request.BarcodeService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import com.cmcc.iot.barcode.R;

/**
 * Holds only static members and is never instantiated for state; every method works on its
 * arguments plus Android system services.
 */
public final class BarcodeUtils {

	/**
	 * The error level is checked before the type: 3 gives 7, 2 gives 0, 1 gives 8 for GOODS and 9
	 * for anything else, and 0 uses the per-type table. Any other level returns -1. For example,
	 * (TEL, 0) gives 5 but (TEL, 1) gives 9. The type is only dereferenced at levels 1 and 0, so a
	 * null type throws there but not at 2 or 3.
	 */
	public static int encodeType(BarcodeType type, int errlevel) {
		int code = -1;
		if (errlevel == 3) {
			code = 7;
		} else if (errlevel == 2) {
			code = 0;
		} else if (errlevel == 1) {
			// Codes 8 and 9 come back from typeFromCode as GOODS and BOOK, so this round-trips
			// only for GOODS; any other type at level 1 reads back as BOOK.
			code = type.equals(BarcodeType.GOODS) ? 8 : 9;
		} else if (errlevel == 0) {
			if (type.equals(BarcodeType.CARD)) {
				code = 1;
			} else if (type.equals(BarcodeType.SMS)) {
				code = 2;
			} else if (type.equals(BarcodeType.MAIL)) {
				code = 3;
			} else if (type.equals(BarcodeType.TXT)) {
				code = 4;
			} else if (type.equals(BarcodeType.TEL)) {
				code = 5;
			} else if (type.equals(BarcodeType.MEBKM)) {
				code = 6;
			} else if (type.equals(BarcodeType.WEBSITE)) {
				// WEBSITE at level 0 shares code 7 with every type at level 3.
				code = 7;
			} else if (type.equals(BarcodeType.VIDEO)) {
				code = 10;
			} else if (type.equals(BarcodeType.GROUPBUY)) {
				code = 12;
			} else if (type.equals(BarcodeType.TAX)) {
				code = 14;
			} else {
				// Types without a case here, including URL, NONE and BOOK, get 11, which
				// typeFromCode has no case for and turns back into NONE.
				code = 11;
			}
		}
		return code;
	}

	// 根据路径和目标宽、高解码缩放后的图片
	public static Bitmap decodeSampled(String picPath, int dstWidth,
			int dstHeight) {
		Bitmap bm = null;

		// First pass: with inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
		// and allocates no pixels.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picPath, opts);

		int srcHeight = opts.outHeight;
		int srcWidth = opts.outWidth;

		opts.inDither = false; // do not dither the image when scaling
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		// Any zero dimension leaves inSampleSize at its default, so the image decodes at full
		// size.
		if (0 == srcHeight || 0 == srcWidth || 0 == dstHeight || 0 == dstWidth) {
			// nothing

		} else {
			// Integer ratios, averaged: a 1600x1200 source for a 400x300 target gives (4 + 4) / 2
			// = 4; 1000x500 for 400x400 gives (2 + 1) / 2 = 1. A source smaller than the target
			// gives 0, which BitmapFactory treats as no subsampling.
			int sampledSrcWidth = srcWidth / dstWidth;
			int sampledSrcHeight = srcHeight / dstHeight;
			int sampledSrc = (sampledSrcWidth + sampledSrcHeight) / 2;
			opts.inSampleSize = sampledSrc;

		}

		// This flag must be cleared before the second pass; with it left set, decodeFile would
		// again return only bounds and a null bitmap.
		opts.inJustDecodeBounds = false;
		bm = BitmapFactory.decodeFile(picPath, opts);

		return bm;
	}

	// 解码缩放后的图片，再按 matrix 变换（旋转、缩放）
	public static Bitmap decodeSampled(String picPath, Matrix matrix,
			int dstWidth, int dstHeight) {
		// The matrix is applied after subsampling, so a rotation can make the returned bitmap
		// larger than dstWidth x dstHeight.
		Bitmap bm = decodeSampled(picPath, dstWidth, dstHeight);
		if (bm == null) {
			return null;
		}
		// The filter argument true gives bilinear filtering when the matrix scales or rotates.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
				matrix, true);
	}

	/**
	 * Returns null both for null input and for bytes BitmapFactory cannot decode.
	 */
	public static Bitmap decodeBytes(byte[] bitmapBytes) {
		if (bitmapBytes != null) {
			return BitmapFactory.decodeByteArray(bitmapBytes, 0,
					bitmapBytes.length);
		} else {
			return null;
		}
	}

	/**
	 * Writes the bitmap as a PNG into the configured image folder and reports the result in a
	 * ToggleSetting: enabled is true and value holds the full path on success, otherwise false and
	 * an empty string. A null csource throws at the first equals.
	 */
	public static ToggleSetting saveQrImage(Context context, String csource,
			Bitmap bitmap) {
		ToggleSetting ts = new ToggleSetting();
		ts.enabled = false;
		ts.value = "";
		StringBuilder imagePath = new StringBuilder();
		String prefix = "";
		if (csource.equals("card")) {
			prefix = "mingpian_";
		} else if (csource.equals("sms")) {
			prefix = "duanxin_";
		} else if (csource.equals("email")) {
			prefix = "youjian_";
		} else if (csource.equals("text")) {
			prefix = "wenben_";
		} else if (csource.equals("dial")) {
			prefix = "bohao_";
		} else if (csource.equals("url")) {
			prefix = "wangzhi_";
		} else {
			// Unknown sources use the same prefix as "text".
			prefix = "wenben_";
		}
		// With no bitmap or no mounted storage, nothing is written and the default failure values
		// are returned.
		if (bitmap != null && BarcodeUtils.isExternalStorageMounted()) {
			try {
				// 真正存储到sdcard中
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				// The folder comes from the "preferences_imagepath" preference and falls back to
				// Preferences.defaultImagePath when that key is unset.
				String folderString = prefs.getString("preferences_imagepath",
						Preferences.defaultImagePath);
				imagePath.append(folderString);

				// 创建指定文件夹
				File destDir = new File(folderString);
				// mkdirs creates any missing parent folders too; its result is not checked, so a
				// failure surfaces later as an exception from the FileOutputStream.
				if (!destDir.exists()) {
					destDir.mkdirs();
				}

				// The separator is added only when missing, so folders given with or without a
				// trailing slash produce the same path.
				if (!folderString.endsWith("/")) {
					imagePath.append("/");
				}

				// The timestamp has one-second resolution, so two saves with the same prefix in
				// the same second target the same file name and the later one overwrites the
				// earlier.
				Date cur = new Date(System.currentTimeMillis());
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String dataString = format.format(cur);
				imagePath.append(prefix).append(dataString).append(".png");

				File imagefile = new File(imagePath.toString());
				FileOutputStream fos;
				fos = new FileOutputStream(imagefile);

				// PNG is lossless, so the quality argument 90 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.close();
				ts.enabled = true;
				ts.value = imagePath.toString();
			} catch (Exception e) {
				e.printStackTrace();
				ts.enabled = false;
				ts.value = "";
			}
		}
		return ts;
	}

	/**
	 * Inverse of encodeType for codes 0 to 10 and 12 to 14. Code 11 and any unlisted value give
	 * NONE. Both 10 and 13 give VIDEO, and code 0 gives URL while 7 gives WEBSITE.
	 */
	public static BarcodeType typeFromCode(int code) {
		BarcodeType result = BarcodeType.NONE;
		if (code == 0) {
			result = BarcodeType.URL;
		} else if (code == 1) {
			result = BarcodeType.CARD;
		} else if (code == 2) {
			result = BarcodeType.SMS;
		} else if (code == 3) {
			result = BarcodeType.MAIL;
		} else if (code == 4) {
			result = BarcodeType.TXT;
		} else if (code == 5) {
			result = BarcodeType.TEL;
		} else if (code == 6) {
			result = BarcodeType.MEBKM;
		} else if (code == 7) {
			result = BarcodeType.WEBSITE;
		} else if (code == 8) {
			result = BarcodeType.GOODS;
		} else if (code == 9) {
			result = BarcodeType.BOOK;
		} else if (code == 10) {
			result = BarcodeType.VIDEO;
		} else if (code == 12) {
			result = BarcodeType.GROUPBUY;
		} else if (code == 13) {
			result = BarcodeType.VIDEO;
		} else if (code == 14) {
			result = BarcodeType.TAX;
		}
		return result;
	}

	/**
	 * Turns a picked image URI into a file system path. File URIs under /mnt or /sdcard are
	 * stripped of their scheme, bare paths are returned as is, and anything else is looked up
	 * through the MediaStore DATA column. A null or empty URI gives "".
	 */
	public static String getPathFromUri(Activity context, Uri uri) {
		String result;
		String[] proj = { MediaStore.Images.Media.DATA };
		if (null == uri) {
			result = "";
		} else if (uri.toString().startsWith("file:///mnt")
				|| uri.toString().startsWith("file:///sdcard")) {
			result = uri.toString().substring(7);
		} else if (uri.toString().startsWith("/mnt/")
				|| uri.toString().startsWith("/sdcard/")) {
			result = uri.toString();
		} else {
			if (0 < uri.toString().length()) {
				// managedQuery hands the cursor to the activity, which is why it is not closed
				// here.
				Cursor actualimagecursor = context.managedQuery(uri, proj,
						null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				result = actualimagecursor
						.getString(actual_image_column_index);
			} else {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Tries the telephony device id, then the Wi-Fi MAC address, then a fresh random UUID. Only
	 * the last step always yields a value, and that value differs on every call, so callers
	 * needing a stable id should store it.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			deviceId = tm.getDeviceId();
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = BarcodeUtils.getMacAddress2(context);
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
		}
		return deviceId;
	}

	/**
	 * Builds "label:value;" pairs for each non-empty field in a fixed order. For example, name
	 * "Tea" and barcode "123" with all other fields empty give "名称:Tea;条码:123;". A null product,
	 * or one with no non-empty field, returns defaultValue unchanged.
	 */
	public static String buildProductText(ProductDetail product,
			String defaultValue) {
		StringBuilder sb = new StringBuilder();
		if (product != null) {
			if ((product.name != null) && (product.name.length() > 0)) {
				sb.append("名称:");
				sb.append(product.name);
				sb.append(";");
			}
			if ((product.barcode != null) && (product.barcode.length() > 0)) {
				sb.append("条码:");
				sb.append(product.barcode);
				sb.append(";");
			}
			if ((product.source != null) && (product.source.length() > 0)) {
				sb.append("数据来源:");
				sb.append(product.source);
				sb.append(";");
			}
			if ((product.detail != null) && (product.detail.length() > 0)) {
				sb.append("详细信息:");
				sb.append(product.detail);
				sb.append(";");
			}
			if ((product.spec != null) && (product.spec.length() > 0)) {
				sb.append("规格:");
				sb.append(product.spec);
				sb.append(";");
			}
			if ((product.manufacturer != null) && (product.manufacturer.length() > 0)) {
				sb.append("厂商:");
				sb.append(product.manufacturer);
				sb.append(";");
			}
			if ((product.origin != null) && (product.origin.length() > 0)) {
				sb.append("产地:");
				sb.append(product.origin);
				sb.append(";");
			}
			if ((product.info != null) && (product.info.length() > 0)) {
				sb.append("信息:");
				sb.append(product.info);
				sb.append(";");
			}
			if ((product.averagePrice != null) && (product.averagePrice.length() > 0)) {
				sb.append("平均价:");
				sb.append(product.averagePrice);
				sb.append(";");
			}
			// priceSource uses the same "数据来源:" label as source, so the two cannot be told apart
			// in the text.
			if ((product.priceSource != null) && (product.priceSource.length() > 0)) {
				sb.append("数据来源:");
				sb.append(product.priceSource);
				sb.append(";");
			}
			if ((product.price != null) && (product.price.length() > 0)) {
				sb.append("价格:");
				sb.append(product.price);
				sb.append(";");
			}
			if ((product.publisher != null) && (product.publisher.length() > 0)) {
				sb.append("出版社:");
				sb.append(product.publisher);
				sb.append(";");
			}
			if ((product.author != null) && (product.author.length() > 0)) {
				sb.append("作者:");
				sb.append(product.author);
				sb.append(";");
			}
			// Every appended pair starts with a non-blank label, so this test is true exactly when
			// at least one field was appended.
			if (sb.toString().trim().length() != 0) {
				defaultValue = sb.toString();
			}
		}
		return defaultValue;
	}

	/**
	 * A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss"; an invalid pattern makes the
	 * SimpleDateFormat constructor throw IllegalArgumentException to the caller.
	 */
	public static String formatNow(String format) {
		String resultString;
		Date cur = new Date();

		if (format == null || "".equals(format)) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		DateFormat df = new SimpleDateFormat(format);
		resultString = df.format(cur);
		return resultString;
	}

	/**
	 * Always uses the "yyyy-MM-dd HH:mm:ss" pattern in the default time zone; a null date throws.
	 */
	public static String formatDate(Date date) {
		String resultString;

		String format = "yyyy-MM-dd HH:mm:ss";
		DateFormat df = new SimpleDateFormat(format);
		resultString = df.format(date);
		return resultString;
	}

	/**
	 * Returns the file's text with lines joined by "\n" and no trailing newline. A missing path or
	 * a directory gives an empty buffer, and readLine turns "\r\n" endings into "\n".
	 */
	public static StringBuffer readFileText(File file) {
		StringBuffer strSbu = new StringBuffer();
		if (file.exists() && file.isFile()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String line;
				while ((line = reader.readLine()) != null) {
					strSbu.append(line + "\n");
				}
				// Removes the newline added after the last line: "a", "b" becomes "a\nb\n" and
				// then "a\nb". For an empty file the buffer is empty, so delete(-1, 0) throws; the
				// catch below absorbs it and an empty buffer is returned.
				strSbu = strSbu.delete(strSbu.length() - 1, strSbu.length());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return strSbu;
	}

	/**
	 * Every failure, including a null dateString or an invalid pattern, is rethrown as a plain
	 * Exception with a fixed message and without the cause. SimpleDateFormat is lenient by default
	 * and parse stops at the end of the pattern, so trailing text after a match is accepted.
	 */
	public static Date parseDate(String dateString, String dateFormat)
			throws Exception {
		Date result;
		try {
			String format = null;
			if (dateFormat == null || "".equals(dateFormat)) {
				format = "yyyy-MM-dd HH:mm:ss";
			} else {
				format = dateFormat;
			}
			DateFormat df = new SimpleDateFormat(format);
			result = df.parse(dateString);
		} catch (Exception e) {
			throw new Exception("Date String Error!");
		}
		return result;
	}

	/**
	 * Shows the image behind a URI in the view, subsampled to about the target size and rotated by
	 * 15 degrees. The file is decoded twice: the first decode here only decides whether anything
	 * is shown, and the displayed bitmap comes from decodeSampled with the matrix.
	 */
	public static void loadImageInto(Activity context, ImageView imageView,
			Uri imageUri, int dstWidth, int dstHeight) {
		if (imageUri != null && imageUri.toString().length() > 0) {

			// Load up the image's dimensions not the image itself
			Matrix matrix = new Matrix();
			// The scale of 1.0 leaves the size unchanged, so the only effect of the matrix is the
			// 15-degree rotation added after it.
			matrix.postScale(1.0f, 1.0f);
			matrix.postRotate(15);
			Bitmap bm = null;

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			String imagePath = getPathFromUri(context, imageUri);
			BitmapFactory.decodeFile(imagePath, opts);

			int srcHeight = opts.outHeight;
			int srcWidth = opts.outWidth;

			opts.inDither = false; // do not dither the image when scaling
			// The ARGB_4444 decode serves only as a null check; decodeSampled decodes the file
			// again as ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;

			if (0 == srcHeight || 0 == srcWidth || 0 == dstHeight
					|| 0 == dstWidth) {
				// nothing

			} else {

				// Same averaged ratio rule as decodeSampled, which is applied again in the call
				// below.
				int sampledSrcWidth = srcWidth / dstWidth;
				int sampledSrcHeight = srcHeight / dstHeight;
				int sampledSrc = (sampledSrcWidth + sampledSrcHeight) / 2;
				opts.inSampleSize = sampledSrc;

			}

			opts.inJustDecodeBounds = false;
			bm = BitmapFactory.decodeFile(imagePath, opts);
			// Makes the view keep the aspect ratio of the rotated bitmap, whose bounding box is
			// larger than the source image.
			imageView.setAdjustViewBounds(true);
			if (bm != null) {

				imageView.setImageBitmap(decodeSampled(
						getPathFromUri(context, imageUri), matrix, dstWidth,
						dstHeight));

			}

		}
	}

	/**
	 * Opens the system's new-contact screen pre-filled from the card. The context must be an
	 * Activity, because the intent is started for a result with request code 1. API levels above
	 * 13 use the ContactsContract insert extras, and older ones use the legacy people URI with
	 * plain string keys.
	 */
	@SuppressWarnings("deprecation")
	public static void addContact(Context context, CardData card) {
		if (card != null) {

			if (Build.VERSION.SDK_INT > 13) {
				// icecream sandwich
				Log.i("tag", "new");

				if (card != null) {
					Intent addIntent = new Intent(
							ContactsContract.Intents.Insert.ACTION);
					addIntent
							.setType(ContactsContract.Contacts.CONTENT_TYPE);
					if (card.name != null) {
						addIntent.putExtra(
								ContactsContract.Intents.Insert.NAME, card.name);
					}

					// The mobile number is used as the primary phone when present, otherwise tel
					// is used; either way it is tagged as mobile.
					if (card.mobile != null) {
						addIntent.putExtra(
								ContactsContract.Intents.Insert.PHONE, card.mobile);
						addIntent
								.putExtra(
										ContactsContract.Intents.Insert.PHONE_TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
					} else if (card.mobile == null && card.tel != null) {
						addIntent.putExtra(
								ContactsContract.Intents.Insert.PHONE, card.tel);
						addIntent
								.putExtra(
										ContactsContract.Intents.Insert.PHONE_TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
					}

					if (card.fax != null) {
						addIntent
								.putExtra(
										ContactsContract.Intents.Insert.TERTIARY_PHONE,
										card.fax);
						addIntent
								.putExtra(
										ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
					}

					// When mobile is null, tel is both the primary phone above and this secondary
					// work phone, so it appears twice on the form.
					if (card.tel != null) {
						addIntent
								.putExtra(
										ContactsContract.Intents.Insert.SECONDARY_PHONE,
										card.tel);
						addIntent
								.putExtra(
										ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
										ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
					}

					if (card.email != null) {
						addIntent.putExtra(
								ContactsContract.Intents.Insert.EMAIL, card.email);
						addIntent
								.putExtra(
										ContactsContract.Intents.Insert.EMAIL_TYPE,
										ContactsContract.CommonDataKinds.Email.TYPE_WORK);
					}

					// Only the company and job title values are shown on the form; the
					// organization type and MIME extras are added whenever either of them is
					// present.
					if (card.company != null || card.title != null) {
						addIntent
								.putExtra(
										ContactsContract.CommonDataKinds.Organization.TYPE,
										ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
						addIntent
								.putExtra(
										ContactsContract.RawContacts.Data.MIMETYPE,
										ContactsContract.CommonDataKinds.Organization.TYPE_WORK);
						if (card.company != null) {
							addIntent
									.putExtra(
											ContactsContract.Intents.Insert.COMPANY,
											card.company);
						}
						if (card.title != null) {
							addIntent
									.putExtra(
											ContactsContract.CommonDataKinds.Organization.TITLE,
											card.title);
							addIntent
									.putExtra(
											ContactsContract.Intents.Insert.JOB_TITLE,
											card.title);
						}
					}

					if (card.address != null) {
						addIntent
								.putExtra(
										ContactsContract.Intents.Insert.POSTAL,
										card.address);
						addIntent
								.putExtra(
										ContactsContract.Intents.Insert.POSTAL_TYPE,
										ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
					}

					((Activity) context).startActivityForResult(addIntent, 1);
				}

			} else {
				// android 4.0 以下
				Uri uriContact = Uri.parse("content://contacts/people");
				// Pre-4.0 path: the same fields as above, keyed by the legacy string names with
				// numeric phone, email and postal type values.
				Intent addIntent = new Intent(Intent.ACTION_INSERT,
						uriContact);

				if (card.name != null) {
					addIntent.putExtra("name", card.name);
				}

				if (card.mobile != null) {
					addIntent.putExtra("phone", card.mobile);
					addIntent.putExtra("phone_type", 2);
				} else if (card.mobile == null && card.tel != null) {
					addIntent.putExtra("phone", card.tel);
					addIntent.putExtra("phone_type", 2);
				}

				if (card.fax != null) {
					addIntent.putExtra("tertiary_phone", card.fax);
					addIntent.putExtra("tertiary_phone_type", 4);
				}

				if (card.tel != null) {
					addIntent.putExtra("secondary_phone", card.tel);
					addIntent.putExtra("secondary_phone_type", 3);

				}

				if (card.email != null) {
					addIntent.putExtra("email", card.email);
					addIntent.putExtra("email_type", 2);
				}

				if (card.company != null || card.title != null) {
					addIntent.putExtra("type", 1);
					if (card.company != null) {
						addIntent.putExtra("company", card.company);
					}
					if (card.title != null) {
						addIntent.putExtra("title", card.title);
						addIntent.putExtra("job_title", card.title);
					}
				}

				if (card.address != null) {
					addIntent.putExtra("postal", card.address);
					addIntent.putExtra("postal_type", 2);
				}

				((Activity) context).startActivityForResult(addIntent, 1);
			}

		}
	}

	/**
	 * ACTION_CALL places the call directly rather than opening the dialer; without the call
	 * permission startActivity throws a SecurityException, which is caught and printed, so the
	 * call fails silently.
	 */
	public static void dial(Context context, String tel) {
		try {
			Uri uri = Uri.parse("tel:" + tel);
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The smsto: URI fills in the recipient and the "sms_body" extra fills in the message text.
	 * Nothing is caught, so a missing SMS app raises ActivityNotFoundException to the caller.
	 */
	public static void sendSms(Context context, String msgString, String tel) {
		Uri smsToUri = Uri.parse("smsto:" + tel);
		Intent mIntent = new Intent(android.content.Intent.ACTION_VIEW,
				smsToUri);
		mIntent.putExtra("sms_body", msgString);// 短信内容.
		context.startActivity(mIntent);
	}

	/**
	 * Always shows a chooser, titled from the string resource, so the user picks the mail app.
	 */
	public static void sendEmail(Context context, String[] recievers,
			String subjectString, String emailBody) {
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("application/octet-stream");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recievers);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				subjectString);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
		// 选择器标题的字符串资源
		context.startActivity(Intent.createChooser(emailIntent,
				context.getString(R.string.email_chooser_title)));
	}

	/**
	 * Shares a QR code with a message naming the code type. A non-null bitmap is written to one
	 * fixed file on external storage and attached as an image stream; without a bitmap only plain
	 * text is sent. A null source gives an empty message.
	 */
	public static void shareQrImage(String cSourceString, Bitmap bitmap,
			Context context) {
		Intent intentMsg = new Intent(Intent.ACTION_SEND);
		String title = "";
		String message = "";
		if (cSourceString != null) {
			if (cSourceString.equals("card")) {
				title = "名片";
			} else if (cSourceString.equals("sms")) {
				title = "短信";
			} else if (cSourceString.equals("email")) {
				title = "邮件";
			} else if (cSourceString.equals("text")) {
				title = "文本";
			} else if (cSourceString.equals("dial")) {
				title = "电话";
			} else if (cSourceString.equals("url")) {
				title = "网址";
			} else {
				// Unknown sources are labelled the same as "text".
				title = "文本";
			}
			message = "我通过 @示例应用 客户端生成了一个" + title
					+ "二维码，大家可用#手机二维码#客户端识别哦，下载地址：http://qrcode.example/ewm/";
		}

		if (bitmap != null) {
			if (BarcodeUtils.isExternalStorageMounted()) {
				try {
					// The file name is fixed, so each share overwrites the previous image.
					FileOutputStream fos = new FileOutputStream(
							"/mnt/sdcard/cmbarcode001.png");
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			intentMsg.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file:///sdcard/cmbarcode001.png"));
			intentMsg.setType("image/*");
			// The message goes into both "sms_body" and EXTRA_TEXT, so both SMS apps and generic
			// share targets receive it.
			intentMsg.putExtra("sms_body", message);
		} else {
			intentMsg.setType("text/plain");
		}

		intentMsg.putExtra(Intent.EXTRA_TEXT, message);
		context.startActivity(intentMsg);
	}

	/**
	 * Sends subject and body as plain text through ACTION_SEND; no chooser is forced, so the
	 * system decides how targets are offered.
	 */
	public static void sendMail(String subject, String body, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		intent.setType("text/plain");
		context.startActivity(intent);
	}

	// 判断SD卡是否挂载
	public static boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * Rotates a row-major width x height byte grid by 90 degrees clockwise, so the result is
	 * height wide and width tall. For width 3, height 2 and data [a b c d e f], the rows a b c and
	 * d e f come out as [d a e b f c]. data must hold at least width*height bytes; the output has
	 * data's length, and any bytes past width*height stay zero.
	 */
	public static byte[] transposeBytes(int width, int height, byte[] data) {
		byte[][] bytes = new byte[height][width];
		byte[] trans = new byte[data.length];
		int count = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				bytes[i][j] = data[count++];
			}
		}

		count = 0;
		for (int i = 0; i < width; i++) {
			// Walking each source column from the bottom row up is what makes the rotation
			// clockwise.
			for (int j = height - 1; j >= 0; j--) { // 旋转以后，宽度就是原来的高度
				trans[count++] = bytes[j][i];
			}
		}
		return trans;
	}

	/**
	 * Reads the stream to EOF in 1 KB chunks and closes it, so the caller must not use the stream
	 * afterwards. An empty stream gives a zero-length array.
	 */
	public static byte[] readAllBytes(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	/**
	 * Returns true only when the bytes form well-shaped multi-byte sequences and at least one of
	 * them is three or more bytes long. Pure ASCII returns false, and so does text whose only
	 * non-ASCII characters are two-byte sequences such as C3 A9; E4 B8 AD returns true. A stray
	 * continuation byte or a truncated sequence returns false.
	 */
	public static Boolean isValidUtf8(byte[] data) {
		int count = 0;
		int curByte;

		Boolean isAscii = true;
		Boolean firstByteOk = true;

		for (byte b : data) {
			// The byte is sign-extended, but only the low eight bits are tested below, so the
			// extension does not matter.
			curByte = b;

			if ((curByte & (1 << 7)) == 0x80) {
				isAscii = false;
			}

			if (count == 0) {
				if ((curByte & (1 << 7)) != 0) {
					// A lead byte must start with 11. Shifting left by 2 brings bit 5 to the top,
					// and each further leading 1 adds one expected continuation byte: E4 (1110
					// 0100) gives count 2 and C3 gives count 1.
					if ((curByte & (0xC << 4)) == (0xC << 4)) {
						count = 1;
						curByte <<= 2;
						while ((curByte & (1 << 7)) == (1 << 7)) {
							count++;
							curByte <<= 1;
						}
					} else {
						return false;
					}
				}
			} else // ==0xC*
			{
				// A continuation byte must start with 10. Seeing one while more than one is still
				// expected means the sequence is at least three bytes long, which is what clears
				// firstByteOk.
				if ((curByte & (3 << 6)) == 0x80) {
					if (count > 1) {
						firstByteOk = false;
					}
					count--;
				} else {
					return false;
				}
			}
		}

		if (count != 0) {
			return false;
		} else {
			if (!isAscii && !firstByteOk) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Display label for each integer code. Codes 7 and 10 share a label, and 11 or any unlisted
	 * code gets the default.
	 */
	public static String typeLabel(int code) {
		String typeLabel = "其他";
		if (code == 0) {
			typeLabel = "扫码上网";
		} else if (code == 1) {
			typeLabel = "名片";
		} else if (code == 2) {
			typeLabel = "短信";
		} else if (code == 3) {
			typeLabel = "邮件";
		} else if (code == 4) {
			typeLabel = "文本";
		} else if (code == 5) {
			typeLabel = "拨号";
		} else if (code == 6) {
			typeLabel = "书签";
		} else if (code == 7) {
			typeLabel = "网址";
		} else if (code == 8) {
			typeLabel = "商品";
		} else if (code == 9) {
			typeLabel = "图书";
		} else if (code == 10) {
			typeLabel = "网址";
		} else if (code == 12) {
			typeLabel = "团购";
		} else if (code == 13) {
			typeLabel = "视频";
		} else if (code == 14) {
			typeLabel = "发票";
		}
		return typeLabel;
	}

	/**
	 * Looks up the MediaStore DATA path for a content URI, or returns "" when the query gives no
	 * cursor. A cursor with no rows makes getString throw.
	 */
	public static String getRealPathFromUri(Activity context, Uri contentUri) {
		String res = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.managedQuery(contentUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
			try {
				// The cursor is closed by hand only below API 14; from 14 on it is left to the
				// activity that owns cursors from managedQuery.
				if (Integer.parseInt(Build.VERSION.SDK) < 14) {
					cursor.close();
				}
			} catch (Exception e) {
				Log.e("cmbarcode", "error:" + e);
			}
		}
		return res;
	}

	/**
	 * Same three-step fallback as getDeviceId, starting from the SIM serial; the final random UUID
	 * is not stable across calls.
	 */
	public static String getSimSerial(Context context) {
		String simSerialNumber = "";
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			simSerialNumber = tm.getSimSerialNumber();
		}

		if (TextUtils.isEmpty(simSerialNumber)) {
			simSerialNumber = BarcodeUtils.getMacAddress2(context);
		}
		if (TextUtils.isEmpty(simSerialNumber)) {
			simSerialNumber = UUID.randomUUID().toString();
		}
		return simSerialNumber;
	}

	/**
	 * Joins the product name (when present) with a fixed marker and the code; a null product or
	 * name gives just the marker followed by the code.
	 */
	public static String buildCodeLabel(ProductDetail product, String code) {
		StringBuilder sb = new StringBuilder();
		if (product != null && product.name != null) {
			sb.append(product.name);
		}
		sb.append("CMBAR").append(code);
		return sb.toString();
	}

	/**
	 * Decodes the key with Base64Codec.decode, encrypts the content bytes in the platform default
	 * charset with DESUtil.encrypt, and turns the Base64Codec.encode output into a String. Any
	 * failure, including a null content, gives "" rather than null.
	 */
	public static String encryptText(String content, String key) {
		String resultStr = "";
		try {
			byte[] sk = Base64Codec.decode(key);
			resultStr = new String(Base64Codec.encode(DESUtil.encrypt(sk,
					content.getBytes())));

		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return resultStr;
	}

	public static void openWebUrl(Context context, String urlString) {
		try {
			String url = "";
			if (urlString != null && urlString.length() >= 5
					&& !urlString.substring(0, 4).equalsIgnoreCase("http")) {
				url = "http://" + urlString;
			} else {
				url = urlString;
			}

			PreferenceManager.getDefaultSharedPreferences(context);
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("isNotCmCCURL", false);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Sets the photo of the first raw contact that has a data row whose data1 equals the phone
	 * string exactly, so a differently formatted number finds no contact and nothing happens. An
	 * existing photo row is updated; otherwise a new one is inserted. Below API 5 the method does
	 * nothing.
	 */
	public static void saveContactPhoto(Context context, String phone,
			Bitmap img) {
		if (Build.VERSION.SDK_INT > 4) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			img.compress(Bitmap.CompressFormat.PNG, 100, stream);

			@SuppressWarnings("deprecation")
			Cursor c = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { ContactsContract.Data.RAW_CONTACT_ID },
					"data1=?", new String[] { String.valueOf(phone) }, null);
			int rawContactId = 0;
			// rawContactId stays 0 when no row matches, and that value is used as the "not found"
			// marker just below.
			if (c.moveToFirst()) {
				rawContactId = c.getInt(0);
			}
			c.close();
			if (rawContactId == 0) {
				return;
			}

			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			int photoRow = -1;
			// Selects the photo row of that raw contact, so each contact keeps at most one photo
			// row written by this method.
			String where = ContactsContract.Data.RAW_CONTACT_ID
					+ " = "
					+ rawContactId
					+ " AND "
					+ ContactsContract.Data.MIMETYPE
					+ "=='"
					+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
					+ "'";
			Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, null,
					where, null, null);
			int idIdx = cursor
					.getColumnIndexOrThrow(ContactsContract.Data._ID);
			if (cursor.moveToFirst()) {
				photoRow = cursor.getInt(idIdx);
			}
			cursor.close();

			values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
			// IS_SUPER_PRIMARY marks this photo as the default for the aggregated contact.
			values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
			values.put(ContactsContract.CommonDataKinds.Photo.PHOTO,
					stream.toByteArray());
			values.put(ContactsContract.Data.MIMETYPE,
					ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
			if (photoRow >= 0) {
				cr.update(ContactsContract.Data.CONTENT_URI, values,
						ContactsContract.Data._ID + " = " + photoRow, null);
			} else {
				cr.insert(ContactsContract.Data.CONTENT_URI, values);
			}
		}
	}

	/**
	 * 是否有足够的空间
	 * 
	 */
	public static boolean hasFreeSpace() {

		// 检测SDCard是否有足够的空闲空间来存储图片
		// 图片存储空间默认为3M
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Free space is counted in whole MiB with integer division: 1000 free blocks of 4096
			// bytes is 4,096,000 bytes, which gives 3 and passes, while 700 blocks gives 2 and
			// fails.
			String storageDirectory = Environment
					.getExternalStorageDirectory().getPath();
			StatFs stat = new StatFs(storageDirectory);
			// Both values are held as long, so their product cannot overflow int on large cards.
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long availableSpare = (blockSize * availableBlocks) / (1024 * 1024);

			long spaceNeeded = 3;

			// 可用空间不小于所需空间
			if (spaceNeeded <= availableSpare) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * 保存一条短信到草稿箱
	 * 
	 * @param context
	 *            Context 上下文
	 * @param body
	 *            String 短信内容
	 * @param phoneNo
	 *            String 电话号码
	 * @return boolean 保存是否成功
	 */
	public static boolean saveSmsDraft(Context context, String body,
			String phoneNo) {
		boolean bRtn = false;
		try {
			// 保存短信到草稿箱
			ContentValues values = new ContentValues(3);
			values.put("body", body);
			values.put("address", phoneNo);
			// The date is stored in epoch milliseconds. Success means only that insert did not
			// throw; a null row URI from the provider still returns true.
			values.put("date", System.currentTimeMillis());
			context.getContentResolver().insert(
					Uri.parse("content://sms/draft"), values);
			bRtn = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRtn;
	}

	/**
	 * Returns false both when the path does not exist and when delete fails; File.delete removes a
	 * directory only if it is empty.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.delete()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// 返回类型对应的图标资源 id
	public static int iconForType(int code) {
		// Code 6, 10, 11 and any unlisted code all get the "other" icon.
		int icon = R.drawable.icon_encode_other; // OTHER
		if (code == 0) {
			icon = R.drawable.icon_encode_zhudu;
		} else if (code == 1) {
			icon = R.drawable.icon_encode_card;
		} else if (code == 2) {
			icon = R.drawable.icon_encode_sms;
		} else if (code == 3) {
			icon = R.drawable.icon_encode_mail;
		} else if (code == 4) {
			icon = R.drawable.icon_encode_txt;
		} else if (code == 5) {
			icon = R.drawable.icon_encode_dial;
		} else if (code == 6) {
			icon = R.drawable.icon_encode_other;
		} else if (code == 7) {
			icon = R.drawable.icon_encode_url;
		} else if (code == 8) {
			icon = R.drawable.icon_encode_goods;
		} else if (code == 9) {
			icon = R.drawable.icon_encode_book;
		} else if (code == 12) {
			icon = R.drawable.icon_encode_groupbuy;
		} else if (code == 13) {
			icon = R.drawable.icon_video;
		} else if (code == 14) {
			icon = R.drawable.icon_tax;
		}
		return icon;
	}

	/**
	 * Reads the MAC address of the current Wi-Fi connection; the value may be null or empty, which
	 * the id fallbacks above check for.
	 */
	public static String getMacAddress2(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * @param content
	 *            Base64 格式的内容
	 * @param encodeKey
	 *            Base64 格式的密钥
	 * @return String
	 */
	public static String decryptText(String content, String encodeKey) {
		// Reverse of encryptText, but a failure gives null instead of "". The plaintext bytes are
		// turned into a String in the platform default charset.
		String resultStr = null;
		try {
			byte[] scrKey = Base64Codec.decode(encodeKey);

			resultStr = new String(DESUtil.decrypt(scrKey,
					Base64Codec.decode(content.getBytes())));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	public static void openUrl(Context context, String urlString) {
		try {
			String url = "";
			if (urlString != null && urlString.length() >= 5
					&& !urlString.substring(0, 4).equalsIgnoreCase("http")) {
				url = "http://" + urlString;
			} else {
				url = urlString;
			}

			Uri uri = Uri.parse(url);

			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(uri);
			context.startActivity(i);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every file and subfolder inside filePath, working depth first, but leaves filePath
	 * itself in place. A missing path or one that is not a directory returns without doing
	 * anything.
	 */
	public static void deleteDirectory(String filePath) {// filePath为文件路径名称
		File file = new File(filePath);
		// 如果文件路径所对应的文件存在，并且是一个文件夹
		if (!file.exists() || !file.isDirectory()) {
			return;
		} else {
			String[] fileList = file.list();// 取得文件夹下所有的文件名列表
			for (int i = 0; i < fileList.length; i++) {
				File deleteFile;
				if (filePath.endsWith(File.separator)) {
					deleteFile = new File(filePath + fileList[i]);
				} else {
					deleteFile = new File(filePath + File.separator
							+ fileList[i]);
				}
				if (deleteFile.isFile()) {
					deleteFile.delete();
				}
				if (deleteFile.isDirectory()) {
					// This call empties the subfolder; the second call inside the try then finds
					// it empty, after which the folder itself is removed.
					deleteDirectory(filePath + "/" + fileList[i]);// 递归删除子文件夹
					String deleteDirectory = filePath + "/" + fileList[i];

					// 刪除空文件夹
					try {
						BarcodeUtils.deleteDirectory(deleteDirectory);
						(new File((deleteDirectory.toString()))).delete();
					} catch (Exception e) {
						System.out.println("删除文件夹操作出错");
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * BitmapFactory returns null for missing or undecodable files, so null is the usual failure
	 * result here.
	 */
	public static Bitmap decodeFileBitmap(String logoPath) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(logoPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns the manifest versionName, or "" if the package lookup fails.
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		PackageInfo pinfo;
		try {
			pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static String getQueryParam(String param, String url) {
		String paramValue = "";
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param)) {
			Map paramsMap = parseQueryMap(url);
			if (paramsMap != null && paramsMap.size() > 0) {
				if (paramsMap.containsKey(param)) {
					paramValue = (String) paramsMap.get(param);
				}
			}

		}
		return paramValue;
	}

	/*
	 * 输入格式样例：
	 * http://www.aaa.com/bbb.php?backg=FFFFFEB1&foreg=010001&mod=normal
	 */
	private static Map parseQueryMap(String urlString) {
		Map paramsMap = null;
		if (!TextUtils.isEmpty(urlString)) {
			try {
				paramsMap = new LinkedHashMap();
				// 取参数部分，去掉http://www.aaa.com/bbb.php?
				int beginPos = urlString.indexOf("?");
				// Without a "?", indexOf gives -1 and substring(0) keeps the whole string, so text
				// with no query part is still split as if it were one.
				String queryString = urlString.substring(beginPos + 1);
				String[] params = queryString.split("&");
				for (String param : params) {
					// "c=3=4" yields c to 3, since only the first two pieces are kept. "b=" splits
					// to one piece, because trailing empty strings are dropped, and is skipped. A
					// repeated key keeps its last value.
					String[] paramPair = param.split("=");
					// 检查是否=前后都有值。比如backg=向示例中，否则会话参数错误。
					if (paramPair != null && paramPair.length > 1) {
						paramsMap.put(paramPair[0], paramPair[1]);
					}
				}
			} catch (Exception e) {
				// urlString 格式异常
				paramsMap = null;
			}
		}
		return paramsMap;
	}

	public static void shareImage(Context context, String path) {
		Intent intentMsg = new Intent(android.content.Intent.ACTION_SEND);
		intentMsg.putExtra(Intent.EXTRA_STREAM,
				Uri.parse(path.replace("/mnt/", "file:///")));
		intentMsg.setType("image/*");
		context.startActivity(intentMsg);
	}

	/**
	 * Returns null on any connection or decode failure; decodeStream also returns null for data
	 * that is not an image.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedInputStream bis = null;
		try {
			URL url2 = new URL(url);
			URLConnection conn = url2.openConnection();
			conn.connect();
			in = conn.getInputStream();
			bis = new BufferedInputStream(in, 8 * 1024);
			bitmap = BitmapFactory.decodeStream(bis);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream also closes the underlying one; the second close is for
			// the case where wrapping never happened.
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	public static String normalizeUrl(Context context, String gotoUrl) {

		String normUrl = null;
		if (gotoUrl != null && (gotoUrl.startsWith("http://")  || gotoUrl.startsWith("https://"))) {
			try {
				String regex = "\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]\\.[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%?=~_|$]";
				Pattern p = Pattern.compile(regex,
						Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				Matcher m = p.matcher(gotoUrl);
				if (m.matches()) {
					normUrl = gotoUrl;
				}

			} catch (PatternSyntaxException ex) {

			}
		} else if (gotoUrl != null && gotoUrl.length() > 4
				&& gotoUrl.substring(0, 4).equalsIgnoreCase("site")) {// 处理SITE:形式的无格式网址
			ScanResultParser parser = new ScanResultParser(context);
			LinkedHashMap<String, String> possibleMap = parser
					.parseFields(gotoUrl);
			// Only a parse that gives exactly one field, keyed URL in either case, is taken as a
			// link.
			if (possibleMap.size() == 1) {
				if (possibleMap.containsKey("URL")) {
					normUrl = possibleMap.get("URL");
				} else if (possibleMap.containsKey("url")) {
					normUrl = possibleMap.get("url");
				}
			}
		} else if (gotoUrl != null && gotoUrl.length() > 3
				&& gotoUrl.substring(0, 3).equalsIgnoreCase("url")) {// 处理URL:形式的无格式网址
			ScanResultParser parser = new ScanResultParser(context);
			LinkedHashMap<String, String> possibleMap = parser
					.parseFields(gotoUrl);
			if (possibleMap.size() == 1) {
				if (possibleMap.containsKey("URL")) {
					normUrl = possibleMap.get("URL");
				} else if (possibleMap.containsKey("url")) {
					normUrl = possibleMap.get("url");
				}
			}
		} else if (gotoUrl != null) {// 处理www.xxx.com或xxx.com或xxx.cn形式的无格式网址
			try {
				String regex = "\\b(?:(https?|ftp|file)://|www\\.)?[-A-Z0-9+&#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]\\.[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]";
				Pattern p = Pattern.compile(regex,
						Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				Matcher m = p.matcher(gotoUrl);
				// split(":") gives one piece only when there is no inner colon, so "abc:123456" is
				// rejected here; the pattern's last character class already excludes a trailing
				// colon.
				if (m.matches() && gotoUrl.split(":").length == 1) {// 过滤 "abc:123456" 形式的内容
					if (gotoUrl.startsWith("www")) {
						normUrl = gotoUrl;
					} else {
						boolean isPossibleUrl = false;
						// ".com.cn" and ".net.cn" contain ".com" and ".net", so the test comes
						// down to those two plus ".cn".
						if (gotoUrl != null
								&& gotoUrl.length() > 0
								&& (gotoUrl.contains(".com")
										|| gotoUrl.contains(".cn")
										|| gotoUrl.contains(".com.cn")
										|| gotoUrl.contains(".net") || gotoUrl
											.contains(".net.cn"))) {
							isPossibleUrl = true;
						}
						if (isPossibleUrl) {
							normUrl = gotoUrl;
						}
					}
				}
			} catch (PatternSyntaxException ex) {

			}
		}

		if (normUrl != null && !normUrl.startsWith("http://")
				&& !normUrl.startsWith("https://")) {
			normUrl = "http://" + normUrl;
		}
		return normUrl;
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context _context) {
		ConnectivityManager cManager = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetwork = cManager.getActiveNetworkInfo();
		// Either flag is enough, so a network that is available but still connecting counts as
		// usable.
		if (mNetwork != null
				&& (mNetwork.isAvailable() || mNetwork.isConnected()))
			return true;

		return false;
	}

	public static String extractUrl(String urlChain) {
		String result = "";
		if (urlChain != null && urlChain.length() > 4) {
			// The added ";" makes sure indexOf below finds an end even when the URL is the last
			// item.
			if (!urlChain.substring(urlChain.length() - 1).equals(";")) {
				urlChain = urlChain + ";";
			}
			int httpStartPos = urlChain.toLowerCase().indexOf("http");
			if (httpStartPos >= 0) {
				String fromHttp = urlChain.substring(httpStartPos);
				int endPos = fromHttp.indexOf(";");
				result = fromHttp.substring(0, endPos);
			}
		}
		return result;
	}

	/**
	 * 判断wifi是否连接
	 */
	public static boolean isWifiConnected(Context context) {
		boolean wifiConnected = false;
		// Wifi?
		NetworkInfo wifiInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Only the type of the active network is tested, not whether it has finished connecting.
		if (wifiInfo != null
				&& wifiInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			wifiConnected = true;
		}
		return wifiConnected;
	}

	/**
	 * Drops every ISO control character except '\n', so tabs and '\r' are removed: "a\tb\r\nc"
	 * becomes "ab\nc". Null or empty input gives "".
	 */
	public static String stripControlChars(String content) {
		String resultStr = "";
		if (content != null && content.length() > 0) {
			char[] contentChars = content.toCharArray();
			for (char c : contentChars) {
				if (!Character.isISOControl(c) || c == '\n') {
					resultStr += String.valueOf(c);
				}
			}
		}
		return resultStr;
	}

	/**
	 * 判断当前网络是否是cmwap
	 */
	public static boolean isCmwapNetwork(Context context) {
		try {
			if (!isWifiConnected(context)) {
				ConnectivityManager cManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetInfo = cManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				String mobile_apn = mobNetInfo.getExtraInfo();// 获得当前使用的APN接入点名称
				if ((mobile_apn != null) && (mobile_apn != "")
						&& (mobile_apn.equalsIgnoreCase("cmwap")
								|| mobile_apn
										.equalsIgnoreCase("3gwap") || mobile_apn
									.equalsIgnoreCase("uniwap"))) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Trims the path and returns its last component: " /a/b.png " gives "b.png". A null path
	 * throws.
	 */
	public static String getFileName(String path) {
		File file = new File(path.trim());
		return file.getName();
	}

	/**
	 * Fetches a key through BarcodeService, telling it whether the cmwap check passed, and stores
	 * the result in the application's sessionId even when it is null or empty. The context must be
	 * a Service or an Activity whose Application is a GlobalData, otherwise the cast throws.
	 */
	public static boolean loadToken(Context context) {
		GlobalData globalData = null;
		if (context instanceof Service) {
			globalData = (GlobalData) ((Service) context).getApplication();
		} else {
			globalData = (GlobalData) ((Activity) context).getApplication();
		}

		BarcodeService service = new BarcodeService();
		String token = service.fetchEncryptKey(isCmwapNetwork(context), context);
		globalData.sessionId = token;

		// The return value tells the caller whether the stored sessionId is usable.
		boolean result = (token != null && token.length() > 0);
		return result;
	}

	/**
	 * Counts files and folders directly inside the path; a missing path, or a regular file for
	 * which listFiles gives null, counts as 0.
	 */
	public static int countFiles(String strPath) {
		int iResult = 0;
		File f = new File(strPath);
		if (f.exists())// 判断路径是否存在
		{

			File[] files = f.listFiles();// 列出所有文件
			iResult = files == null ? 0 : files.length;
		}
		return iResult;
	}

	/**
	 * 判断手机号码 有效返回true，无效返回false
	 */
	public static boolean isMobileNumber(String phoneNumStr) {
		// Requires exactly 11 digits: one of the listed three-digit prefixes followed by 8 digits.
		// A "139" prefix plus 8 digits passes, while a leading "+86" or any space fails. A null
		// argument throws.
		Pattern pattern = Pattern
				.compile("^((134)|(135)|(136)|(137)|(138)|(139)|(147)|(150)|(151)|(152)|(157)|"
						+ "(158)|(159)|(182)|(183)|(187)|(188))[\\d]{8}$");
		return pattern.matcher(phoneNumStr).matches();
	}

	/**
	 * Returns true when the string is not 6 to 20 characters drawn from the allowed class;
	 * "abc123" returns false and "abc" returns true. A null argument throws.
	 */
	public static boolean isInvalidPassword(String str) {
		return !str
				.matches("^[0-9a-zA-Z/`/~/!/@/#/$/%/^/&/*/(/)/_/+/-/=/{/}/|/[/]/:/\"/;/'/</>/?/,/.//]{6,20}$");
	}

	public static boolean isUrl(String str) {
		boolean flag = false;
		try {
			flag = str.matches("[a-zA-z]+://[^\\s]*");
		} catch (Exception e) {
		}
		return flag;
	}

	// 取网络图片
	public static Bitmap fetchBitmapSmall(String address) {
		Bitmap bitmap = null;
		URL url = null;
		try {
			url = new URL(address);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return bitmap;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The decoder rounds inSampleSize down to a power of two, so 6 acts as 4 and each side
			// is about a quarter of its original length.
			opts.inSampleSize = 6;
			opts.outWidth = 80;
			opts.outHeight = 80;
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Only connecting is limited to 5 seconds; reading the body has no timeout set.
			conn.setConnectTimeout(5000);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is, null, opts);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Reads the whole response into memory with readAllBytes, which also closes the stream, and
	 * decodes the bytes. A malformed URL or an IO error gives null. A null stream raises a
	 * RuntimeException, which none of the catches handle, so it reaches the caller.
	 */
	public static Bitmap downloadBitmapBytes(String url) {
		Bitmap bitmap = null;
		InputStream in;
		try {
			URL url2 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
			conn.connect();
			in = conn.getInputStream();
			if (in != null) {
				byte[] imgArray;

				try {
					imgArray = BarcodeUtils.readAllBytes(in);
					if (imgArray != null) {
						bitmap = BarcodeUtils.decodeBytes(imgArray);
					}
				} catch (Exception e1) {
					bitmap = null;
					e1.printStackTrace();
				}
			} else {
				throw new RuntimeException("stream is null");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return bitmap;
		} catch (IOException e) {
			bitmap = null;
			e.printStackTrace();
			return bitmap;
		}
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Checks only that there are 13 characters starting with "97"; the other characters and the
	 * check digit are not examined.
	 */
	public static boolean isIsbn13(String str) {
		boolean result = (str != null && str.length() == 13 && str
				.subSequence(0, 2).equals("97"));
		return result;
	}

	/**
	 * 判断字符串是否全部为数字
	 */
	public static boolean isDigitsOnly(String str) {
		// The pattern allows zero digits, so "" returns true; a null argument throws.
		return Pattern.compile("[0-9]*").matcher(str).matches();
	}

	/**
	 * Type names that typeToCode maps, position by position, onto the two-digit codes declared
	 * below.
	 */
	public static String ZHUDU_TYPE = "zhudu";
	public static String CARD_TYPE = "card";
	public static String SMS_TYPE = "sms";
	public static String EMAIL_TYPE = "email";
	public static String TEXT_TYPE = "text";
	public static String DIAL_TYPE = "dial";
	public static String URL_TYPE = "url";
	public static String VIDEO_TYPE = "video";

	public static String ZHUDU_CODE = "01";
	public static String CARD_CODE = "02";
	public static String SMS_CODE = "03";
	public static String EMAIL_CODE = "04";
	public static String TEXT_CODE = "05";
	public static String DIAL_CODE = "06";
	public static String URL_CODE = "07";
	public static String VIDEO_CODE = "08";

	/**
	 * Unknown names fall back to "05", the same code as "text"; a null name throws. The codes
	 * returned are literals, not the code fields above.
	 */
	public static String typeToCode(String codeType) {
		String result = "05";
		if (codeType.equals(BarcodeUtils.ZHUDU_TYPE)) {
			result = "01";
		} else if (codeType.equals(BarcodeUtils.CARD_TYPE)) {
			result = "02";
		} else if (codeType.equals(BarcodeUtils.SMS_TYPE)) {
			result = "03";
		} else if (codeType.equals(BarcodeUtils.EMAIL_TYPE)) {
			result = "04";
		} else if (codeType.equals(BarcodeUtils.TEXT_TYPE)) {
			result = "05";
		} else if (codeType.equals(BarcodeUtils.DIAL_TYPE)) {
			result = "06";
		} else if (codeType.equals(BarcodeUtils.URL_TYPE)) {
			result = "07";
		} else if (codeType.equals(BarcodeUtils.VIDEO_TYPE)) {
			result = "08";
		}
		return result;
	}

	/**
	 * The back-end's address as the code names it, or, where the system property barcode.server
	 * is set (e.g. http://127.0.0.1:8080), the same path on that server.
	 */
	public static String serverUrl(String url) {
		// The base must be a prefix of url for the rewrite to happen: with the property set to P
		// and url set to the base followed by "/q", the result is P followed by "/q". Otherwise
		// url is returned unchanged, and that includes null.
		String server = System.getProperty("barcode.server");
		String given = "http://203.0.113.10:80";
		if (server != null && url != null && url.startsWith(given)) {
			return server + url.substring(given.length());
		}
		return url;
	}

	// result
	/** 去掉 "标签：" 前缀，返回其后的内容 */
	public static String stripLabel(String text) {
		// Only the full-width colon counts as a separator, and the first one wins: "名称：茶 " gives
		// "茶". Text with no such colon is only trimmed.
		int i = text.indexOf("：");
		return i >= 0 ? text.substring(i + 1).trim() : text.trim();
	}

	public static boolean isFileSaved(String path) {
		// Also true when the path names a directory, since only existence is checked.
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}
}
