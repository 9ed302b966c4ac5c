/*
 * An OkHttp interceptor that logs each request and its response, then returns the response
 * unchanged. It copies the request body into a local buffer for the log and buffers the whole
 * response body. It reads the response from a cloned copy, so the caller can still consume the
 * body. Bodies containing "UploadDeviceInfosIntl" are logged at debug level under that tag, and
 * all others at info under the class tag. Exceptions thrown inside the response-parsing block are
 * caught and logged.
 */
package com.alrodor.identity.platform.network;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import com.alibaba.fastjson.util.IOUtils;
import com.alrodor.identity.base.log.xLogger;
import com.alrodor.identity.platform.model.ZimResBase;
import com.alrodor.identity.platform.utils.MiscUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpLogInterceptor implements Interceptor {

    private static final String TAG = "HttpLogInterceptor";


    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        RequestBody requestBody = request.body();

        String rBody = null;
        HttpUrl httpUrl = request.url();
        Headers headers = request.headers();
        String method = request.method();

        if (requestBody != null) {
            Buffer requestbuffer = new Buffer();
            // The body is written into a separate buffer, and the request passed to proceed keeps
            // its own body. The charset defaults to UTF-8 unless the content type names one.
            requestBody.writeTo(requestbuffer);
            Charset charset = IOUtils.UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            rBody = requestbuffer.readString(charset);
        }

        // Requests without a body, such as plain GETs, get no request log line.
        if (rBody != null) {
            if (rBody.contains("UploadDeviceInfosIntl")) {
                xLogger.d("UploadDeviceInfosIntl", "发送请求: method："
                        + method
                        + "\nurl："
                        + httpUrl
                        + "\n请求头："
                        + headers
                        + "\n请求参数: "
                        + rBody);
            } else {
                xLogger.i(TAG, "发送请求: method："
                        + method
                        + "\nurl："
                        + httpUrl
                        + "\n请求头："
                        + headers
                        + "\n请求参数: "
                        + rBody);
            }
        }


        // Only the downstream proceed call is timed.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);


        ResponseBody responseBody = response.body();

        Headers pHeaders = response.headers();
        Request pRequest = response.request();
        int pCode = response.code();

        // 获取响应体的BufferedSource对象
        BufferedSource source = responseBody.source();
        // Forces the whole response body into the source's buffer so that it can be read below.
        source.request(Long.MAX_VALUE); // Buffer the entire body
        //获取响应体
        Buffer buffer = source.buffer();

        Charset charset = IOUtils.UTF8;
        MediaType responseMediaType = responseBody.contentType();
        if (responseMediaType != null) {
            try {
                // If the named charset is unsupported, the exception is swallowed and UTF-8 stays
                // in use.
                charset = responseMediaType.charset(charset);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        // Reading a clone leaves the original buffer unconsumed, so the body handed back to the
        // caller is still complete.
        String res = buffer
                .clone()
                .readString(charset);

        try {
            String result = res;
            // Only when the response parses as a ZimResBase that reports success is the request
            // body searched for a CertifyId=value pair; the result goes to stdout.
            ZimResBase res1 = MiscUtil.json2Object(res, ZimResBase.class);
            String rb = "CertifyId=([^&]*)";
            if (res1 != null && res1.isSuccess()) {

                Pattern pattern = Pattern.compile(rb);
                // 匹配体
                Matcher matcher = pattern.matcher(rBody == null ? "" : rBody);

                // 查找匹配项
                if (matcher.find()) {
                    System.out.println("CertifyId found.");

                } else {
                    System.out.println("CertifyId not found in the string.");


                }
            }

            // The response log uses the same routing as the request log, based on the request
            // body.
            if (rBody != null && rBody.contains("UploadDeviceInfosIntl")) {
                xLogger.d("UploadDeviceInfosIntl", ("收到响应: code:" + pCode
                        + "\n请求url："
                        + pRequest.url() + "\n请求头："
                        + pHeaders
                        + "\nResponse: " + result));
            } else {
                xLogger.i(TAG, ("收到响应: code:" + pCode
                        + "\n请求url："
                        + pRequest.url() + "\n请求头："
                        + pHeaders
                        + "\nResponse: " + result));
            }

        } catch (Exception e) {
            xLogger.d(TAG, "Exception error: " + e.toString());

            // On this failure path, a request without a body gets only the exception line above.
            if (rBody != null) {
                if (rBody.contains("UploadDeviceInfosIntl")) {
                    xLogger.d("UploadDeviceInfosIntl", ("收到响应: code:" + pCode
                            + "\n请求url："
                            + pRequest.url() + "\n请求头："
                            + pHeaders
                            + "\nResponse: " + res
                            + "\nerror: " + e.toString()));
                } else {
                    xLogger.i(TAG, ("收到响应: code:" + pCode
                            + "\n请求url："
                            + pRequest.url() + "\n请求头："
                            + pHeaders
                            + "\nResponse: " + res
                            + "\nerror: " + e.toString()));
                }
            }
        }

        // The response is returned as received, with its body still readable.
        return response;
    }


}
