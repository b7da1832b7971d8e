/*
 * Maps a level number to a drawable or a color resource, and parses a compact style string into a
 * map of integers. Levels 1 to 6 get their own resources. Any other level falls back to a default,
 * except that getLevelDrawable returns null for level 0.
 */
package com.cmcc.iot.barcode.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cmcc.iot.barcode.R;

import java.util.HashMap;

public final class ThemeUtils
{
    /**
     * 获取等级对应的背景图片，等级为 0 时返回 null
     */
    public static Drawable getLevelDrawable(Context context, int level)
	{
		// Negative levels and levels above 6 fall back to level1.
		if (level == 1)			return context.getResources().getDrawable(R.drawable.level1);
		else if (level == 2)	return context.getResources().getDrawable(R.drawable.level2);
		else if (level == 3)	return context.getResources().getDrawable(R.drawable.level3);
		else if (level == 4)	return context.getResources().getDrawable(R.drawable.level4);
		else if (level == 5)	return context.getResources().getDrawable(R.drawable.level5);
		else if (level == 6)	return context.getResources().getDrawable(R.drawable.level6);
		else if (level == 0)	return null;
		else return context.getResources().getDrawable(R.drawable.level1);
	}
	
	/**
	 * 解析 "宽,高;颜色;边框" 格式的样式说明，解析失败时各项为 0
	 */
	public static HashMap parseSizeSpec(String specJson)
	{
		// All four keys start at Integer 0, so a blank, malformed or wrongly segmented spec
		// returns zeros.
		HashMap map = new HashMap();
		map.put("width", 0);
		map.put("height", 0);
		map.put("color", 0);
		map.put("frame", 0);
		
		try
		{
			if (!TextUtils.isEmpty(specJson))
			{
				String[] sels = specJson.split(";");
				// Needs exactly three ";" segments. For example "100,50;255;2" gives width 100,
				// height 50, color 255 and frame 2.
				if (sels.length == 3)
				{
					// Any width/height parts after the second comma are ignored, so "1,2,3;4;5"
					// still gives width 1 and height 2. A missing comma throws, and the exception
					// is caught.
					String[] s_wh = sels[0].split(",");
					int w = Integer.parseInt(s_wh[0]);
					int h = Integer.parseInt(s_wh[1]);
					int c = Integer.parseInt(sels[1]);
					int f = Integer.parseInt(sels[2]);
					// The map is written only after all four values parse, so one bad number
					// leaves every entry at 0 rather than half-filled.
					map.put("width", w);
					map.put("height", h);
					map.put("color", c);
					map.put("frame", f);
				}
			}
		}
		catch (Exception e)
		{
		}
		
		return map;
	}
	
	/**
	 * 获取等级对应的颜色
	 */
	public static int getLevelColor(Context context, int level)
	{
		// Unlike getLevelDrawable, level 0 here gets the default color rather than null.
		if (level == 1)			return context.getResources().getColor(R.color.LevelColor1);
		else if (level == 2)	return context.getResources().getColor(R.color.LevelColor2);
		else if (level == 3)	return context.getResources().getColor(R.color.LevelColor3);
		else if (level == 4)	return context.getResources().getColor(R.color.LevelColor4);
		else if (level == 5)	return context.getResources().getColor(R.color.LevelColor5);
		else if (level == 6)	return context.getResources().getColor(R.color.LevelColor6);
		else 					return context.getResources().getColor(R.color.LevelDefaultColor);
	}
}
