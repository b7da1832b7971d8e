package com.cmcc.iot.barcode.data;

/** 
 * <p>标题：自动保存二维码图片设置 </p>
 * <p>功能：当设置自动保存图片时，将是否自动保存的状态和图片保存路径存入到该类中 </p>
 */
public class SaveCodeImageData
{
	public boolean state = false;  //设置自动保存图片的状态，true：设置，false：未设置，默认：未设置
	public String path = "";       //设置自动保存图片路径
}
