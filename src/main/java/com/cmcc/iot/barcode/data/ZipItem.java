/*
 * Serializable pairing of a CertLogic region type with a source path string.
 */
package com.cmcc.iot.barcode.data;

import com.cmcc.iot.barcode.common.CertLogic;

import java.io.Serializable;

/*存放不同类型包名*/
public class ZipItem  implements Serializable {
	public CertLogic.RegionType		type;	//类型
	public String 			src;  //源路径 
}
