// Stand-in for Umeng's update check (com.umeng.update), an outside service: every check answers "no update"
// (UpdateStatus.No) through the listener.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        if (listener != null) {
            listener.onUpdateReturned(UpdateStatus.No, null);
        }
    }

    /** Never reached: there is never an update to show. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
