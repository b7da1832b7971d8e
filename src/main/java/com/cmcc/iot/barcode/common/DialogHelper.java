/*
 * Turns a zip package into an array of Android views for display. It first scans for an index.xml
 * entry and converts it with org.json's XML to JSON. From that it reads a title under cmcc and a
 * list of file descriptors under cmcc/filelist. It then reserves two slots per listed file plus
 * two for the title and fills them in order. The title comes first, then each file as an image or
 * text view, each followed by a spacer. The Context given to the constructor is used to inflate
 * the layouts and create spacers.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.model.ImageAsset;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public final class DialogHelper {
	private Context context;
	
	public DialogHelper(Context context) {
		this.context = context;
	}
	
	@SuppressWarnings("rawtypes")
	public final View[] loadZipViews(String fileName) {
		View[] views = null;
		ZipFile zipFile = null;
		
		try {
			zipFile = new ZipFile(fileName);
			if (zipFile.size() > 0) {
				String titleFromXml_Index = "";
				List<ImageAsset> fileNamesFromXml_Index = new ArrayList<ImageAsset>();
				
				// 先尝试到压缩包中找 index.xml 项
				Enumeration entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					InputStream stream = null;

					if (!entry.isDirectory()) {
						// The match is on the full entry name, so an index.xml inside a folder
						// does not count.
						if (entry.getName().equalsIgnoreCase("index.xml")) {
							stream = zipFile.getInputStream(entry);
							byte[] xmlBuffer = BarcodeUtils.readAllBytes(stream);
							// Decodes with the platform default charset, while text assets below
							// are decoded as UTF-8.
							String xmlContent = new String(xmlBuffer);
							// Line breaks are stripped before conversion, so element text in
							// index.xml loses its newlines.
							xmlContent = xmlContent.replace("\n", "");
							xmlContent = xmlContent.replace("\r", "");
							JSONObject jObj = XML.toJSONObject(xmlContent);
							if (jObj != null) {
								titleFromXml_Index = jObj.getJSONObject("cmcc").getString("title");
								// XML.toJSONObject produces an array for "file" only when the element
								// repeats; a single element is an object and is wrapped in an array.
								JSONObject jFileList = jObj.getJSONObject("cmcc").getJSONObject("filelist");
								JSONArray jArr_FileList = jFileList.optJSONArray("file");
								if (jArr_FileList == null) {
									jArr_FileList = new JSONArray().put(jFileList.getJSONObject("file"));
								}
								if (jArr_FileList != null && jArr_FileList.length() > 0) {
									for (int a = 0; a < jArr_FileList.length(); a++) {
										// filetype "image", in any letter case, marks an image
										// asset, and any other filetype value is treated as text.
										JSONObject jFile = jArr_FileList.getJSONObject(a);
										ImageAsset img = new ImageAsset();
										img.name = jFile.getString("filename");
										img.info = jFile.getString("filetype").equalsIgnoreCase("image") ? AssetKind.IMG : AssetKind.TEXT;
										fileNamesFromXml_Index.add(img);
									}
								}
							}
							// Stops at the first index.xml; only one index is ever read.
							break;
						}
					}
				}

				// 根据需要显示的全部元素个数（包括标题、文本/图像、间隔View等）定义数组
				int viewCount = fileNamesFromXml_Index.size() * 2;
				if (titleFromXml_Index != null && titleFromXml_Index.length() > 0) {
					viewCount += 2;
				}
				views = new View[viewCount];

				LayoutInflater factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				int i = 0;

				// 先加载标题
				if (titleFromXml_Index != null && titleFromXml_Index.length() > 0) {
					TextView textView = (TextView)factory.inflate(R.layout.textview, null, true);
					textView.setText(titleFromXml_Index);
					textView.setTextAppearance(context, R.style.result_content);
					// Only the title view carries a Boolean true tag.
					textView.setTag(true);
					views[i] = textView;
					i++;
					
					// 让每个显示元素之间有均匀间隔
					View splitView = new View(context);
					// The spacer is a zero-width view 10 pixels tall that only adds vertical gap
					// between items.
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 10);
					splitView.setLayoutParams(params);
					views[i] = splitView;
					i++;
				}

				// 主体部分
				for (final ImageAsset img : fileNamesFromXml_Index) {
					boolean isSupportedOK = false;

					// Rescans every zip entry for each listed file, with case-insensitive name
					// matching, so the cost grows with files times entries.
					Enumeration entries2 = zipFile.entries();
					while (entries2.hasMoreElements()) {
						ZipEntry entry = (ZipEntry)entries2.nextElement();
						if (img.name.equalsIgnoreCase(entry.getName())) {
							InputStream stream = zipFile.getInputStream(entry);
							if (img.info == AssetKind.IMG) {
								ImageView imageView = (ImageView)factory.inflate(R.layout.imageview, null, true);
								byte[] imageBuffer = BarcodeUtils.readAllBytes(stream);
								stream.close();
								Bitmap bitmap = BarcodeUtils.decodeBytes(imageBuffer);
								imageView.setImageBitmap(bitmap);
								views[i] = imageView;
								i++;
								isSupportedOK = true;
								break;
							}
							else if (img.info == AssetKind.TEXT) {
								TextView textView = (TextView)factory.inflate(R.layout.textview, null, true);
								byte[] txtBuffer = BarcodeUtils.readAllBytes(stream);
								stream.close();
								String text = EncodingUtils.getString(txtBuffer, "utf-8");
								// Carriage returns are removed so CRLF text keeps single line
								// breaks.
								text = text.replaceAll("\r", "");
								textView.setText(text);
								textView.setTextAppearance(context, R.style.result_label);
								views[i] = textView;
								i++;
								isSupportedOK = true;
								break;
							}
						}
					}

					// Each found file adds at most one view and one spacer, matching the two slots
					// reserved per file, and the bound check keeps the index inside the array.
					if (isSupportedOK && i < viewCount) {
						View splitView = new View(context);
						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 10);
						splitView.setLayoutParams(params);
						views[i] = splitView;
						i++;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The zip is closed on every path, including after an exception.
			if (zipFile != null) {
				try {
					zipFile.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return views;
	}
}
