/*
 * Inflates a layout holding an image and a loading view, reads the url from the fragment arguments
 * and asks xUtils BitmapUtils to load it, hiding the loading view whether the load succeeds or
 * fails.
 */
package com.dallavel.temp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnebex.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * Shows one image (url kept in the arguments, so the fragment survives re-creation) with a
 * loading view until it arrives.
 */
public class ImageDetailFragment extends Fragment {

	/**
	 * The framework re-creates the fragment through this empty constructor; the url then comes
	 * back from the saved arguments.
	 */
	public ImageDetailFragment() {
	}

	public ImageDetailFragment(String imageUrl) {
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.temp_a_act_image_detail_fragment, container, false);
		final ImageView image = (ImageView) v.findViewById(R.id.image);
		final View loading = v.findViewById(R.id.loading);
		// Without arguments the url stays null and is passed to BitmapUtils as it is.
		String url = getArguments() == null ? null : getArguments().getString("url");
		new BitmapUtils(getActivity()).display(image, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {
				image.setImageBitmap(bitmap);
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
				// On failure the image keeps whatever it already showed; only the loading view is
				// hidden.
				loading.setVisibility(View.GONE);
			}
		});
		return v;
	}
}
