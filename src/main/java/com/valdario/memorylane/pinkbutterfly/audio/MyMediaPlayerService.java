/*
 * Started service that plays sounds from the shared AllSoundList. Each start intent carries a
 * boolean extra, checked in the order START_PLAY, STOP_PLAY, RETURN_SERVICE, and every non-null
 * intent ends in a local "my-event" broadcast. play stops the current player first, so at most one
 * MediaPlayer is held. The SoundList that is playing is kept in mPlaying, so stop can clear its
 * flag. When a sound completes, the service also stops and broadcasts.
 */
package com.valdario.memorylane.pinkbutterfly.audio;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.valdario.memorylane.pinkbutterfly.holder.AllSoundList;
import com.valdario.memorylane.pinkbutterfly.model.SoundList;

/**
 * Plays one sound of the sound list at a time from asset sound/<name>.mp3. Each SoundList's
 * playing flag is true only while it plays, and every change is broadcast as "my-event" so the
 * sound screen redraws its rows.
 */
public class MyMediaPlayerService extends Service {

	public static final String START_PLAY = "START_PLAY";
	public static final String STOP_PLAY = "STOP_PLAY";
	public static final String RETURN_SERVICE = "RETURN_SERVICE";

	private MediaPlayer mMediaPlayer;
	private SoundList mPlaying;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.getBooleanExtra(START_PLAY, false)) {
				// The "position" extra is an index into AllSoundList and defaults to 0.
				play(AllSoundList.getAllSoundList().get(intent.getIntExtra("position", 0)));
			} else if (intent.getBooleanExtra(STOP_PLAY, false)) {
				stop();
			} else if (intent.getBooleanExtra(RETURN_SERVICE, false)) {
				stop();
				for (SoundList sound : AllSoundList.getAllSoundList()) {
					sound.setFlagPlay(false);
				}
			}
			notifyList();
		}
		// Not sticky: if the system kills the service, it is not recreated and playback is not
		// resumed.
		return START_NOT_STICKY;
	}

	private void play(final SoundList sound) {
		stop();
		try {
			AssetFileDescriptor afd = getAssets().openFd("sound/" + sound.getSoundName() + ".mp3");
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor can be closed as soon as setDataSource returns, because the player
			// keeps its own reference to the data.
			afd.close();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					stop();
					notifyList();
				}
			});
			player.prepare();
			player.start();
			mMediaPlayer = player;
			// The fields are set only after start succeeds, so on any exception the previous sound
			// is already stopped and nothing new is recorded as playing.
			mPlaying = sound;
			sound.setFlagPlay(true);
		} catch (Exception e) {
			Log.w("MyMediaPlayerService", "cannot play " + sound.getSoundName(), e);
		}
	}

	/**
	 * Stops and releases the playing sound, if any, and clears its flag.
	 */
	private void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mPlaying != null) {
			mPlaying.setFlagPlay(false);
			mPlaying = null;
		}
	}

	private void notifyList() {
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("my-event"));
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}
}
