// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location): receives position fixes.
// The stand-in device hands out no places of interest, so onReceivePoi is never called.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
