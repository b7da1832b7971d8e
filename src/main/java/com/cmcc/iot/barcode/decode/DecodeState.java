/*
 * Lists three states named PREVIEW, SUCCESS and DONE, with no behaviour.
 */
package com.cmcc.iot.barcode.decode;

enum DecodeState {
  PREVIEW,
  SUCCESS,
  DONE;
}
