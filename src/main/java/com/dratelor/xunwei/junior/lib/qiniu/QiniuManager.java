/*
 * Uploads one local file to Qiniu storage in two steps on a pool thread. A blocking HTTP GET first
 * fetches a JSON upload token, then the shared UploadManager form-uploads the file. The singleton
 * holds that one UploadManager, built with a fixed upload host, and a main-thread Handler used for
 * the token failure path. init must run before any failed upload, because the failure toast uses
 * the stored application context.
 */
package com.dratelor.xunwei.junior.lib.qiniu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dratelor.xunwei.junior.lib.R;
import com.dratelor.xunwei.junior.lib.util.LogUtil;
import com.dratelor.xunwei.junior.lib.util.ThreadPoolUtil;
import com.dratelor.xunwei.junior.lib.util.ToastUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 七牛上传：先向 tokenUrl 取上传凭证（JSON {uptoken, domain}），再以表单上传文件。
 * 每个文件恰好回调一次 onUploadComplete（主线程）：成功时第二个参数是文件的地址 domain/key，
 * 取凭证或上传失败时为 false 和错误信息；取凭证失败还会提示 toast_get_qiniu_token_err。
 */
public class QiniuManager {
    /** 表单上传的入口（http） */
    private static final String UP_HOST = "upload.qiniu.example";
    /**
     * Created lazily by getInstnce under the class lock, so concurrent first calls still share one
     * instance.
     */
    private static QiniuManager sInstance;
    /**
     * Application context, so no Activity is held. Null until init runs.
     */
    private static Context sContext;
    private final UploadManager mUploadManager;
    /**
     * Bound to the main looper, so token failures reach the toast and the listener on the UI
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private QiniuManager() {
        mUploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{UP_HOST})).useHttps(false).build());
    }

    /** 应用启动时调用：取凭证失败的提示要用 */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized QiniuManager getInstnce() {
        if (sInstance == null) {
            sInstance = new QiniuManager();
        }
        return sInstance;
    }

    public void upload(final String filePath, final String tokenUrl, final UploadListener listener) {
        // The token fetch blocks on the network, so the whole sequence runs off the calling
        // thread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject token;
                try {
                    token = new JSONObject(get(tokenUrl));
                    // The value is discarded. Reading it with getString makes a missing uptoken
                    // throw, which sends that response down the same failure path as a network or
                    // parse error.
                    token.getString("uptoken");
                } catch (Exception e) {
                    LogUtil.e("QiniuManager", e);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(sContext, R.string.toast_get_qiniu_token_err);
                            listener.onUploadComplete(false, null, "get upload token failed");
                        }
                    });
                    // Returning here skips the upload, so the listener is called only once.
                    return;
                }
                // optString gives an empty string when the response has no domain, and the address
                // then starts with a slash.
                final String domain = token.optString("domain");
                // No key is passed, so the stored key is read from the server response in the
                // completion handler. The last null means default upload options.
                mUploadManager.put(new File(filePath), null, token.optString("uptoken"), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            // With domain d and response key k, the listener receives "d/k".
                            listener.onUploadComplete(true, domain + "/" + response.optString("key"), null);
                        } else {
                            listener.onUploadComplete(false, null, info.error);
                        }
                    }
                }, null);
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            // Any status other than 200 throws, and upload turns that into the token failure
            // callback.
            throw new IllegalStateException("upload token: HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop. The whole body is
            // buffered before it is decoded as UTF-8.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
