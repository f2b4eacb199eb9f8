/*
 * Feeds an image carousel from a list of Lunbotu entries, loading each picture over the network
 * into a ScaleScreenImageView. getCount reports a huge size so the carousel can keep scrolling,
 * and getView folds every position back onto the list with a modulo. The BitmapUtils set up in the
 * constructor supplies the loading and failure images, RGB_565 decoding and a screen-sized cap for
 * each load.
 */
package com.solmelin.huaxue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.solmelin.huaxue.R;
import com.solmelin.huaxue.entity.Lunbotu;
import com.solmelin.huaxue.utils.BitmapHelp;
import com.solmelin.huaxue.view.ScaleScreenImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.List;

public class ImgAdapter extends BaseAdapter {
	private Context _context;
	private List<Lunbotu> imgList;
	private BitmapUtils bitmapUtils;
	private ViewHolder viewHolder = null;

	public ImgAdapter(Context context, List<Lunbotu> imgList) {
		_context = context;
		this.imgList = imgList;

		// RGB_565 takes two bytes per pixel instead of four, and the screen-size cap keeps decoded
		// bitmaps within the display's dimensions.
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelp.getBitmapUtils(context);

			// 加载中显示的默认图片
			bitmapUtils.configDefaultLoadingImage(R.drawable.icon_zhanwei2);
			// 加载失败显示的图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_faile);
			// 图片编码
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		}
	}

	/**
	 * An empty list reports zero, so getView never runs the modulo with a zero divisor; otherwise
	 * Integer.MAX_VALUE lets positions run far past the list length.
	 */
	@Override
	public int getCount() {
		// endless carousel: positions wrap around the image list
		return imgList.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw carousel position, not a Lunbotu; a caller wanting the entry must apply
		// position % imgList.size() itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = new ScaleScreenImageView(_context);
			((ScaleScreenImageView) convertView).setAdjustViewBounds(true);
			convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			viewHolder.imageView = (ScaleScreenImageView) convertView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The modulo wraps the position, e.g. with 3 images position 7 shows index 1; the stored
		// image path is appended to the server root.
		bitmapUtils.display(viewHolder.imageView, "http://app.example/" + imgList.get(position % imgList.size()).getImageurl(),
				new BitmapLoadCallBack<View>() {

					// The loaded bitmap is set directly on the container view passed back by the
					// loader.
					@Override
					public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {
						((ScaleScreenImageView) container).setImageBitmap(bitmap);
					}

					@Override
					public void onLoadFailed(View container, String uri, Drawable drawable) {

					}
				});
		return convertView;
	}

	/**
	 * Holds the single image view, so a recycled view is recognised by its tag.
	 */
	private static class ViewHolder {
		ScaleScreenImageView imageView;
	}
}
