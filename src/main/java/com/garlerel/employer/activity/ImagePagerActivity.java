/*
 * Shows the addresses from the "image_urls" extra as pages of a ViewPager, each loaded through
 * ImageLoader with a spinner shown while it loads. A row of dots under the pager tracks the
 * current page through onPageSelected, and dots are created only when there are two or more
 * pictures. The adapter inflates a page per position and removes it again when the pager destroys
 * it.
 */
package com.garlerel.employer.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlerel.employer.R;
import com.garlerel.employer.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 图片查看器: pages through the "image_urls" list (an ArrayList of "drawable://", "file://" or
 * "http://" addresses), starting at "image_index", with one dot per picture below. An empty list
 * shows no page.
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager pager;
	private LinearLayout llDotContent;
	private ArrayList<String> urls;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		urls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list, so the adapter and the dot code need no null
		// checks.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("image_index", 0);

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		pager = (ViewPager) findViewById(R.id.pager);
		llDotContent = (LinearLayout) findViewById(R.id.ll_dot_content);
		initDots();
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// With no pages ViewPager ignores this; an index past the end is moved to the last page.
		pager.setCurrentItem(index);
		// Setting the first page, index 0 included, does not necessarily fire onPageSelected, so
		// the dot is set from the page actually shown.
		selectDot(pager.getCurrentItem());
	}

	/**
	 * One dot per picture; a single picture gets none.
	 */
	private void initDots() {
		if (urls.size() <= 1) {
			return;
		}
		// 8 dp in pixels: at density 2 each dot is 16 px square with 8 px of margin on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < urls.size(); i++) {
			ImageView dot = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size / 2;
			lp.rightMargin = size / 2;
			dot.setLayoutParams(lp);
			dot.setImageResource(R.drawable.dot_normal);
			llDotContent.addView(dot);
		}
	}

	private void selectDot(int position) {
		// With no dots, as for a single picture, the loop does nothing.
		for (int i = 0; i < llDotContent.getChildCount(); i++) {
			((ImageView) llDotContent.getChildAt(i))
					.setImageResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own root view, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The container is passed only for layout params; the page is attached by addView
			// below.
			View page = LayoutInflater.from(ImagePagerActivity.this).inflate(
					R.layout.image_detail_fragment, container, false);
			ImageView image = (ImageView) page.findViewById(R.id.image);
			final View loading = page.findViewById(R.id.loading);
			// The spinner shows until the picture has loaded or failed.
			imageLoader.displayImage(urls.get(position), image, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							loading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							loading.setVisibility(View.GONE);
						}
					});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned for this position.
			container.removeView((View) object);
		}
	}
}
