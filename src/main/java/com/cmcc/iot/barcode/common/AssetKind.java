package com.cmcc.iot.barcode.common;

/**
 * "image" in index.xml maps to IMG; any other filetype maps to TEXT.
 */
public enum AssetKind
{
    IMG,    // 图片资源
    TEXT    // 文本资源
}
