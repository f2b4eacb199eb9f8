// Stand-in for the Baidu location SDK's BDNotifyListener (com.baidu.location): a "near this place" reminder.
// The stand-in device never raises one.
package com.baidu.location;

public class BDNotifyListener {
    public void onNotify(BDLocation location, float distance) {
    }
}
