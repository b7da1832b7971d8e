/*
 * Turns a location object into a string map with latitude, longitude and addr entries, and returns
 * null when the location is null or any step throws.
 */
package com.cmcc.iot.barcode.location;

import android.text.TextUtils;

import com.android.cmcc.bean.CmccLocation;

import java.util.HashMap;
import java.util.Map;

public final class LocationParams
{
  public static Map toParamMap(CmccLocation cmccLocation)
  {
    Map locationMap = null;
    try
    {
      if (null != cmccLocation)
      {
        locationMap = new HashMap();
      }
      double latitude = cmccLocation.getLatitude(); //纬度
      double longitude = cmccLocation.getLongitude(); //经度
      String latitudeStr = String.valueOf(latitude);
      String longitudeStr = String.valueOf(longitude);
      // Coordinates are added only as a pair and only when neither prints as "0.0", e.g. latitude
      // 39.9 with longitude 0.0 adds neither key.
      if ((!TextUtils.isEmpty(longitudeStr))
          && (!TextUtils.isEmpty(latitudeStr))
          && (!longitudeStr.equals("0.0"))
          && !(latitudeStr.equals("0.0")))
      {
        locationMap.put("latitude", latitudeStr);
        locationMap.put("longitude", longitudeStr);
      }
      String municipality = cmccLocation.getMunicipality(); // 地址
      if (!TextUtils.isEmpty(municipality))
      {
        locationMap.put("addr", municipality);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      locationMap = null;
    }
    return locationMap;
  }


}
