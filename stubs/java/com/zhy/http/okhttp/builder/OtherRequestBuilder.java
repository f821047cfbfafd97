// Stand-in for okhttputils 2.6 (com.zhy.http.okhttp.builder.OtherRequestBuilder): a PUT or DELETE
// (as chosen by OkHttpUtils.put()/delete()) with an optional request body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * In this stub, build with no url throws NullPointerException from HttpUrl.get, where okhttputils
 * rejects a null url with IllegalArgumentException.
 */
public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {
    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        Request.Builder builder = newRequestBuilder(HttpUrl.get(url));
        if ("DELETE".equals(method) && requestBody == null) {
            builder.delete();
        } else {
            builder.method(method, requestBody);
        }
        return new RequestCall(builder.build());
    }
}
