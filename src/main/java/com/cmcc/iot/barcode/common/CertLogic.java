/*
 * Turns a certificate zip into a list of views for display. The first pass finds the config entry
 * named by FileLib.FILE_CERT_CONFIG_FILE, converts its XML to JSON with org.json, and reads the
 * title and the file list under the cmcc and filelist nodes. The second pass inflates an ImageView
 * or TextView from the zip entry of each listed file and puts a 10 pixel spacer after each one. A
 * title view and its own spacer come first. The zip is closed in finally on every path.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.data.ZipItem;

import java.io.IOException;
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

public class CertLogic {

	public enum Type {
		SMS, MMS
	}
	public enum RegionType {
		IMG, TEXT
	}
	private Context activity;
	
	public CertLogic(Context activity) {
		super();
		this.activity = activity;
	}

	public View[] getCartViews(String path){
		String ROOT_NODE = "cmcc";
		String FILELIST_NODE="filelist";
		String TITLE_NODE="title";
		String FILE_NODE = "file";

		View[] views = null;
		ZipFile zf = null;
		try {

	        zf = new ZipFile(path);

			// An empty archive skips all work and the method returns null.
			if(zf != null && zf.size() >0)
			{
				String title = "";
				List<ZipItem> listItems = new ArrayList<ZipItem>();
				Enumeration<?> entries = zf.entries();
				while (entries.hasMoreElements()) {

				    ZipEntry entry = (ZipEntry) entries.nextElement();

				    // Only the first file entry whose name matches the config name
				    // case-insensitively is parsed; the loop breaks after it.
				    if (entry.isDirectory()) {
				    	continue;
				    }
				    else if(!entry.getName().equalsIgnoreCase(FileLib.FILE_CERT_CONFIG_FILE))
				    {
				        continue;
				    }
				    else
				    {
				    	byte[] ConfigByte = Function.readStream(zf.getInputStream(entry));
						String xml_content = new String(ConfigByte);
						// Line breaks are removed before parsing, so the title comes out without
						// them.
						xml_content =xml_content.replace("\n", "");
						xml_content =xml_content.replace("\r", "");
						JSONObject json = XML.toJSONObject(xml_content);
						if(json != null)
						{
							// A missing cmcc, title or filelist node throws, and the catch turns
							// that into a null result.
							title = json.getJSONObject(ROOT_NODE).getString(TITLE_NODE);
							// org.json turns a single file element into an object, which is wrapped
							// in an array.
							JSONObject filelist = json.getJSONObject(ROOT_NODE).getJSONObject(FILELIST_NODE);
							JSONArray list = filelist.optJSONArray(FILE_NODE);
							if (list == null)
								list = new JSONArray().put(filelist.getJSONObject(FILE_NODE));
							if(list != null && list.length() >0)
							{
								for(int i=0;i<list.length();i++)
								{
									JSONObject item =  list.getJSONObject(i);
									ZipItem _zipitem = new ZipItem();
									_zipitem.src = item.getString("filename");
									// Any filetype other than image, in any case, is treated as
									// text.
									_zipitem.type = (item.getString("filetype").equalsIgnoreCase("image") ? RegionType.IMG : RegionType.TEXT);
									
									listItems.add(_zipitem);
								}
							}
						}
					    break;
				    }
				}
				
				if(listItems != null)
				{
					// Each file takes two slots and a title takes two more; for example, three
					// files with a title give 3 * 2 + 2 = 8.
					int viewscount = listItems.size() * 2;
					if(title != null && title.length() >0)
					{
						viewscount +=  2;
					}
						
					views= new View[viewscount];
					
					LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
						      Context.LAYOUT_INFLATER_SERVICE);
					int i = 0;
					if(title != null && title.length() >0)
					{
						TextView titleview =(TextView)inflater.inflate(R.layout.text,null,true);
						titleview.setText(title);
						titleview.setTextAppearance(activity, R.style.mms_title_font);
						views[i] = (View) titleview;
						i++;
						
						View lineview = new View(activity);
						// Spacers are zero wide and 10 pixels tall.
						lineview.setLayoutParams(new ViewGroup.LayoutParams(0, 10));
						views[i] = (View) lineview;
						i++;
					}
					for(ZipItem _ZipItem : listItems)
					{
						boolean isAddView = false;
						// The entries are enumerated again for each item, and the first
						// case-insensitive name match is used.
						entries = zf.entries();
						while (entries.hasMoreElements()) {

							 ZipEntry entry = (ZipEntry) entries.nextElement();
	
							    InputStream in;
							    
							    if(!_ZipItem.src.equalsIgnoreCase(entry.getName()))
							    {
							        continue;
							    }
							    else
							    {
							    	in = zf.getInputStream(entry);
	
							    	 if(_ZipItem.type == RegionType.IMG)
							    	{	
							    		ImageView view =(ImageView) inflater.inflate(R.layout.image, null, true);
								    	view.setImageBitmap(Function.getPicFromBytes(Function.readStream(in), null));
								    	views[i] = view;
								    	i++;
								    	isAddView = true;
								    	
							    	} else if(_ZipItem.type == RegionType.TEXT){

							    		TextView view =(TextView)inflater.inflate(R.layout.text,null,true);
								    	// Text entries are read as UTF-8, and carriage returns are
								    	// stripped.
								    	String text = EncodingUtils.getString(Function.readStream(in), "utf-8");
								    	text = text.replaceAll("\r", "");
								    	view.setText(text);
								    	view.setTextAppearance(activity, R.style.mms_show_font);
								    	views[i] = view;
								    	i++;
								    	isAddView = true;
							    	}
							    	in.close();
							    	break;
							    }
						}
						
						// A listed file with no matching entry adds neither a view nor a spacer,
						// which leaves trailing null slots in the array.
						if(isAddView && i < viewscount)
						{
							View view = new View(activity);
							view.setLayoutParams(new ViewGroup.LayoutParams(0, 10));
							views[i] = view;
					    	i++;
						}
					}
					return views;
				}

			}

		}catch (Exception e) {

			// If an error occurs after the array is allocated, the partly filled array is returned
			// below.
			e.printStackTrace();

		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return views;
	}
}
