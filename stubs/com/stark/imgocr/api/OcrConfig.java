// Stand-in for the maker's OCR library (com.stark.imgocr, not served): the client's settings. The keys were for the maker's server; recognition here runs locally, so they are only kept.
package com.stark.imgocr.api;

public class OcrConfig {

    public final int type;
    public final String appKey;
    public final String appSecret;

    public OcrConfig(int type, String appKey, String appSecret) {
        this.type = type;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }
}
