/*
 * Shows a list of bundled sounds over an animated GIF background and lets the user play, stop or
 * reuse each sound. onCreate checks external storage first. Only when it is present and writable
 * does it pick a directory factory, load the saved GIF, wire the tab bar and build the list, so
 * every later method that reads mAlbumStorageDirFactory depends on that path having run. Play and
 * stop taps go as intents to MyMediaPlayerService, and a local "my-event" broadcast, received only
 * between onResume and onPause, redraws the rows from each SoundList's play flag. A row's reset
 * icon opens a dialog whose choice copies the sound's MP3 out of the assets and sets it as
 * ringtone, notification or alarm, or shares it.
 */
package com.valdario.memorylane.pinkbutterfly;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.UserProperties;
import com.valdario.memorylane.pinkbutterfly.audio.MyMediaPlayerService;
import com.valdario.memorylane.pinkbutterfly.holder.AllSoundList;
import com.valdario.memorylane.pinkbutterfly.model.SoundList;
import com.valdario.memorylane.pinkbutterfly.service.GifWallpaper;
import com.valdario.memorylane.pinkbutterfly.utils.AlertMessage;
import com.valdario.memorylane.pinkbutterfly.utils.PersistentUser;
import com.valdario.memorylane.pinkbutterfly.utils.StorageUtils;
import com.valdario.memorylane.pinkbutterfly.utils.ToastAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class Soundscreen extends Activity {

	/**
	 * Set to this activity in onCreate and used by the adapter, the dialogs and every MediaStore
	 * and RingtoneManager call.
	 */
	private Context mContext;
	private Intent mIntent;
    private GifImageView mGifImageView;

	private ImageView tab_morewolves, tab_sound, tab_setlivewallpape,
			tab_rateapp, tab_switchoff;
	private ListView sound_listview;

	private SoundListAdapter mSoundListAdapter;
	/**
	 * Stays null unless both storage checks in onCreate pass; getAlbumDir and getAlbumDirForGif
	 * dereference it, so they only work after that branch has run.
	 */
	private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
	
	/**
	 * Holds the name of the sound whose options dialog was opened last; the dialog callback reads
	 * this field at click time rather than a captured local.
	 */
	String title = "";
	
	// ========= THIS IS BANNER && INTERSTIAL=====================
	AdView mAdView;
	private LinearLayout layout_banner_sound;
	/**
	 * Created only for non-premium users, in loadInterstitial.
	 */
	InterstitialAd mInterstitial;
	
	// ------------------- END------------------------

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before content is set, so this call has to stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soundscreen);

		mContext = this;
		// When either storage check fails, only an alert is shown: no tabs, list, ads or service
		// start are set up, and the adapter stays null.
		if (!StorageUtils.isSDCardPresent()) {
			AlertMessage.showMessage(mContext,
					"Low memory size",
					"Your mobile have low memory.Please increase some .");
		} else {
			if (!StorageUtils.isSdCardWrittenable()) {
				AlertMessage.showMessage(mContext,
						"Low memory size",
						"Your mobile have low memory.Please increase some .");
			} else {

				// The factory chosen here decides where both the Sound and Gif album directories
				// live.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
				} else {
					mAlbumStorageDirFactory = new BaseAlbumDirFactory();
				}

				// An empty stored name is replaced by the default GIF, so the name read below is
				// never empty; the stored value must be non-null for equalsIgnoreCase to run.
				if (PersistentUser.getButtonsoundgif(mContext)
						.equalsIgnoreCase("")) {
					PersistentUser.setButtonsoundgif(mContext,
							"butterfly1.gif");
				}
                mGifImageView = (GifImageView) findViewById(R.id.sound_gif);
                String filename = PersistentUser.getButtonsoundgif(mContext);
                // If this returns null, new File(null, name) is just the bare file name, and the
                // exists check below decides whether anything is loaded.
                File storageDir = getAlbumDirForGif();
                File gifFile = new File(storageDir,filename);
                if (gifFile.exists()) {
                    // A GIF that fails to decode is ignored, leaving the view with whatever the
                    // layout gives it.
                    try {
                        GifDrawable gifFromFile = new GifDrawable(gifFile);
                        mGifImageView.setImageDrawable(gifFromFile);
                    } catch (Exception e) {
                    }
                }

				initUitabView();
				initUI();
			}
		}

		
	}
	
	private void initUI() {

		sound_listview = (ListView) findViewById(R.id.sound_listview);
		// The adapter takes its rows from AllSoundList at construction, so list positions match
		// indexes in that shared vector.
		mSoundListAdapter = new SoundListAdapter(mContext);
		sound_listview.setAdapter(mSoundListAdapter);
		mSoundListAdapter.notifyDataSetChanged();
		sound_listview.setHorizontalScrollBarEnabled(false);
		sound_listview.setVerticalScrollBarEnabled(false);
		
		/* THIS IS BANNER && INTERSTIAL =================*/
		layout_banner_sound = (LinearLayout) findViewById(R.id.layout_banner_sound);
		// Premium users get the banner hidden and neither ad is requested; everyone else gets a
		// banner plus an interstitial on every entry to this screen.
		boolean check = PersistentUser.isPremium(mContext);
    	if (check) {
    		layout_banner_sound.setVisibility(View.GONE);
		}else{
			
			layout_banner_sound.setVisibility(View.VISIBLE);
			Admobshow();
			loadInterstitial();
		
		}

		
		// Each time the UI is built, the service is started with the RETURN_SERVICE extra;
		// onDestroy sends the same intent.
		Intent aservice = new Intent(getApplicationContext(),
				MyMediaPlayerService.class);
		aservice.putExtra(MyMediaPlayerService.RETURN_SERVICE, true);
		this.startService(aservice);
	}
	
	
	/**
	 * Builds the banner in code with the unit id from resources, adds it to the banner layout at
	 * full width and requests an ad straight away.
	 */
	private void Admobshow() {

		String id_add = mContext.getString(R.string.banner_add);
		mAdView = new AdView(this);
        mAdView.setAdUnitId(id_add);
       
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdListener(new ToastAdListener(this));
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout_banner_sound.addView(mAdView, params);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
	}

	public void loadInterstitial(){
		
		// Create the interstitial.
		String inter = getResources().getString(R.string.interstitial_add);
        mInterstitial = new InterstitialAd(getApplicationContext());
        mInterstitial.setAdUnitId(inter);
        // The listener shows the interstitial as soon as it loads, so nothing else has to call
        // showInterstitialAd.
        mInterstitial.setAdListener(new AdListener(){
        	 public void onAdLoaded() {
        		 		showInterstitialAd();
        		 	   		}
        	 public void onAdClosed(){
        		
        	 }
        });
		AdRequest adRequest= new AdRequest.Builder().build();
		mInterstitial.loadAd(adRequest);
		
	}
	
	 public void showInterstitialAd(){
	    	mInterstitial.show();
	    	if (mInterstitial.isLoaded()) {
	    	
	    		mInterstitial.show();

	    	    }
	    }
	
	
	/**
	 * Runs even when the storage checks failed, so the service is started here regardless of
	 * whether initUI ran.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Intent aservice = new Intent(getApplicationContext(),
				MyMediaPlayerService.class);
		aservice.putExtra(MyMediaPlayerService.RETURN_SERVICE, true);
		this.startService(aservice);
	}

	/**
	 * Backs the ListView with the vector from AllSoundList; a row's position is passed unchanged
	 * to the service and to open(), which reads AllSoundList again, so both must see the same
	 * order.
	 */
	public class SoundListAdapter extends BaseAdapter {
		private Context context;

		/**
		 * This initial vector is replaced in the constructor.
		 */
		public Vector<SoundList> allSoundList = new Vector<SoundList>();

		public SoundListAdapter(Context con) {
			this.context = con;
			allSoundList = AllSoundList.getAllSoundList();
		}

		@Override
		public int getCount() {
			return allSoundList.size();
		}

		@Override
		public Object getItem(int position) {
			return allSoundList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, so they carry no identity if the list order changes.
			return position;
		}
		
		private class MyViewHolder {

			TextView rowtitle_name;
			ImageView sound_playbuttom;
			ImageView sound_pusebuttom;
			ImageView imageview_sound_reset;

		}
		
		@Override
		
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			MyViewHolder mViewHolder;

			// Recycled rows reuse their holder from the tag; only new rows are inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_soundview, null);
				mViewHolder = new MyViewHolder();
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (MyViewHolder) convertView.getTag();
			}

			// The child views are looked up again on every bind, recycled rows included.
			mViewHolder.rowtitle_name = (TextView) convertView
					.findViewById(R.id.sound_title);
			mViewHolder.sound_playbuttom = (ImageView) convertView
					.findViewById(R.id.sound_playbuttom);
			mViewHolder.sound_pusebuttom = (ImageView) convertView
					.findViewById(R.id.sound_pusebuttom);
			mViewHolder.imageview_sound_reset = (ImageView) convertView
					.findViewById(R.id.imageview_sound_reset);

			mViewHolder.rowtitle_name.setText(allSoundList.get(position)
					.getSoundName());
			
			// The typeface is loaded from assets on each bind, so a missing FuturaLT.ttf fails on
			// the first row drawn.
			Typeface myTypeface = Typeface.createFromAsset(
					mContext.getAssets(), "FuturaLT.ttf");
			mViewHolder.rowtitle_name.setTypeface(myTypeface);
			
			// Exactly one of the two buttons is visible: pause while the sound's flag is set, play
			// otherwise.
			boolean flag = allSoundList.get(position).isFlagPlay();

			if (flag == true) {
				mViewHolder.sound_playbuttom.setVisibility(View.GONE);
				mViewHolder.sound_pusebuttom.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.sound_playbuttom.setVisibility(View.VISIBLE);
				mViewHolder.sound_pusebuttom.setVisibility(View.GONE);

			}

		
			// The tap only sends START_PLAY with the row position; the icons change when the list
			// is redrawn after a "my-event" broadcast, not here.
			mViewHolder.sound_playbuttom
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent aservice = new Intent(
									getApplicationContext(),
									MyMediaPlayerService.class);
							aservice.putExtra(
									MyMediaPlayerService.START_PLAY, true);
							aservice.putExtra("position", position);
							startService(aservice);
						}
					});

			
			// Sends STOP_PLAY for this position; as with play, the row swaps icons only after the
			// next broadcast-driven redraw.
			mViewHolder.sound_pusebuttom
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent aservice = new Intent(
									getApplicationContext(),
									MyMediaPlayerService.class);
							aservice.putExtra(
									MyMediaPlayerService.STOP_PLAY, true);
							aservice.putExtra("position", position);
							startService(aservice);

						}
					});
			
			
			// Opens the options dialog for this row's sound.
			mViewHolder.imageview_sound_reset
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							open(position);

						}
					});
			
			return convertView;

		}

	}
	
	/**
	 * Looks up the sound name by position (elementAt throws if the position is out of range) and
	 * lists the entries of R.array.option; the chosen index goes to SaveFile unchanged.
	 */
	public void open(int position){
		
		title = AllSoundList.getAllSoundList().elementAt(position).getSoundName();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title).setItems(R.array.option, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int which) {
		               // The 'which' argument contains the index position
		               // of the selected item
		        	   SaveFile(title,which);
		           }
		    });
		builder.show();
	}
	
	/**
	 * Copies assets "sound/<name>.mp3" into the Sound album directory once, reuses an existing
	 * copy, then acts on the option; for the name Rain, it reads "sound/Rain.mp3" and writes
	 * "Rain.mp3". Any exception is only logged, and no ringtone or share step runs.
	 */
	public void SaveFile(String filename, int option){
		
		try {
			final int BUFFER_SIZE = 1024;
			String fileName = filename+".mp3";
			AssetManager amanager = this.getAssets();
			InputStream in = null;
			OutputStream out = null;
			File storageDir = getAlbumDir();
			File albumfile = new File(storageDir, fileName);
			if (!albumfile.exists()) {
				// Copy the sound out of the assets
				in = amanager.open("sound/" + fileName);
				if (!albumfile.exists()) {
					out = new FileOutputStream(albumfile);

					byte[] b = new byte[BUFFER_SIZE];
					int n;
					// Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte
					// asset is written as 1024, 1024 and 452 bytes.
					while ((n = in.read(b)) > 0) {
						out.write(b, 0, n);
					}
					out.flush();
					out.close();
			
				}
				Log.w("New  Save", "This file");

				in.close();
			} else {
				Log.w("Alread Save", "This file");

			}
			
			// Option 0 sets the ringtone, 1 the notification sound, 2 the alarm and 3 shares the
			// file; any other index just leaves the copy in place.
			if (option == 0) {
				setDefaultRingtone(albumfile,fileName);
			}else if (option == 1) {
				setDefaultNotice(albumfile, fileName);
			}else if (option == 2) {
				setDefaultAlarm(albumfile, fileName);
			}
			else if (option == 3) {
				ShareAudioFile(albumfile, fileName);
			}
		} catch (Exception e) {
			Log.w("Exception", "are" + e.getMessage());
		}

	
	}
	
	
	

	
	/**
	 * Returns the "<app name>/Sound" directory from the factory, or null when storage is not
	 * mounted or the directory cannot be made. mkdirs returns false when the directory already
	 * exists, which is why exists is checked before treating that as a failure.
	 */
	private File getAlbumDir() {
		File storageDir = null;

		if (android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(
					getAlbumName());

			if (storageDir != null) {
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.e("directory", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.e(getString(R.string.app_name),
					"External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}
	
	private String getAlbumName() {
		return getString(R.string.app_name) + "/" + "Sound";
	}

	
	
	private void ShareAudioFile(File file,String Name) {
		Uri uri = Uri.fromFile(file);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, Name));

	}

	/**
	 * Broadcasts a media-scanner request, then queries MediaStore for rows whose DATA equals this
	 * file's path. If any matching row has IS_ALARM "1", its content Uri becomes the default
	 * alarm; otherwise a new row flagged as alarm is inserted and its returned Uri is used.
	 */
	private void setDefaultAlarm(File file ,String Name) {
		Uri newUri = null;
		boolean isRingTone = false;
		ContentValues values = new ContentValues();

		mContext.sendBroadcast(new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE"));

		
		String[] projection = new String[] { MediaStore.MediaColumns.DATA,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.IS_ALARM };

		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection,
				MediaStore.MediaColumns.DATA + " = ?",
				new String[] { file.getAbsolutePath() }, null);

		if (cursor != null) {
			int nameColumn = cursor
					.getColumnIndex(MediaStore.Audio.Media._ID);

			int URIColumn = cursor
					.getColumnIndex(MediaStore.MediaColumns.DATA);

			int IS_ALARM = cursor
					.getColumnIndex(MediaStore.Audio.Media.IS_ALARM);

			// Every matching row is visited, so when several are flagged, the last one wins.
			while (cursor.moveToNext()) {

				String filePath = cursor.getString(URIColumn);

				if (cursor.getString(IS_ALARM) != null
						&& cursor.getString(IS_ALARM).equals("1")) {				

					// The row Uri is the collection Uri for that path with the row's _ID appended.
					Uri base = MediaStore.Audio.Media
							.getContentUriForPath(filePath);

					newUri = Uri.withAppendedPath(base,
							cursor.getString(nameColumn));

					isRingTone = true;
				}

			}

			cursor.close();
		}

		if (isRingTone) {
			RingtoneManager.setActualDefaultRingtoneUri(mContext,
					RingtoneManager.TYPE_ALARM, newUri);
		} else {
			// The new row records path, title, file size and an audio/mp3 type so the system can
			// list it as an alarm sound.
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			
			values.put(MediaStore.MediaColumns.TITLE, Name);
			values.put(MediaStore.MediaColumns.SIZE, file.length());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.IS_ALARM, true);

			newUri = mContext.getContentResolver().insert(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

			RingtoneManager.setActualDefaultRingtoneUri(mContext,
					RingtoneManager.TYPE_ALARM, newUri);

		}

	}

	/**
	 * Works like setDefaultAlarm but checks and sets IS_RINGTONE and installs the Uri as
	 * TYPE_RINGTONE.
	 */
	private void setDefaultRingtone(File file ,String Name) {

		Uri newUri = null;
		ContentValues values = new ContentValues();

		boolean isRingTone = false;

		mContext.sendBroadcast(new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE"));

		String[] projection = new String[] { MediaStore.MediaColumns.DATA,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.IS_RINGTONE };

		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection,
				MediaStore.MediaColumns.DATA + " = ?",
				new String[] { file.getAbsolutePath() }, null);

		if (cursor != null) {
			int nameColumn = cursor
					.getColumnIndex(MediaStore.Audio.Media._ID);

			int URIColumn = cursor
					.getColumnIndex(MediaStore.MediaColumns.DATA);

			int canRingTone = cursor
					.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);

			while (cursor.moveToNext()) {

				String filePath = cursor.getString(URIColumn);

				// A flag column read as null or anything other than "1" does not count, so such a
				// row leads to the insert branch.
				if (cursor.getString(canRingTone) != null
						&& cursor.getString(canRingTone).equals("1")) {			

					Uri base = MediaStore.Audio.Media
							.getContentUriForPath(filePath);

					newUri = Uri.withAppendedPath(base,
							cursor.getString(nameColumn));

					isRingTone = true;
				}

			}

			cursor.close();
		}

		if (isRingTone) {
			RingtoneManager.setActualDefaultRingtoneUri(mContext,
					RingtoneManager.TYPE_RINGTONE, newUri);
		} else {
			
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			
			values.put(MediaStore.MediaColumns.TITLE, Name);
			
			values.put(MediaStore.MediaColumns.SIZE, file.length());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

			newUri = mContext.getContentResolver().insert(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

			RingtoneManager.setActualDefaultRingtoneUri(mContext,
					RingtoneManager.TYPE_RINGTONE, newUri);

		}

	}

	/**
	 * Works like setDefaultAlarm but checks and sets IS_NOTIFICATION and installs the Uri as
	 * TYPE_NOTIFICATION.
	 */
	private void setDefaultNotice(File file, String Name) {

		Uri newUri = null;
		ContentValues values = new ContentValues();

		boolean isRingTone = false;

		mContext.sendBroadcast(new Intent(
				"android.intent.action.MEDIA_SCANNER_SCAN_FILE"));


		String[] projection = new String[] { MediaStore.MediaColumns.DATA,
				MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.IS_NOTIFICATION };

		Cursor cursor = mContext.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection,
				MediaStore.MediaColumns.DATA + " = ?",
				new String[] { file.getAbsolutePath() }, null);

		if (cursor != null) {
			int nameColumn = cursor
					.getColumnIndex(MediaStore.Audio.Media._ID);

			int URIColumn = cursor
					.getColumnIndex(MediaStore.MediaColumns.DATA);

			int canNotification = cursor
					.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION);

			while (cursor.moveToNext()) {

				String filePath = cursor.getString(URIColumn);

				if (cursor.getString(canNotification) != null
						&& cursor.getString(canNotification).equals("1")) {				

					Uri base = MediaStore.Audio.Media
							.getContentUriForPath(filePath);

					newUri = Uri.withAppendedPath(base,
							cursor.getString(nameColumn));

					isRingTone = true;
				}

			}

			cursor.close();
		}

		if (isRingTone) {
			RingtoneManager.setActualDefaultRingtoneUri(mContext,
					RingtoneManager.TYPE_NOTIFICATION, newUri);

		} else {
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());			
			values.put(MediaStore.MediaColumns.TITLE, Name);
			
			values.put(MediaStore.MediaColumns.SIZE, file.length());
			
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

			newUri = mContext.getContentResolver().insert(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

			RingtoneManager.setActualDefaultRingtoneUri(mContext,
					RingtoneManager.TYPE_NOTIFICATION, newUri);

		}

	}
	
	/**
	 * Three tabs open another screen and finish this one; the live-wallpaper tab opens the system
	 * picker preset to GifWallpaper and keeps this screen. The sound tab is registered too but has
	 * no case, so tapping it does nothing.
	 */
	public View.OnClickListener listenerTab = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tab_morewolves:

				mIntent = new Intent(Soundscreen.this, Morewolvescreen.class);
				startActivity(mIntent);
				finish();

				break;

			case R.id.tab_setlivewallpape:

				Intent intent = new Intent(
						WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(
						WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(Soundscreen.this,
								GifWallpaper.class));
				startActivity(intent);

				break;

			case R.id.tab_rateapp:

				mIntent = new Intent(Soundscreen.this, Rateappscreen.class);
				startActivity(mIntent);
				finish();

				break;

			case R.id.tab_switchoff:

				mIntent = new Intent(Soundscreen.this, Switchoffscreen.class);
				startActivity(mIntent);
				finish();

				break;

			}
		}
	};
	

	/**
	 * Marks the sound tab as selected so the tab bar shows this screen as current.
	 */
	private void initUitabView() {
		tab_morewolves = (ImageView) findViewById(R.id.tab_morewolves);
		tab_sound = (ImageView) findViewById(R.id.tab_sound);
		tab_setlivewallpape = (ImageView) findViewById(R.id.tab_setlivewallpape);
		tab_rateapp = (ImageView) findViewById(R.id.tab_rateapp);
		tab_switchoff = (ImageView) findViewById(R.id.tab_switchoff);

		tab_sound.setSelected(true);

		tab_sound.setOnClickListener(listenerTab);
		tab_setlivewallpape.setOnClickListener(listenerTab);
		tab_rateapp.setOnClickListener(listenerTab);
		tab_switchoff.setOnClickListener(listenerTab);
		tab_morewolves.setOnClickListener(listenerTab);

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Passing 0 for both animations turns off the enter and exit transition.
		overridePendingTransition(0, 0);
		// Registered here and removed in onPause, so list refreshes happen only while this screen
		// is in the foreground.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter("my-event"));

	}
	
	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
		super.onPause();
		
	}

	/**
	 * Only redraws the list from the current SoundList flags; the null check covers the case where
	 * the storage checks stopped initUI from running.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mSoundListAdapter != null)
				mSoundListAdapter.notifyDataSetChanged();
		}

	};
	
/**
 * Back is always consumed: premium users leave at once, while others get the ad SDK set up with
 * the key from resources and an interstitial, and the screen closes only when its callback
 * confirms. Other keys get default handling.
 */
@Override
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			boolean check = PersistentUser.isPremium(mContext);
			if (check) {
			finish();
			}else{

			String DEV_HASH = getResources().getString(R.string.mobilecore_add);
			UserProperties user = new UserProperties()
					.setGender(UserProperties.Gender.FEMALE)
					.setAgeRange(UserProperties.AgeRange._18_24);
			MobileCore.init(mContext, DEV_HASH, user, MobileCore.LOG_TYPE.DEBUG,
					MobileCore.AD_UNITS.INTERSTITIAL);
			MobileCore.showInterstitial(this, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START,
					new CallbackResponse() {

						public void onConfirmation(CallbackResponse.TYPE arg0) {
							finish();							
						}
					});
			}

		} else {

			return super.onKeyDown(keyCode, event);

		}
		return true;

	}
		
		// ============this is code set gif for live wallpape==========
		private File getAlbumDirForGif() {
			// Mirrors getAlbumDir for the "<app name>/Gif" directory; onCreate uses it to find the
			// stored GIF, and a null result just means no GIF is loaded.
			File storageDir = null;

			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {

				storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(
						getAlbumNameForGif());

				if (storageDir != null) {
					if (!storageDir.mkdirs()) {
						if (!storageDir.exists()) {
							Log.e("directory", "failed to create directory");
							return null;
						}
					}
				}

			} else {
				Log.e(getString(R.string.app_name),
						"External storage is not mounted READ/WRITE.");
			}

			return storageDir;
		}

		/**
		 * The Gif album sits next to the Sound album under the same app-name folder.
		 */
		private String getAlbumNameForGif() {
			return getString(R.string.app_name) + "/" + "Gif";
		}

	}
