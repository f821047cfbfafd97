// Stand-in for okhttputils 2.6 (com.zhy.http.okhttp.OkHttpUtils): the request factories the app calls
// (get/postString/put/delete), getInstance and cancelTag. Requests really go out through one shared
// okhttp3 OkHttpClient (no proxy of its own, so the JVM's http.proxyHost/Port apply), asynchronously;
// the callbacks run on the Android main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils mInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    // Calls from enqueue until their callback has run on the main thread, so that cancelTag also
    // reaches an answer that has arrived but is not delivered yet.
    private final List<Call> mCalls = new ArrayList<>();

    private OkHttpUtils() {
    }

    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }

    public void cancelTag(Object tag) {
        List<Call> calls;
        synchronized (mCalls) {
            calls = new ArrayList<>(mCalls);
        }
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** Used by RequestCall.execute: sends the request and hands the outcome to the callback. */
    public void execute(Request request, final Callback callback) {
        final Call call = mOkHttpClient.newCall(request);
        synchronized (mCalls) {
            mCalls.add(call);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(call, new IOException("Canceled"), callback);
                    } else if (!response.isSuccessful()) {
                        sendFail(call, new IOException("request failed, response code is " + response.code()), callback);
                    } else {
                        Object result = callback.parseNetworkResponse(response, 0);
                        sendSuccess(call, result, callback);
                    }
                } catch (Exception e) {
                    sendFail(call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFail(final Call call, final Exception e, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                remove(call);
                callback.onError(call, e, 0);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccess(final Call call, final Object result, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                remove(call);
                // Canceled after the answer came in: reported like any canceled call.
                if (call.isCanceled()) {
                    callback.onError(call, new IOException("Canceled"), 0);
                } else {
                    callback.onResponse(result, 0);
                }
            }
        });
    }

    private void remove(Call call) {
        synchronized (mCalls) {
            mCalls.remove(call);
        }
    }
}
