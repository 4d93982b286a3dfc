/*
 * Plays the audio file whose path arrives in the "audiourl" intent extra through a VideoView, with
 * a play/pause button, a seek bar and two time labels, and lets the user register that file in the
 * media store as a ringtone. onCreate wires every listener; the prepared listener sets the seek
 * bar range to the duration, and pressing play posts a Handler runnable that moves the bar every
 * 500 ms until playback stops. The click, completion, error and progress classes share isPlaying,
 * duration and progressUpdater. A context menu on the set-as button either makes the file the
 * default ringtone or passes its new content URI to a contact picker.
 */
package com.briterix.ringtonemaker.songcutter.ringtoneeditor.newringtone;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.briterix.ringtonemaker.songcutter.ringtoneeditor.R;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.commonclasses.AppConfig;
import com.briterix.ringtonemaker.songcutter.ringtoneeditor.database.CursorUtils;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.text.ParseException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Player2 extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Length in milliseconds, 0 until onPrepared runs; it is the seek bar maximum and the end test
	 * in ProgressUpdateTask.
	 */
	int duration = 0;
	TextView endTimeText;
	Handler handler = new Handler();
	/**
	 * Toggle state kept by the click listener and cleared on completion; it is not read back from
	 * the player.
	 */
	boolean isPlaying = false;
	VideoView videoView;
	
	SeekBar seekBar;
	TextView startTimeText;
	ImageButton playButton;
	TextView fileNameText;
	Button setAsButton;
	Uri audioUri;
	/**
	 * Kept as single instances so handler.removeCallbacks matches the same Runnable object that
	 * was posted.
	 */
	View.OnClickListener playPauseClickListener = new PlayPauseClickListener();
	Runnable progressUpdater = new ProgressUpdateTask();
	String audioPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ringtone_player);

		playButton = (ImageButton) findViewById(R.id.btnPlayVideo);

		audioPath = getIntent().getStringExtra("audiourl");

		// Show file name
		fileNameText = (TextView) findViewById(R.id.txt_file);
		try {
			File file = new File(audioPath);
			// Splits on a literal dot and keeps the first piece, so "my.song.mp3" shows "my". A
			// null path makes new File throw, and the catch leaves the label unset.
			String fileName = file.getName().split("\\.")[0];
			fileNameText.setText(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		seekBar = (SeekBar) findViewById(R.id.sbVideo);
		seekBar.setOnSeekBarChangeListener(this);

		startTimeText = (TextView) findViewById(R.id.tvStartVideo);
		endTimeText = (TextView) findViewById(R.id.tvEndVideo);

		videoView = (VideoView) findViewById(R.id.vvScreen);
		// Preparation starts here, but the duration is known only once MediaPreparedListener runs.
		videoView.setVideoPath(audioPath);

		playButton.setOnClickListener(playPauseClickListener);
		videoView.setOnErrorListener(new MediaErrorListener());
		videoView.setOnPreparedListener(new MediaPreparedListener());
		videoView.setOnCompletionListener(new MediaCompletionListener());
		
		setAsButton = (Button) findViewById(R.id.btnsetas);
		setAsButton.setOnClickListener(new OpenMenuClickListener());
		 
		// Registering lets a long press open the menu; OpenMenuClickListener opens the same menu
		// on a plain tap.
		registerForContextMenu(setAsButton);
		
		queryAudioUri(audioPath);
		StartAppAd.showAd(Player2.this);

	}
	@Override
	protected void onResume() {
		super.onResume();
			// The flag is cleared before the ad is shown, so later resumes skip the ad until the
			// flag is set true again.
			if (AppConfig.adsEnabled) {
				AppConfig.adsEnabled = false;
				StartAppAd.showAd(this);
			} 
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
  		super.onCreateContextMenu(menu, v, menuInfo);
		LayoutInflater layoutInflater = getLayoutInflater() ;
		View view = layoutInflater.inflate(R.layout.popup_title, null);
		TextView titleText = (TextView)view.findViewById(R.id.txt_display_title);
		titleText.setText("Set As Ringtone");
		
		menu.setHeaderView(view) ;
     
        // Item ids 0 and 1 select the matching cases in onContextItemSelected.
        menu.add(0, 0,  0, "Set as Default Ringtone");
        menu.add(0, 1,  0, "Assign to Contact");
	}
	
		 final class OpenMenuClickListener implements View.OnClickListener {
		      @Override
		      public final void onClick(View v) {
		         Player2.this.openContextMenu(v);
		      }
		   }

		   @Override
		   public boolean onContextItemSelected(MenuItem item) {
		      switch(item.getItemId()) {
		      
		      case 0: {
				
				StartAppAd.showAd(Player2.this);
		         String filePath = audioPath;
		         // A name with no dot after the last slash is its own title.
		         String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
		         String mlTitle = filename.lastIndexOf(".") < 0 ? filename : filename.substring(0, filename.lastIndexOf("."));
		         ContentValues mlValues = new ContentValues();
		         // The DATA path is also the key for the delete below, which keeps the insert from
		         // leaving a second row for the same file.
		         mlValues.put(MediaStore.Audio.Media.DATA, filePath);
		         mlValues.put(MediaStore.MediaColumns.TITLE, mlTitle);
		         mlValues.put(MediaStore.MediaColumns.SIZE, new File(filePath).length());
		         mlValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		         mlValues.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
		         mlValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		         mlValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		         mlValues.put(MediaStore.Audio.Media.IS_ALARM, false);
		         mlValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
		         try {
			         // Picks the external or internal audio table depending on whether the path is
			         // under external storage.
			         Uri mUri = MediaStore.Audio.Media.getContentUriForPath(filePath);
			                         
			         String selectString = MediaStore.Audio.Media.DATA + "=?";
			                             
			         //remove old entry
			         getContentResolver().delete(mUri, selectString, new String[]{filePath});
			         Uri newUri = 
			                 getApplicationContext().getContentResolver().insert(mUri, mlValues);
			         Log.e("", "=====Enter ===="+newUri);
			         // A failed insert gives null; it goes to the catch below, not to the settings.
			         if (newUri == null) throw new IllegalStateException("Insert failed");
			         // Any exception from the delete, the insert or this call ends in the catch,
			         // which shows the failure toast.
			         RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
			                 RingtoneManager.TYPE_RINGTONE, newUri);
			         Toast.makeText(getApplicationContext(), "Changed default ringtone", Toast.LENGTH_SHORT).show();
			         StartAppAd.showAd(Player2.this);
		         } catch (Exception e) {
		        	 Log.e("", "Error"+e.getMessage());
		        	 Toast.makeText(getApplicationContext(), "Couldn't set default ringtone", Toast.LENGTH_SHORT).show();
		         }
		         
		         break;
		       }
		       
		      case 1: {
		    	  Random r = new Random();
		  		// nextInt(2) returns 0 or 1, so the ad appears on about half of the selections.
		  		int adsState = r.nextInt(2);
		  		if(adsState == 0)
			         StartAppAd.showAd(Player2.this);
		         String filePath = audioPath;
		         String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
		         String mlTitle = filename.lastIndexOf(".") < 0 ? filename : filename.substring(0, filename.lastIndexOf("."));
		         ContentValues mlValues = new ContentValues();
		         mlValues.put(MediaStore.Audio.Media.DATA, filePath);
		         mlValues.put(MediaStore.MediaColumns.TITLE, mlTitle);
		         mlValues.put(MediaStore.MediaColumns.SIZE, new File(filePath).length());
		         mlValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		         mlValues.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
		         mlValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		         mlValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		         mlValues.put(MediaStore.Audio.Media.IS_ALARM, false);
		         mlValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
		         try {
			         Uri mUri = MediaStore.Audio.Media.getContentUriForPath(filePath);
			                         
			         String selectString = MediaStore.Audio.Media.DATA + "=?";
			                             
			         //remove old entry
			         getContentResolver().delete(mUri, selectString, new String[]{filePath});
			         Uri newUri = 
			                 getApplicationContext().getContentResolver().insert(mUri, mlValues);
			         Log.e("", "=====Enter ===="+newUri);
			         try {
							// The contact screen gets the inserted row's URI as a string under
							// "mp3Uri".
							Intent intent = new Intent(getApplicationContext(), CreateContactList.class);
							// A null newUri throws here; the inner catch tells the user and no contact
							// screen opens.
							intent.putExtra("mp3Uri", newUri.toString());
							startActivity(intent);

						} catch (Exception e) {
							Log.e("RintonrMaker", "Couldn't open Choose Contact window");
							Toast.makeText(getApplicationContext(), "Couldn't open Choose Contact window", Toast.LENGTH_SHORT).show();
						}
		         } catch (Exception e) {
		        	 Log.e("", "Error"+e.getMessage());
		         }
		         
		         break;
		      }
		      default: {
		         return super.onContextItemSelected(item);
		      }
		      }
			// Returning true marks the item as handled for both cases.
			return true;
		}
	   
	/**
	 * Hides the view, rewinds the player and the bar, stops the updater and clears isPlaying, so
	 * the next tap plays from 0.
	 */
	final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public final void onCompletion(MediaPlayer mp) {
			videoView.setVisibility(View.GONE);

			playButton.setBackgroundResource(R.drawable.play_button);
			videoView.seekTo(0);
			seekBar.setProgress(0);
			startTimeText.setText("00:00");
			handler.removeCallbacks(progressUpdater);
			isPlaying = false;
		}
	}

	final class MediaErrorListener implements MediaPlayer.OnErrorListener {
		@Override
		public final boolean onError(MediaPlayer mp, int what, int extra) {
			// Returning true marks the error as handled, so the player shows no error dialog; the
			// user is told here and the controls are reset as at the end of playback.
			Toast.makeText(getApplicationContext(), "Can't play this file", Toast.LENGTH_SHORT).show();
			// Reuses the completion reset so an error leaves the controls in the same state as a
			// finished track.
			new MediaCompletionListener().onCompletion(mp);
			return true;
		}
	}

	final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
		@Override
		public final void onPrepared(MediaPlayer mp) {
			duration = videoView.getDuration();
			seekBar.setMax(duration);
			startTimeText.setText("00:00");
			try {
				endTimeText.setText(formatTime((long) duration));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gives whole minutes, then the leftover seconds, each padded to two digits: 125000 ms is 2
	 * minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not capped, so 3900000 ms gives
	 * "65:00". The body throws nothing; callers catch ParseException only because it is declared.
	 */
	public static String formatTime(long millis) throws ParseException {
		String output = String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));
		return output;
	}

	final class PlayPauseClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			if (isPlaying) {
				videoView.pause();
				handler.removeCallbacks(progressUpdater);
				playButton.setBackgroundResource(R.drawable.play_button);
			} else {
				// Playback resumes from the bar position, so a drag made while paused sets the
				// start point; after completion that is 0.
				videoView.seekTo(seekBar.getProgress());
				videoView.start();
				// The first progress update runs 500 ms after start; each later one is rescheduled
				// by the task itself.
				handler.postDelayed(progressUpdater, 500L);
				videoView.setVisibility(View.VISIBLE);
				playButton.setBackgroundResource(R.drawable.pause_icon);
			}
			// Flipped after either branch, so each tap alternates between pause and play.
			isPlaying = !isPlaying;
		}
	}

	final class ProgressUpdateTask implements Runnable {
		@Override
		public final void run() {
			// Reposts itself every 500 ms only while the player reports it is playing.
			if (videoView.isPlaying()) {
				int i = videoView.getCurrentPosition();
				seekBar.setProgress(i);
				try {
					startTimeText.setText(formatTime((long) i));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Only an exact match between position and duration takes this reset path; it
				// stops rescheduling but leaves isPlaying unchanged.
				if (i == duration) {
					seekBar.setProgress(0);
					playButton.setBackgroundResource(R.drawable.play_button);
					startTimeText.setText("00:00");
					handler.removeCallbacks(progressUpdater);
				} else {
					handler.postDelayed(progressUpdater, 500L);
				}
			} else {
				// Once the player is no longer playing, the bar and label jump to the full
				// duration and updates stop.
				seekBar.setProgress(duration);
				try {
					startTimeText.setText(formatTime((long) duration));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				handler.removeCallbacks(progressUpdater);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// onProgressChanged does nothing, so the player seeks only when the finger is lifted, not
		// during the drag.
		int i = seekBar.getProgress();
		videoView.seekTo(i);
		try {
			startTimeText.setText(formatTime((long) i));
		} catch (ParseException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Finds media store rows whose DATA contains the path (LIKE with % on both sides), newest _ID
	 * first. The loop overwrites audioUri on every row, so it ends on the last row, the lowest
	 * _ID: with ids 12 and 7 it keeps .../7. With no match, audioUri keeps its earlier value.
	 * managedQuery ties the cursor to the activity lifecycle.
	 */
	private void queryAudioUri(String mp3Path) {
        Cursor musicResolver = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "  like ?", new String[]{"%" + mp3Path + "%"}, " " + MediaStore.Audio.Media._ID + " DESC");
        int size = musicResolver.getCount();
        Log.e("", "count" + size);
        if (size > 0) {
            musicResolver.moveToFirst();
            for (int i = 0; i < size; i++) {
                String id = CursorUtils.getId(musicResolver);
                // Builds a content URI by appending the row id to the external audio table URI.
                Uri songUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                Log.e("", "=== uri ===" + songUri);
                audioUri = songUri;
                musicResolver.moveToNext();
            }
        }
    }
}
