// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something drawn on the map, with a
// Bundle of the app's own data.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    private Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
