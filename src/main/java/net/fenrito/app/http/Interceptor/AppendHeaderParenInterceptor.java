/*
 * Adds a sign field to form-encoded request bodies before they are sent. The signature comes from
 * encrypting a fixed string with an RSA private key read from the app assets, then Base64-encoding
 * it without line breaks; requests whose body is not a form go on unchanged.
 */
package net.fenrito.app.http.Interceptor;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.io.IOException;
import java.security.PrivateKey;

import javax.crypto.Cipher;

import net.fenrito.app.utils.RSAUtils;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AppendHeaderParenInterceptor implements Interceptor {
    private final Context context;

    public AppendHeaderParenInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // The signature is computed, and the key file read, on every request, including those that
        // end up without a form body.
        String sign = sign(context);


        //针对表单
        if (request.body() instanceof FormBody) {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            for (int i = 0; i < formBody.size(); i++) {
                // addEncoded copies names and values in their already-encoded form so they are not
                // encoded a second time.
                bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
            }
            // add encodes the Base64 text, so characters such as +, / and = are percent-escaped in
            // the body.
            bodyBuilder.add("sign", sign);
            builder.method(request.method(), bodyBuilder.build());
        }


        return chain.proceed(builder.build());
    }

    /**
     * @param context 上下文
     * @return 数据签名计算, 返回Base64编码后的字符串
     */
    public String sign(Context context) {

        String sign = "";
        try {
            //取RSA私钥
            PrivateKey priKey;
            try (InputStream inputStream = context.getAssets().open("rsa_private_key1.pem")) {
                priKey = RSAUtils.loadPrivateKey(inputStream);
            }
            //签名机制RSA
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            //选择私钥进行签名
            cipher.init(Cipher.ENCRYPT_MODE, priKey);
            byte[] encryptedData = cipher.doFinal("123456".getBytes());
            //进行签名并将签名转换为字符串
            sign = Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure loading the key or encrypting yields an empty string, which is still
            // added as the sign value.
            sign = "";
        }
        return sign;
    }
}
