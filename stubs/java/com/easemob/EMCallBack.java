// Stand-in for the Easemob chat SDK's EMCallBack (com.easemob), an outside chat service: the callback its calls answer.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
