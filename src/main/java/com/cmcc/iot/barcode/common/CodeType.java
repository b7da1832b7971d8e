package com.cmcc.iot.barcode.common;

/**
 * Reordering the constants changes each one's ordinal().
 */
public enum CodeType
{
    PROCODE,     // ProCode条码
    QR,          // QR条码
    DM           // DM条码
}
