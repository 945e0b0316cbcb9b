/*
 * Collects the query parameters of each request URL, decodes and sorts them, and joins them with
 * '&'. The result, with the two key suffixes, runs through SHA-256 and then MD5 before the request
 * is forwarded with its URL as before.
 */
package net.fenrito.app.http.Interceptor;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fenrito.app.utils.security.MD5Util;
import net.fenrito.app.utils.security.Sha256Util;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class EncryptionInterceptor implements Interceptor {

    /**
     * Appended to the joined parameters before SHA-256; key2 is appended to that hash before MD5.
     */
    String key1 = "";
    String key2 = "";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        //获取请求中的url参数
        String[] par = chain.request().url().toString().split("\\?");
        List<String> list = new ArrayList<>();
        // A URL with no '?', or with more than one, leaves the list empty, so only the key
        // suffixes go into the hash.
        if (par.length == 2) {
            //获取参数
            String[] kv = par[1].split("&");
            for (String s : kv) {
                list.add(URLDecoder.decode(s, "UTF-8"));
            }
        }

        //对url参数按照key-value的字符串序由小到大的顺序排序
        Collections.sort(list);

        //将url参数拼接成md5字符串
        MD5Util.getMD5(Sha256Util.getSHA256(listToString(list, '&') + key1) + key2);

        //重建原url
        HttpUrl httpUrl = request.url().newBuilder().build();
        Request.Builder builder = request.newBuilder();
        builder.url(httpUrl);

        return chain.proceed(builder.build());
    }

    /**
     * list 转String
     */
    public String listToString(List<String> list, char separator) {
        // An empty list gives an empty string; otherwise each element but the last is followed by
        // the separator.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                //不添加分隔符
                builder.append(list.get(i));
            } else {
                //添加分隔符
                builder.append(list.get(i)).append(separator);
            }
        }
        return builder.toString();
    }
}
