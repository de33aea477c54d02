/*
 * Callbacks reporting per-key upload progress, then completion with a success flag and result.
 */
package com.dratelor.xunwei.junior.lib.qiniu;

public interface UploadListener {
    void onUploadComplete(boolean success, String key, String result);

    void onUploadProgress(double percent, String key);
}
