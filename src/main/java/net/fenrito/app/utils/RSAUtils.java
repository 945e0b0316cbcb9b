package net.fenrito.app.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAUtils {

    /**
     * Reads an RSA private key in PKCS#8 PEM form ("-----BEGIN PRIVATE KEY-----") and closes the
     * stream.
     */
    public static PrivateKey loadPrivateKey(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("-----")) {
                    continue;
                }
                sb.append(line);
            }
        } catch (IOException e) {
            throw new Exception("私钥数据读取错误", e);
        }
        byte[] keyBytes = Base64.decode(sb.toString(), Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        return KeyFactory.getInstance("RSA").generatePrivate(keySpec);
    }
}
