/*
 * Runs one POST per call on a ThreadPoolUtil worker and reports the outcome through exactly one
 * listener, posted to the shared MAIN handler. Inside post, the body is written first, then the
 * response code selects the stream that read drains, and then either deliver posts the parsed
 * result or a CubeError is built. Any IOException becomes NET_ERROR and any RuntimeException
 * becomes DATA_ERROR. Static GSON and MAIN are shared by every instance, and the instance itself
 * keeps only its owner.
 */
package com.dratelor.xunwei.precaution.request;

import android.os.Handler;
import android.os.Looper;

import com.dratelor.xunwei.junior.lib.util.ThreadPoolUtil;
import com.dratelor.xunwei.precaution.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import in.srain.cube.request.CachePolicy;
import in.srain.cube.request.CubeError;
import in.srain.cube.request.ErrorListener;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.RequestAble;
import in.srain.cube.request.SuccListener;

/**
 * 接口请求：把请求对象以 JSON POST 到 url，结果解析为 resultClass，回调在主线程。
 * 服务端拒绝时返回非 200 和 {errcode, errmsg}；网络不通时 errcode 为 NET_ERROR。
 */
public class Request implements IRequest<Object> {
    /**
     * Both codes are numeric strings, so callers such as LoginUtil can pass them to
     * Integer.parseInt.
     */
    public static final String NET_ERROR = "1002";
    public static final String DATA_ERROR = "1003";
    private static final Gson GSON = new Gson();
    /**
     * Runnables posted here run on the main thread in the order they were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestAble mOwner;

    /**
     * getRequest returns a new instance on every call, so a request never shares an owner with
     * another.
     */
    private Request(RequestAble owner) {
        mOwner = owner;
    }

    public static Request getRequest(RequestAble owner) {
        return new Request(owner);
    }

    /**
     * @param needLogin 调用处总传 true，会话由请求对象自带
     */
    public <R> void post(final String url, final Class<R> resultClass, final Object req, boolean needLogin,
                         CachePolicy cachePolicy, final SuccListener<R> succListener, final ErrorListener errorListener) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                CubeError error;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // If either timeout is exceeded, SocketTimeoutException is thrown; it is an
                    // IOException, so it takes the NET_ERROR path.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The output stream is closed before getResponseCode, so the whole body has
                    // been sent when the response is read.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(GSON.toJson(req).getBytes(StandardCharsets.UTF_8));
                    }
                    int code = conn.getResponseCode();
                    // getErrorStream can return null when there is no error body; read then
                    // returns "".
                    String body = read(code == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
                    if (code == HttpURLConnection.HTTP_OK) {
                        // For String.class the raw body is returned without Gson parsing, so
                        // plain-text replies also work.
                        R result = resultClass == String.class ? resultClass.cast(body) : GSON.fromJson(body, resultClass);
                        deliver(succListener, result);
                        // Returning here skips the error dispatch, so success and error never both
                        // fire.
                        return;
                    }
                    // An empty body makes fromJson return null, and a missing errcode or errmsg
                    // makes get return null; either case throws a NullPointerException, which
                    // lands in DATA_ERROR.
                    JsonObject refusal = GSON.fromJson(body, JsonObject.class);
                    error = new CubeError(refusal.get("errcode").getAsString(), refusal.get("errmsg").getAsString());
                } catch (IOException e) {
                    error = new CubeError(NET_ERROR, "网络连接失败");
                    if (mOwner instanceof BaseActivity) {
                        final BaseActivity activity = (BaseActivity) mOwner;
                        // This runnable is posted before the onError one, so the dialog opens
                        // before the error listener runs.
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.openNetErrorDialog();
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    // Also catches JsonSyntaxException from a malformed 200 body.
                    error = new CubeError(DATA_ERROR, "数据错误");
                }
                final CubeError cubeError = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        errorListener.onError(Request.this, cubeError);
                    }
                });
            }
        });
    }

    private <R> void deliver(final SuccListener<R> listener, final R result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(Request.this, result);
            }
        });
    }

    /**
     * All bytes are collected before one UTF-8 decode, so a multibyte character split across two
     * 4096-byte reads stays intact; the stream is closed on return.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
