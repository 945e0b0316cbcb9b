// Stand-in for the Baidu OCR SDK (Baidu's OCR service; see OCR.java): a licence recognition answer,
// the service's JSON as text.
package com.baidu.ocr.sdk.model;

public class OcrResponseResult {

    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
