// Stand-in for xUtils 2's BitmapDisplayConfig: only handed to load callbacks.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
