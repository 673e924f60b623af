/*
 * Live wallpaper whose engine redraws the chosen GIF on its Handler every FRAME_DELAY_MS while it
 * is visible. Each time the engine becomes visible, it rereads the "key_GifImage" preference and
 * decodes that file. The surface callbacks keep the holder and the size, and each frame is filled
 * black before the GIF is stretched over the whole surface. Hiding the wallpaper, destroying the
 * surface or destroying the engine removes the pending frame, which stops the loop.
 */
package com.valdario.memorylane.pinkbutterfly.service;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Live wallpaper that draws the GIF whose path Homescreen stores under "key_GifImage", scaled to
 * the surface.
 */
public class GifWallpaper extends WallpaperService {

	/**
	 * 50 ms between frames gives about 20 redraws a second.
	 */
	private static final long FRAME_DELAY_MS = 50;

	@Override
	public Engine onCreateEngine() {
		return new GifEngine();
	}

	class GifEngine extends Engine {

		private final Handler mHandler = new Handler();
		private final Runnable mDrawRunner = new Runnable() {

			@Override
			public void run() {
				draw();
			}
		};
		private SurfaceHolder mHolder;
		private GifDrawable mGif;
		private boolean mVisible;
		private int mWidth;
		private int mHeight;

		/**
		 * The path is read again each time, so a newly chosen GIF shows.
		 */
		private void loadGif() {
			mGif = null;
			String path = PreferenceManager.getDefaultSharedPreferences(GifWallpaper.this)
					.getString("key_GifImage", null);
			if (path != null && new File(path).exists()) {
				try {
					mGif = new GifDrawable(new File(path));
				} catch (IOException e) {
					// Only the background is drawn.
				}
			}
		}

		/**
		 * Draws one frame and, while visible, schedules the next.
		 */
		private void draw() {
			// Removing the pending callback first keeps at most one frame queued, even when draw
			// is also called from onVisibilityChanged or onSurfaceChanged.
			mHandler.removeCallbacks(mDrawRunner);
			if (mHolder == null) {
				return;
			}
			Canvas canvas = mHolder.lockCanvas();
			if (canvas != null) {
				try {
					canvas.drawColor(Color.BLACK);
					if (mGif != null) {
						// The bounds are the full surface, so the GIF is stretched to fill it
						// whatever its own aspect ratio; mWidth and mHeight stay 0 until
						// onSurfaceChanged.
						mGif.setBounds(0, 0, mWidth, mHeight);
						mGif.draw(canvas);
					}
				} finally {
					// Posting in finally releases the surface lock even if drawing throws.
					mHolder.unlockCanvasAndPost(canvas);
				}
			}
			if (mVisible) {
				mHandler.postDelayed(mDrawRunner, FRAME_DELAY_MS);
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				loadGif();
				draw();
			} else {
				mHandler.removeCallbacks(mDrawRunner);
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			mHolder = holder;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mHolder = holder;
			mWidth = width;
			mHeight = height;
			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDrawRunner);
			// With the holder null, any draw that still runs returns before it locks a canvas.
			mHolder = null;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mVisible = false;
			mHandler.removeCallbacks(mDrawRunner);
		}
	}
}
