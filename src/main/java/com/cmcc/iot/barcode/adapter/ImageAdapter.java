/*
 * Feeds CardImageView items to a Gallery or grid from one of two sources. The first constructor
 * scans R.drawable by reflection, keeps every resource whose field name contains the filter, and
 * records each bitmap's width and height. The second constructor loads the card list from
 * ImageDataFactory for the personal card table and records no sizes. getView builds a new view per
 * position, sizes it from the recorded list or falls back to WRAP_CONTENT, and styles it by
 * viewType. setImage reads isResouce, which starts true and changes only through its setter.
 */
package com.cmcc.iot.barcode.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cmcc.iot.barcode.R;
import com.cmcc.iot.barcode.common.AdapterViewType;
import com.cmcc.iot.barcode.common.BitMapUtil;
import com.cmcc.iot.barcode.common.DBTableType;
import com.cmcc.iot.barcode.data.CardImageView;
import com.cmcc.iot.barcode.data.HaveImageObj;
import com.cmcc.iot.barcode.db.ImageDataFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 *
 * 获取资源图片ID
 * 
 * id=R.drawable.pic0x
 * 
 * @param imgFilter(图片名称前缀 例:pic0) 资源图片名称
 * @param listView（AbsListView，Gallery)
 * 
 */
public class ImageAdapter extends BaseAdapter {
	/**图片资源 计算取得的实际资源图片明*/
	private ArrayList<HaveImageObj> imgList = new ArrayList<HaveImageObj>();
	/**需要查询的图片名称的前缀 例:D1000*/
	private String sourceImageFilter;
	/** 当前上下文*/
	private Context mContext;
	/** 资源图片*/
	private Boolean isResouce = true;
	/**设置显示控件类型*/
	private AdapterViewType viewType;
	
	/**图片大小列表*/
	private ArrayList<Object> imgSizes = new ArrayList<Object>();
	/**
	 * 资源图片
	 * @param c  contexc
	 * @param imgFilter 资源图片名称的前缀 例:D1000
	 * @param viewType  AbsListView，Gallery
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public ImageAdapter(Context c, String imgFilter,AdapterViewType viewType) throws IllegalArgumentException, IllegalAccessException {
		mContext = c;
		this.sourceImageFilter = imgFilter;
		this.viewType=viewType;
		getResouceImage(c);
	}
	/**
	 * 本地图片
	 * @param c
	 * @param viewType  AbsListView，Gallery
	 */
	public ImageAdapter(Context c,AdapterViewType viewType) {
		mContext = c;
		this.viewType=viewType;
		getLocalFileImage(c);
	}
	
	
	public Boolean getIsResouce() {
		return isResouce;
	}
	public void setIsResouce(Boolean isResouce) {
		this.isResouce = isResouce;
	}
	public String getSourceImageFilter() {
		return sourceImageFilter;
	}
	public void setSourceImageFilter(String sourceImageFilter) {
		this.sourceImageFilter = sourceImageFilter;
	}
	
	public AdapterViewType getViewType() {
		return viewType;
	}
	public void setViewType(AdapterViewType viewType) {
		this.viewType = viewType;
	}
	/**
	 * 得到资源图片
	 * @param c
	 * @throws IllegalAccessException
	 */
	private void getResouceImage(Context c) throws IllegalAccessException {
		// ******************资源中的文件******************
		// 通过反射添加一个数字图片集合
		Field[] fields = R.drawable.class.getDeclaredFields();
		for (Field field : fields) {
		// indexOf matches the filter anywhere in the name, so a filter of D1000 also takes D10001
		// and xD1000.
		if (field.getName().indexOf(sourceImageFilter)>=0) {
			HaveImageObj obj=new HaveImageObj();
			// The field is static, so getInt ignores its argument and returns the resource id.
			obj.index=field.getInt(R.drawable.class);// 获得资源索引
			imgList.add(obj);
			//---------------大小---------------
			int[] size=new int[2];
			// The whole bitmap is decoded just to read its size; imgSizes is filled in the same
			// order as imgList, so both lists share indexes.
			Bitmap bmImg=BitmapFactory.decodeResource(c.getResources(), obj.index);
			size[0]=bmImg.getWidth();
			size[1]=bmImg.getHeight();
			imgSizes.add(size);
		}
		}
	}
	
	/**
	 * 得到本地图片
	 * @param c
	 */
	private void getLocalFileImage(Context c){
		ImageDataFactory factory=ImageDataFactory.factory(c, DBTableType.tablePersonalCard);
		// Replaces imgList entirely; imgSizes stays empty on this path, so every view falls back
		// to WRAP_CONTENT.
		imgList=(ArrayList<HaveImageObj>) factory.getList();
	}

	@Override
	public int getCount() {
		return imgList == null ? 0 : imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardImageView i = new CardImageView(mContext);
		i.setImagePath(imgList.get(position).imagePath);
		// For example, with two recorded sizes, position 2 gets {WRAP_CONTENT, WRAP_CONTENT}
		// rather than an index error.
		int[] size=position < imgSizes.size() ? (int[]) imgSizes.get(position)
				: new int[]{ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT};
		
		switch (viewType) {
		case GalleryView:
			((CardImageView) i).setImageId(imgList.get(position).index);
			setImage(((CardImageView) i));
			
			((CardImageView) i).setScaleType(ImageView.ScaleType.FIT_XY);
			((CardImageView) i).setOrder(0);
			// Gallery items take the bitmap's recorded pixel size as their layout size.
			i.setLayoutParams(new Gallery.LayoutParams(size[0],size[1]));
			
			break;
		case GridView:
			((CardImageView) i).setImageId(imgList.get(position).index);
			setImage(((CardImageView) i));
			
			i.setLayoutParams(new AbsListView.LayoutParams(size[0],size[1]));
			i.setAdjustViewBounds(false);
			// Grid cells crop to fill the recorded size, with 8 pixels of padding on each side.
			i.setScaleType(ImageView.ScaleType.CENTER_CROP);
			i.setPadding(8, 8, 8, 8);
			break;
		}
		return i;
	}
	/**
	 * 设置资源图片
	 * @param view  CardImageView
	 */
	private void setImage(CardImageView view){
		if (isResouce) {
			view.setImageResource(view.getImageId());
		}else{
			// Only reached after setIsResouce(false); the view's stored image path is decoded by
			// BitMapUtil.
			view.setImageBitmap(BitMapUtil.getBitmap(view.getImagePath(), 0, 0));
		}
	}
	
	
}
