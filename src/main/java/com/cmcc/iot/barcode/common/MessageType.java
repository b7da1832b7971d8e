package com.cmcc.iot.barcode.common;

/**
 * Reordering the constants changes each one's ordinal().
 */
public enum MessageType
{
    SMS,     // 短信
    MMS      // 彩信
}
