// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): an image drawn on the map.
// It holds the bitmap it was made from; one made from a resource holds nothing, as nothing is drawn.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
