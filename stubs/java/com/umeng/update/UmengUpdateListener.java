// Stand-in for Umeng's update check (com.umeng.update), an outside service: told the answer of a check.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
