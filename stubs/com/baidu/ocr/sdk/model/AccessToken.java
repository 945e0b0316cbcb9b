// Stand-in for the Baidu OCR SDK (Baidu's OCR service; see OCR.java): the token that authorises
// recognition requests.
package com.baidu.ocr.sdk.model;

public class AccessToken {

    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
