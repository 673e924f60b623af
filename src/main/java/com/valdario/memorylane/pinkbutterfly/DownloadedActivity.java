/*
 * Popup that downloads one gif, named by the launching intent's "fileName" extra, into the app's
 * album folder and reports back to its caller. onCreate appends the name to the base URL, checks
 * the storage card, picks a directory factory by SDK level and starts GrabURL. The factory must be
 * set before the task runs, because getAlbumDir uses it. GrabURL streams the HTTP body into the
 * file on a background thread. It then either finishes with RESULT_OK and an "audioName" extra, or
 * shows an error toast and finishes with no result set.
 */
package com.valdario.memorylane.pinkbutterfly;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.valdario.memorylane.pinkbutterfly.utils.StorageUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Popup activity that downloads a gif file.
 *
 */
public class DownloadedActivity extends Activity {
	/**
	 * Base folder URL. onCreate appends the requested file name, so from then on this holds the
	 * full download URL.
	 */
	private String Download_path = "http://www.gif-host.example/BUTTERFLY_LWP/butterfly_gifs/";
	private String Download_ID = "DOWNLOAD_ID";
	private DownloadManager downloadManager;
	private String fileName = "";
	
	private Context mContext;
	private Activity mActivity;
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setTheme(android.R.style.Theme_Translucent);
		setContentView(R.layout.home_downloadpopup);

		fileName = getIntent().getStringExtra("fileName");
		Download_path = Download_path + "/" + fileName;

		// Nothing is downloaded unless the card is present and writable; otherwise the popup
		// closes at once with RESULT_CANCELED.
		if (StorageUtils.isSDCardPresent() && StorageUtils.isSdCardWrittenable()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
			} else {
				mAlbumStorageDirFactory = new BaseAlbumDirFactory();
			}

			Log.w("Download_path", "are:" + Download_path);
			mContext = this;
			mActivity = this;

			startDownload();
		} else {
			finish();
		}
	}

	public void startDownload() {
		if (!Download_path.equalsIgnoreCase("")) {
			grabURL(Download_path);
		}
	}

	public void grabURL(String url) {
		new GrabURL().execute(url);
	}

	/**
	 * Get the storage directory to store the image.
	 */
	private File getAlbumDir() {
		// Result is null when storage is not mounted or the folder cannot be created; otherwise it
		// is the factory's folder, created if needed.
		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());
			if (storageDir != null) {
				// mkdirs also returns false when the folder already exists, so only a folder that
				// is still missing counts as a failure.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.e("directory", "failed to create directory");
						return null;
					}
				}
			}
		} else {
			Log.e(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

	private String getAlbumName() {
		return getString(R.string.app_name) + "/Gif";
	}

	private boolean isInsideDir(File dir, File file) throws IOException {
		// Canonical paths resolve ".." and symlinks, and a null dir falls back to the working
		// directory. The trailing separator stops a sibling such as ".../Gifs/x" from matching the
		// base ".../Gif". Example: the name "../a.gif" resolves beside Gif, so the prefix test
		// fails.
		String base = (dir != null ? dir : new File("")).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the popup cannot be dismissed mid-download; other keys get the
		// default handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return result;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private class GrabURL extends AsyncTask<String, String, String> {

		String songSavePath = "";

		protected void onPreExecute() {

		}

		protected String doInBackground(String... urls) {

			File albumDir = getAlbumDir();
			// With a null album dir this is just the bare relative name, which isInsideDir checks
			// against the working directory.
			File myFile = new File(albumDir, fileName);
			HttpURLConnection urlConnection = null;
			InputStream inputStream = null;
			OutputStream outputStream = null;

			try {
				// Names that escape the album folder are rejected before any network traffic.
				if (!isInsideDir(albumDir, myFile)) {
					throw new IOException("Invalid file name: " + fileName);
				}

				URL url = new URL(urls[0]);

				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoOutput(true);
				urlConnection.connect();

				// Total size, used for the progress percentage; -1 means the server sent no
				// length.
				int fileSize = urlConnection.getContentLength();
				if (fileSize == -1)
					fileSize = urlConnection.getHeaderFieldInt("Length", -1);

				inputStream = new BufferedInputStream(url.openStream());
				outputStream = new FileOutputStream(myFile);

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = inputStream.read(data)) != -1) {
					total += count;
					// Percentage so far: 512 of 2048 bytes gives "25". onProgressUpdate does
					// nothing with it.
					publishProgress("" + (int) ((total * 100) / fileSize));
					outputStream.write(data, 0, count);
				}
				outputStream.flush();
				outputStream.close();
				inputStream.close();

			} catch (Exception e) {
				e.printStackTrace();
				// Nothing counts as saved: a partial file is removed and onCancelled runs instead of
				// onPostExecute.
				if (outputStream != null) {
					myFile.delete();
				}
				cancel(false);
			} finally {
				// Closes whatever was opened on every path, including after an exception thrown
				// mid-copy.
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			// On success this value reaches onPostExecute, which reads the field instead; after
			// cancel it is ignored.
			return fileName;
		}

		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onCancelled() {
			// Runs in place of onPostExecute, so the caller gets RESULT_CANCELED.
			Toast toast = Toast.makeText(getBaseContext(), "Error connecting to Server", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 25, 400);
			toast.show();
			finish();
		}

		@Override
		protected void onPostExecute(String filename) {
			// The launching intent is reused as result data, with the saved name added under
			// "audioName".
			Intent mIntent = getIntent();
			mIntent.putExtra("audioName", fileName);
			setResult(RESULT_OK, mIntent);
			finish();
		}

	}
}
