// Stand-in for the Baidu OCR SDK (Baidu's cloud OCR service; not served by any registry).
// It "recognises" a picture from a sidecar file beside it: <picture path>.json, UTF-8, holding the
// service's words result:
//   {"image_status": "normal",                       (ID cards; anything else = not a valid card)
//    "words_result": {"<field>": {"words": "<text>"}, ...}}
// ID card fields read: 公民身份号码, 姓名, 性别 (front); 签发日期, 失效日期 (back). Driving and
// vehicle licence answers hand the sidecar text itself to the app (getJsonRes), so their fields are
// whatever the app reads (e.g. 准驾车型, 证号; 车辆识别代号, 品牌型号).
// Requests need an access token first (initAccessTokenWithAkSk with a non-empty key pair), as the
// service does. No token, no sidecar, or a sidecar that is not JSON: onError. Answers arrive on the
// main thread after the work on a background thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class OCR {

    private static OCR instance;

    private volatile AccessToken accessToken;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context,
                                        final String ak, final String sk) {
        run(listener, () -> {
            if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
                throw new OCRError("api key and secret key are required");
            }
            accessToken = new AccessToken(UUID.randomUUID().toString());
            return accessToken;
        });
    }

    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        run(listener, () -> {
            JSONObject json = new JSONObject(readSidecar(params.getImageFile()));
            JSONObject words = json.optJSONObject("words_result");
            return new IDCardResult(json.optString("image_status", null),
                    word(words, "公民身份号码"), word(words, "姓名"), word(words, "性别"),
                    word(words, "签发日期"), word(words, "失效日期"));
        });
    }

    public void recognizeDrivingLicense(final OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        recognizeLicense(params, listener);
    }

    public void recognizeVehicleLicense(final OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        recognizeLicense(params, listener);
    }

    private void recognizeLicense(final OcrRequestParams params, final OnResultListener<OcrResponseResult> listener) {
        run(listener, () -> {
            String text = readSidecar(params.getImageFile());
            new JSONObject(text);
            return new OcrResponseResult(text);
        });
    }

    /** The sidecar's text; fails when there is no token yet or no sidecar. */
    private String readSidecar(File picture) throws Exception {
        if (accessToken == null) {
            throw new OCRError("access token not initialised");
        }
        File sidecar = new File(picture.getPath() + ".json");
        if (!sidecar.isFile()) {
            throw new OCRError("nothing recognised in " + picture.getName());
        }
        return new String(Files.readAllBytes(sidecar.toPath()), StandardCharsets.UTF_8);
    }

    private static Word word(JSONObject words, String field) {
        JSONObject entry = words == null ? null : words.optJSONObject(field);
        return entry == null || !entry.has("words") ? null : new Word(entry.optString("words"));
    }

    private interface Work<T> {
        T call() throws Exception;
    }

    private static <T> void run(final OnResultListener<T> listener, final Work<T> work) {
        new Thread(() -> {
            T result = null;
            OCRError error = null;
            try {
                result = work.call();
            } catch (OCRError e) {
                error = e;
            } catch (Exception e) {
                error = new OCRError("unreadable words result: " + e.getMessage());
            }
            final T answer = result;
            final OCRError failure = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure != null) {
                    listener.onError(failure);
                } else {
                    listener.onResult(answer);
                }
            });
        }, "baidu-ocr").start();
    }
}
