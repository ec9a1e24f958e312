// Stand-in for xUtils' BitmapDisplayConfig: only a parameter type of BitmapLoadCallBack.onLoadCompleted.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
