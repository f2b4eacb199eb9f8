// Stand-in for the Easemob UI kit's HXSDKHelper (com.easemob.applib.controller), the app's link to an outside chat
// service: one helper for the app; logging out of chat always succeeds.
package com.easemob.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;

public class HXSDKHelper {
    private static HXSDKHelper me;

    /** The kit's app made its DemoHXSDKHelper at start; here the first call makes it. */
    public static synchronized HXSDKHelper getInstance() {
        if (me == null) {
            me = new DemoHXSDKHelper();
        }
        return me;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        callback.onSuccess();
    }
}
