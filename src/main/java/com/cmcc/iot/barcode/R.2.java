package com.cmcc.iot.barcode;

public final class R {
}
