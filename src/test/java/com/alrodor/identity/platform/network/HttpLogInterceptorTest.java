/*
 * Runs HttpLogInterceptor inside a real OkHttp client against a MockWebServer to show that its
 * logging consumes nothing. Both response bodies reach the caller unchanged, and the server
 * records the form body as it was sent. Two responses are queued in order, a JSON one for the POST
 * and a plain-text one for the GET.
 */
package com.alrodor.identity.platform.network;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class HttpLogInterceptorTest {

    /** On an OkHttp client the interceptor reads both bodies for its log and hands both on
     *  whole, for a form POST with an encrypted result and for a GET without a body. */
    @Test
    public void logsAndPassesRequestsAndResponsesThrough() throws Exception {
        MockWebServer server = new MockWebServer();
        // A response envelope whose result field is an opaque string that the interceptor must
        // pass on untouched.
        String json = "{\"Code\":\"Success\",\"ResultObject\":\"b3BhcXVl\"}";
        // MockWebServer answers in the order responses are queued, so this one goes to the POST
        // and the next one to the GET.
        server.enqueue(new MockResponse().setBody(json).setHeader("Content-Type", "application/json"));
        server.enqueue(new MockResponse().setBody("plain"));
        server.start();
        // addInterceptor places it in the application chain, so it sees each request before
        // sending and each response after it arrives.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpLogInterceptor()).build();

        Request post = new Request.Builder().url(server.url("/api"))
                .post(new FormBody.Builder().add("CertifyId", "hk42").add("Action", "UploadDeviceInfosIntl").build()).build();
        try (Response response = client.newCall(post).execute()) {
            // If the interceptor had read the body source without replacing it, this read would
            // come back short or fail.
            assertEquals(json, response.body().string());
        }
        // A GET carries no request body, so the interceptor's request logging has to cope with
        // there being none.
        try (Response response = client.newCall(new Request.Builder().url(server.url("/ping")).build()).execute()) {
            assertEquals("plain", response.body().string());
        }
        // takeRequest returns the first recorded request, the POST; form encoding joins the fields
        // with & in the order they were added.
        assertEquals("CertifyId=hk42&Action=UploadDeviceInfosIntl", server.takeRequest().getBody().readUtf8());
        server.shutdown();
    }
}
