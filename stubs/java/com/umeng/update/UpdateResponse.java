// Stand-in for Umeng's update check (com.umeng.update), an outside service: the details of an update (never one here).
package com.umeng.update;

public class UpdateResponse {
}
