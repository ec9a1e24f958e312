/*
 * Shows the museums passed in the intent on a Baidu map and tracks the device position. onCreate
 * parses the JSON extra into Museum objects. For each museum with a small image it inflates a
 * marker layout, loads the image asynchronously and, only in the load callback, adds a marker
 * whose extra info carries the museum id; tapping a marker opens that museum's page. Museum and
 * device coordinates go through the same COMMON-to-Baidu conversion, and the map view follows the
 * activity's pause, resume and destroy.
 */
package com.dallavel.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.obnebex.R;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meg7.widget.CustomShapeSquareImageView;
import com.dallavel.MIntent;
import com.dallavel.MLocation;
import com.dallavel.model.Museum;
import com.dallavel.ui.base.act.MActivity;

import java.util.List;

public class BaiduMapActivity extends MActivity
{

	@ViewInject(R.id.mv)
	private MapView mapView;
	@ViewInject(R.id.view_loading)
	private View viewLoading;
	@ViewInject(R.id.iv)
	private ImageView imageView;

	private List<Museum> museums;
	private BaiduMap mBaiduMap;
	/**
	 * Started in onCreate and stopped in onDestroy.
	 */
	private MLocation locGetter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.act_baidu_map);

		// The extra is a JSON object whose "museums" array is serialised back to text and then
		// parsed as a list of Museum objects.
		String datas = getIntent().getStringExtra("museums");
		museums = JSON.parseArray(JSON.parseObject(datas).getJSONArray("museums").toString(),
				Museum.class);

		// 地图初始化
		mBaiduMap = mapView.getMap();
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				// Reads the id stored in the marker's extra Bundle below; returning false leaves
				// the map's default marker-click handling in place.
				String mid = marker.getExtraInfo().getString("id");
				MIntent.toMuseumPage((MActivity) getThisActivity(), viewLoading, mid);
				return false;
			}
		});
		
		for (final Museum museum : museums)
		{
			// A museum without a small image file gets no marker at all, since the marker icon is
			// built from the loaded image.
			if(TextUtils.isEmpty(museum.getImgFileSml())){
				continue;
			}
			
			// Each museum gets its own inflated view, captured as final by its callback, so
			// concurrent loads do not overwrite each other's icons.
			final View view = inflate(R.layout.item_baidu_map);
			final CustomShapeSquareImageView iv = (CustomShapeSquareImageView) view.findViewById(R.id.iv);
			TextView tvMuseumName = findTextViewById(view, R.id.tv_museum_name);
			setText(tvMuseumName, museum.getCnName());
			getBitmapUtils().display(iv, museum.getImageUrlSml(), new BitmapLoadCallBack<View>()
			{
				@Override
				public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from)
				{
					// Shape, mask and bitmap are all set before fromView below renders the view
					// into the marker icon; changes made after that would not show on the map.
					iv.setShape(3);
					iv.setmSvgRawResourceId(R.raw.map_item_iv);
					iv.setImageBitmap(bitmap);
					
					LatLng point = getBaiduLatLng(museum);
					
					Bundle b = new Bundle();
					// The id travels with the marker and is read back by the click listener.
					b.putString("id", museum.getId());
					// 构建Marker图标
					BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
					// 构建MarkerOption，用于在地图上添加Marker
					OverlayOptions option = new MarkerOptions().position(point).icon(bd).extraInfo(b);
					// 在地图上添加Marker，并显示
					mBaiduMap.addOverlay(option);
				}

				// A failed image load adds no marker for that museum.
				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable)
				{
					
				}
			});
		}
		
		// Turns on the location layer in NORMAL mode with direction enabled; the null marker
		// leaves the SDK's own icon, and position data comes from the MLocation listener below.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null));
		locGetter = new MLocation();
		locGetter.start(new BDLocationListener()
		{
			@Override
			public void onReceiveLocation(BDLocation location)
			{
				// Device coordinates are converted the same way as museum coordinates so both sit
				// in one system; direction is fixed at 100 and accuracy comes from the fix radius.
				LatLng latLng = getBaiduLatLng(location.getLatitude(), location.getLongitude());
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).
						direction(100)
						.latitude(latLng.latitude)
						.longitude(latLng.longitude)
						.build();
				if(mBaiduMap!=null){
					mBaiduMap.setMyLocationData(locData);
				}
			}
		});
	}
	
	/**
	 * Delegates with the museum's stored latitude and longitude.
	 */
	private LatLng getBaiduLatLng(Museum museum){
		return getBaiduLatLng(museum.getLocationLat(), museum.getLocationLng());
	}
	
	/**
	 * Builds a new converter on each call, treats the input as COMMON coordinates and returns the
	 * converted LatLng.
	 */
	private LatLng getBaiduLatLng(double lat,double lng){
		CoordinateConverter converter  = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.COMMON);
		LatLng latlng = new LatLng(lat, lng);
		converter.coord(latlng);
		return converter.convert();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// activity 暂停时同时暂停地图控件
		mapView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// activity 恢复时同时恢复地图控件
		mapView.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Turns off the location layer before the map view is destroyed; stopLocation then ends
		// the updates started in onCreate.
		if(mBaiduMap!=null){
			mBaiduMap.setMyLocationEnabled(false);
		}
		// activity 销毁时同时销毁地图控件
		mapView.onDestroy();
		if(locGetter!=null){
			locGetter.stopLocation();
		}
	}
	
	@OnClick(R.id.iv_close)
	public void clickClose(View view){
		closeActivity();
	}
}
