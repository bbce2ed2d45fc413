/*
 * Shows one upcoming match (team names and logos, stadium, date and kick-off time) and lets the
 * user set reminders 15, 30 or 60 minutes before kick-off or at kick-off. Each reminder is a
 * preference flag keyed by its type plus the match id. A set flag holds the match id as an int and
 * a cleared flag holds 0, and the dialog checkboxes, the labels on the screen and the cancel
 * button all read these flags. Setting a reminder stores its flag and schedules a wake-up alarm
 * that broadcasts the match id and reminder type to AlarmMatchService. Opening the dialog starts
 * vibration and a looping player on the alarm stream, and alarmActive makes sure they are stopped
 * once.
 */
package com.galrevia.duniabola.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.configs.FruitySharedPreferences;
import com.galrevia.duniabola.configs.GlobalFunctions;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.services.AlarmMatchService;
import com.galrevia.duniabola.utilities.DateTimeUtility;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Class use to show 1 item match not played on UI.
 * 
 */
public class MatchDetailNotPlayedActivity extends AppCompatActivity {
	
	private final static String	LOG_TAG	= MatchDetailNotPlayedActivity.class.getSimpleName();
	private ImageView mImgAlarm;
	private FruitySharedPreferences mPrefs;
	private MatchObj	mMatchObj;
	/**
	 * The activity itself, set first in onCreate and used as the Context for dialogs, toasts,
	 * preferences and intents.
	 */
	private MatchDetailNotPlayedActivity	mContext;
	private ImageView							mImgHomeClubTimeLine;
	private ImageView							mImgAwayClubTimeLine;
	private TextView							lblAwayName;
	private TextView							lblHomeName;
	private TextView							lblTimeOfMatch;
	private TextView							lblStadium;
	private TextView							lblOnTime;
	private TextView							lblReminderTime15;
	private TextView							lblReminderTime30;
	private TextView							lblReminderTime60;
	private TextView							lblDate;
	private TextView							lblTime;
	private ImageLoader imageLoader;
	/**
	 * Seconds from now until the last reminder computed in updateReminder. Only its log line reads
	 * it, and it keeps its earlier value (or null) when parsing fails.
	 */
	private Long remainingSeconds;
	private MediaPlayer mediaPlayer;
	/**
	 * True while the dialog's vibration and player may still be running. Each stop path checks it
	 * and then clears it, so the player is stopped and released once and mediaPlayer is left null.
	 */
	private boolean alarmActive = true;

	/**
	 * Registers a one-shot RTC_WAKEUP alarm at reminderTime, in wall-clock epoch milliseconds. The
	 * alarm broadcasts an intent for AlarmMatchService with the title, match id and reminder type
	 * as extras.
	 */
	private void scheduleAlarm(long reminderTime, String titleReminder, String matchId, String type) {
		Random randomNumberGenerator = new Random();
		Intent intent = new Intent(mContext, AlarmMatchService.class);

		Bundle args = new Bundle();
		args.putString("titleReminder", titleReminder);
		args.putString("matchId", matchId);
		args.putString("type", type);
		intent.putExtras(args);
		// A random request code keeps each pending intent distinct. Intents that differ only in
		// their extras would otherwise resolve to the same PendingIntent, and a second reminder
		// for this match would replace the first alarm.
		PendingIntent sender = PendingIntent.getBroadcast(mContext, randomNumberGenerator.nextInt(), intent, 0);

		// AlarmService
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, reminderTime, sender);
	}

	/**
	 * Callers must pass the match as the "matchObj" parcelable extra. Without it mMatchObj stays
	 * null, and fillMatchInfo and the reminder code dereference it.
	 */
	private void loadMatchFromIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("matchObj")) {
			mMatchObj = bundle.getParcelable("matchObj");
		}
	}

	/**
	 * Applies one checkbox change. chkBox is the box that changed and reminderType is its flag
	 * prefix; chkBox1 to chkBox3 are the other three boxes, read only to decide whether the cancel
	 * button stays. Checking a box whose flag is already set only shows messageReminderExist.
	 * Otherwise the reminder time is kick-off minus minute minutes, and it is stored and scheduled
	 * only if it is still in the future.
	 */
	private void updateReminder(Button cancelButton, String reminderType, String messageReminderExist, String matchTime, int minute, Vibrator vibrator, String titleReminder, CheckBox chkBox, CheckBox chkBox1, CheckBox chkBox2, CheckBox chkBox3) {
		if (chkBox.isChecked()) {
			// A flag counts as set only when it equals the match id parsed as an int. A
			// non-numeric match id makes Integer.valueOf throw NumberFormatException here.
			if (mPrefs.getIntValue(reminderType + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
				Toast.makeText(mContext, messageReminderExist, Toast.LENGTH_LONG).show();
			} else {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				try {
					Date matchDate = formatter.parse(DateTimeUtility.convertTimeStampToDate(matchTime, "yyyy-MM-dd HH:mm"));
					// Example: kick-off at 20:00 with minute 15 and now 19:40 gives a reminder at
					// 19:45 and remainingSeconds 300. At 19:50 the same call gives -300, and the
					// reminder is refused. The largest offset, 60*60*1000, still fits in an int.
					remainingSeconds = (matchDate.getTime()-(minute*60*1000) - System.currentTimeMillis()) / 1000;
					if (remainingSeconds <= 0) {
						Toast.makeText(mContext, "Elapsed time, you can not reminder", Toast.LENGTH_LONG).show();
						// Unchecking fires this box's listener again, which runs the unchecked
						// branch below. No flag was stored, so that pass only re-evaluates the
						// cancel button's visibility.
						chkBox.setChecked(false);
						// The first reminder change in a dialog, whether accepted or refused,
						// stops the sound and vibration that showReminderDialog started.
						if (alarmActive == true) {
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
							vibrator.cancel();
							alarmActive = false;
						}
					} else {
						cancelButton.setVisibility(View.VISIBLE);
						mPrefs.putIntValue(reminderType + mMatchObj.getmMatchId(), Integer.valueOf(mMatchObj.getmMatchId()));
						scheduleAlarm(matchDate.getTime()-(minute*60*1000), titleReminder, mMatchObj.getmMatchId(), reminderType);
						if (alarmActive == true) {
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
							vibrator.cancel();
							alarmActive = false;
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Log.e(LOG_TAG, "" + remainingSeconds);
			}
		} else {
			if (mPrefs.getIntValue(reminderType + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
				// Resetting the flag to 0 makes the labels and the next dialog show this reminder
				// as cleared.
				mPrefs.putIntValue(reminderType + mMatchObj.getmMatchId(), 0);
			}
			// The cancel button hides only when none of the four boxes is still checked.
			if (chkBox1.isChecked() == false && chkBox2.isChecked() == false && chkBox3.isChecked() == false) {
				cancelButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Resets every set reminder flag of the given match to 0, for the dialog's cancel button.
	 * Flags that don't equal the match id are left as they are.
	 */
	private void clearReminderFlags(MatchObj match) {


		if (mPrefs.getIntValue("check15" + match.getmMatchId()) == Integer.valueOf(match.getmMatchId())) {
			mPrefs.putIntValue("check15" + match.getmMatchId(),0);
		}
		if (mPrefs.getIntValue("check30" + match.getmMatchId()) == Integer.valueOf(match.getmMatchId())) {
			mPrefs.putIntValue("check30" + match.getmMatchId(),0);
		}
		if (mPrefs.getIntValue("check60" + match.getmMatchId()) == Integer.valueOf(match.getmMatchId())) {
			mPrefs.putIntValue("check60" + match.getmMatchId(),0);
		}
		if (mPrefs.getIntValue("checkOntime" + match.getmMatchId()) == Integer.valueOf(match.getmMatchId())) {
			mPrefs.putIntValue("checkOntime" + match.getmMatchId(),0);
		}
	}

	/**
	 * Builds the reminder dialog. matchTime is the match timestamp that the checkbox listeners
	 * pass on to updateReminder. Vibration and the looping player start as the dialog is built.
	 */
	@SuppressWarnings("deprecation")
	private void showReminderDialog(final String matchTime, String titleReminder) {
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(DateTimeUtility.convertTimeStampToDate(mMatchObj.getmTime(), "HH:mm EEE, yyyy-MM-dd"));
		dialog.setContentView(R.layout.dialog_settings_reminder);
		final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// vibrateOnReminder is in seconds, and vibrate takes milliseconds.
		vibrator.vibrate(GlobalValue.vibrateOnReminder * 1000);
		mediaPlayer = new MediaPlayer();

		if (!mediaPlayer.isPlaying()) {
			try {
				// The descriptor's offset and length select the alarm.mp3 asset inside the package
				// file.
				AssetFileDescriptor descriptor = getAssets().openFd("alarm.mp3");
				mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
						descriptor.getLength());
				descriptor.close();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
				mediaPlayer.setVolume(0, 0);
				mediaPlayer.start();
				// Marks the player and vibration as needing a stop. Any exception above is only
				// logged, and the dialog still opens.
				alarmActive = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		Button btnOK = (Button) dialog.findViewById(R.id.btn_reminder_ok);
		final Button cancelButton = (Button) dialog.findViewById(R.id.btn_reminder_cancel);
		final CheckBox chkBox15 = (CheckBox) dialog.findViewById(R.id.chk_reminder_15);
		final CheckBox chkBox30 = (CheckBox) dialog.findViewById(R.id.chk_reminder_30);
		final CheckBox chkBox60 = (CheckBox) dialog.findViewById(R.id.chk_reminder_60);
		final CheckBox chkBoxOnTime = (CheckBox) dialog.findViewById(R.id.chk_reminder_on_time);

		// Boxes are pre-checked from the stored flags before any listener is attached, so
		// restoring them neither calls updateReminder nor schedules alarms again.
		if (mPrefs.getIntValue("check15" + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
			chkBox15.setChecked(true);
			cancelButton.setVisibility(View.VISIBLE);
		}
		if (mPrefs.getIntValue("check30" + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
			chkBox30.setChecked(true);
			cancelButton.setVisibility(View.VISIBLE);
		}
		if (mPrefs.getIntValue("check60" + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
			chkBox60.setChecked(true);
			cancelButton.setVisibility(View.VISIBLE);
		}
		if (mPrefs.getIntValue("checkOntime" + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
			chkBoxOnTime.setChecked(true);
			cancelButton.setVisibility(View.VISIBLE);
		}

		chkBox15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each listener passes its own box first and the other three after it. It also
				// passes its lead time in minutes (0 for on time) and the texts for the duplicate
				// toast and the alarm.
				updateReminder(cancelButton, "check15","15 đã tồn tại",matchTime,15,vibrator,"Trận đấu sẽ bắt đầu sau 15 phút",chkBox15,chkBox30,chkBox60,chkBoxOnTime);
			}
		});

		chkBox30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateReminder(cancelButton, "check30","30 đã tồn tại",matchTime,30,vibrator,"Trận đấu sẽ bắt đầu sau 30 phút",chkBox30,chkBox15,chkBox60,chkBoxOnTime);

			}
		});

		chkBox60.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateReminder(cancelButton, "check60","60 đã tồn tại",matchTime,60,vibrator,"Trận đấu sẽ bắt đầu sau 60 phút",chkBox60,chkBox30,chkBox15,chkBoxOnTime);
			}
		});
		chkBoxOnTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateReminder(cancelButton, "checkOntime","On time is exist already",matchTime,0,vibrator,"Trận đấu đã bắt đầu",chkBoxOnTime,chkBox30,chkBox60,chkBox15);
		    }
        });
		// Stops sound and vibration on dismiss if no checkbox change already did, and shows the
		// reminders as the boxes left them however the dialog was closed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (alarmActive == true) {
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					vibrator.cancel();
					alarmActive = false;
				}
				refreshReminderLabels();
			}
		});
		// The dismiss listener refreshes the labels too, so OK leaves them matching the flags
		// either way.
		btnOK.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				refreshReminderLabels();
			}
		});
		// Cancel clears all four flags for this match before dismissing, so the refresh hides
		// every reminder label.
		cancelButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearReminderFlags(mMatchObj);
				dialog.dismiss();
				refreshReminderLabels();
			}
		});
		dialog.show();
	}

	/**
	 * Looks up the views of activity_match_not_played and wires the alarm icon to the reminder
	 * dialog, so it must run after setContentView. The selected state set on the names and stadium
	 * is what TextView needs for marquee scrolling when the layout asks for it.
	 */
	private void bindViews() {
		mImgAlarm = (ImageView) findViewById(R.id.img_alarm);
		mImgHomeClubTimeLine = (ImageView) findViewById(R.id.img_homeclub_timeline);
		mImgAwayClubTimeLine = (ImageView) findViewById(R.id.img_awayclub_timeline);
		lblAwayName = (TextView) findViewById(R.id.lbl_name_team2);
		lblAwayName.setSelected(true);
		lblHomeName = (TextView) findViewById(R.id.lbl_name_team1);
		lblHomeName.setSelected(true);
		lblTimeOfMatch = (TextView) findViewById(R.id.lbl_scores_timeline);
		lblStadium = (TextView) findViewById(R.id.lbl_stadium_timeline);
		lblStadium.setSelected(true);
		lblReminderTime15 = (TextView) findViewById(R.id.lbl_reminder_15);
		lblReminderTime30 = (TextView) findViewById(R.id.lbl_reminder_30);
		lblReminderTime60 = (TextView) findViewById(R.id.lbl_reminder_60);
		lblOnTime = (TextView) findViewById(R.id.lbl_reminder_ontime);
		lblDate = (TextView) findViewById(R.id.lbl_date_timeline);
		lblTime = (TextView) findViewById(R.id.lbl_time_timeline);

		mImgAlarm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showReminderDialog(mMatchObj.getmTime(), "");
			}
		});
	}

	/**
	 * Names and logos are filled inside a NullPointerException guard, so a failure there is logged
	 * and the rest still runs. The stadium is shown only when present, and date and time both come
	 * from the match timestamp.
	 */
	private void fillMatchInfo() {
		try {
			lblHomeName.setText(mMatchObj.getmHomeName());
			imageLoader.DisplayImage(mMatchObj.getmHomeImage(), mImgHomeClubTimeLine);
			lblAwayName.setText(mMatchObj.getmAwayName());
			imageLoader.DisplayImage(mMatchObj.getmAwayImage(), mImgAwayClubTimeLine);

		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (mMatchObj.getmStadium() != null) {
			lblStadium.setText(mMatchObj.getmStadium());
		}
		lblDate.setText(DateTimeUtility.convertTimeStampToDate(mMatchObj.getmTime(), "EEE, MM/dd"));
		lblTime.setText(DateTimeUtility.convertTimeStampToDate(mMatchObj.getmTime(), "HH:mm"));

	}

	/**
	 * Shows each reminder label exactly when its flag for this match is set. It runs on create and
	 * again whenever the dialog closes.
	 */
	private void refreshReminderLabels() {
		if (mPrefs.getIntValue("check15" + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
			lblReminderTime15.setVisibility(View.VISIBLE);
		} else {
			lblReminderTime15.setVisibility(View.GONE);
		}
		if (mPrefs.getIntValue("check30" + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
			lblReminderTime30.setVisibility(View.VISIBLE);
		} else {
			lblReminderTime30.setVisibility(View.GONE);
		}
		if (mPrefs.getIntValue("check60" + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
			lblReminderTime60.setVisibility(View.VISIBLE);
		} else {
			lblReminderTime60.setVisibility(View.GONE);
		}
		if (mPrefs.getIntValue("checkOntime" + mMatchObj.getmMatchId()) == Integer.valueOf(mMatchObj.getmMatchId())) {
			lblOnTime.setVisibility(View.VISIBLE);
		} else {
			lblOnTime.setVisibility(View.GONE);
		}
	}
	
	public MatchObj getMatchObj() {
		return mMatchObj;
	}

	/**
	 * Order matters here. The layout must exist before bindViews, the match must be loaded before
	 * fillMatchInfo and refreshReminderLabels read it, and mPrefs must exist before the labels are
	 * refreshed. The action bar may be absent, hence the null guard.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_not_played);
		mContext = this;
		loadMatchFromIntent(getIntent());
		mPrefs = new FruitySharedPreferences(mContext);
		imageLoader = new ImageLoader(mContext);
		bindViews();
		fillMatchInfo();
		refreshReminderLabels();
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.app_name);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_refresh:
				// Refresh opens the full detail screen with the same match and closes this one
				// only when GlobalFunctions.checkMatchTime returns zero or more. Otherwise the
				// item does nothing.
				long checkDate = GlobalFunctions.checkMatchTime(mMatchObj);
				if (checkDate >= 0) {
					Intent detail = new Intent(mContext, MatchDetailActivity.class);
					detail.putExtra("matchObj", mMatchObj);
					startActivity(detail);
					finish();
				}
				break;
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the filter entry of the shared main menu on this screen.
		menu.findItem(R.id.action_filter).setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}
}
