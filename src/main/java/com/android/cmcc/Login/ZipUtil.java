/*
 * Packs a string into a one-entry ZIP archive and back, carrying the archive bytes inside a
 * String. zipStr and unZipStr are inverses: text goes in as UTF-8 bytes and comes out decoded the
 * same way. A null or empty input is returned unchanged.
 */
package com.android.cmcc.Login;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtil
{
  /**
   * ISO-8859-1 maps each byte from 0 to 255 to one char and back, so binary ZIP bytes survive the
   * round trip through a String.
   */
  static final String ENCODE = "ISO-8859-1";

  /**
   * unZip
   * @param zipStr 
   * @return 
   * @throws IOException 
   */
  public static String unZipStr(final String zipStr) throws IOException
  {
	  String result = zipStr;
	  if(zipStr != null && zipStr.length() != 0)
	  {
		  final ByteArrayOutputStream output = new ByteArrayOutputStream();
		  final ByteArrayInputStream input = new ByteArrayInputStream(zipStr.getBytes(ENCODE));
		  final ZipInputStream zis = new ZipInputStream(input);
		  // Only the first entry is read; read returns -1 at its end, which ends the loop.
		  zis.getNextEntry();
		  
		  byte[] bArray = new byte[256];
		  int nLen = 0;
		  while((nLen = zis.read(bArray)) >= 0)
			  output.write(bArray, 0, nLen);
		  result = output.toString("UTF-8");
	  }
	  return result;
  }

  /**
   * 
   * zip
   * @param srcStr 
   * @return 
   * @throws IOException 
   */
  public static String zipStr(final String srcStr) throws IOException
  {	
	  String result = srcStr;
	  if(srcStr != null && srcStr.length() != 0)
	  {
		  final ByteArrayOutputStream output = new ByteArrayOutputStream();
		  final ZipOutputStream zos = new ZipOutputStream(output);
		  final ZipEntry zipEntry = new ZipEntry("0");   
		  zos.putNextEntry(zipEntry);
		  // The source text is encoded as UTF-8, matching the decoding in unZipStr.
		  zos.write(srcStr.getBytes("UTF-8"));   
		  zos.closeEntry();
		  // close writes the archive's central directory, so output is complete only after this
		  // call.
		  zos.close();
		  result = output.toString(ENCODE);
	  }
	  return result;
  }
}
