package com.valdario.memorylane.pinkbutterfly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Previews the locked butterfly at extra "position" and says it is locked; it never becomes the
 * choice here. Back returns to the More screen.
 */
public class Morewolvesecondscreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.morewolvesecondscreen);

		int position = getIntent().getIntExtra("position", 0);
		// The same album folder and file name that Morewolvescreen downloads the item to.
		File gifFile = new File(new FroyoAlbumDirFactory().getAlbumStorageDir(
				getString(R.string.app_name) + "/Gif"), "butterfly" + (position + 1) + ".gif");
		if (gifFile.exists()) {
			try {
				((GifImageView) findViewById(R.id.second_gif)).setImageDrawable(new GifDrawable(gifFile));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, Morewolvescreen.class));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
