// Stand-in for xUtils' BitmapLoadFrom: where BitmapUtils took a delivered bitmap from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, URI
}
