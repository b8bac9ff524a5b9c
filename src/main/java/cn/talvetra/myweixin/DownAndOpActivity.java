/*
 * Scare screen. It raises the music stream to full volume, plays the sound at the stored
 * musicIndex and vibrates for 2 seconds. It then shows either a fixed image or frames that change
 * every 100ms, depending on a random number from 0 to 99. Leaving, by back or by destroy,
 * broadcasts "ExitApp", finishes and ends the process.
 */
package cn.talvetra.myweixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import cn.talvetra.myweixin.tool.LightningView;
import cn.talvetra.myweixin.tool.TipHelper;
import cn.talvetra.myweixin.tool.StatusBarUtil;

import com.tds.andliumang.R;

import java.util.Random;

public class DownAndOpActivity extends Activity {
	private Runnable mTasks;
	private Handler UpdateHandler ;
	private SharedPreferences sp;
	private ImageView xiaren;
	// 图片
	private int[] image = new int[] { R.drawable.exorcista, R.drawable.horror,
			R.drawable.image01, R.drawable.image02, R.drawable.image03,
			R.drawable.image04, R.drawable.image05, R.drawable.image06,
			R.drawable.image07, R.drawable.image08, R.drawable.image09,
			R.drawable.image10, R.drawable.image11, R.drawable.image12,
			R.drawable.image13, R.drawable.image14, R.drawable.image15,
			R.drawable.image16, };
	private int imageindex;
	// 音效
	private int[] soundIds = new int[] { R.raw.xiaren, R.raw.death,
			R.raw.female_scream_1, R.raw.female_scream_2,
			R.raw.female_scream_3, R.raw.hawk_1, R.raw.hawk_2,
			R.raw.people_screaming_1, R.raw.people_screaming_2,
			R.raw.person_torture, R.raw.baytake, R.raw.child_scream,
			R.raw.female_scary, R.raw.girl_scream, R.raw.girl_scream_2,
			R.raw.girl_scream_3, R.raw.man_scream, R.raw.old_woman,
			R.raw.scream_1, R.raw.scream_2, R.raw.scream_3, R.raw.screams,
			R.raw.screams_2, R.raw.screams_3, R.raw.terrified };
	private MediaPlayer goMusic;
	/**
	 * Random value from 0 to 99 that picks the display: below 30 a static image, 30 to 64 the
	 * first frame set, 65 and up the second.
	 */
	private int ronad = 0;
	private AudioManager mAudioManager;
	/**
	 * Frame counter. It is incremented before each draw, so the first frame shown is index 1.
	 */
	private int changAdsB = 0;
	// 导入果奇图片
	private int[] guoqiRid = { R.drawable.gif001, R.drawable.gif002,
			R.drawable.gif003, R.drawable.gif004, R.drawable.gif005,
			R.drawable.gif006, R.drawable.gif007, R.drawable.gif008,
			R.drawable.gif009 };
	private int[] guoqiRid2 = { R.drawable.gif011, R.drawable.gif012,
			R.drawable.gif013, R.drawable.gif014, R.drawable.gif015,
			R.drawable.gif016, R.drawable.gif017, R.drawable.gif018,
			R.drawable.gif019 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		new LightningView(this, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			StatusBarUtil.transparencyBar(this);
		}
		setContentView(R.layout.xiaren);
		UpdateHandler = new Handler ();
		sp = getSharedPreferences("init", MODE_PRIVATE);
		imageindex = sp.getInt("imageIndex", 0);
		// The stored index must be below soundIds' 25 entries, or the lookup below throws.
		int musicIndex = sp.getInt("musicIndex", 0);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume,
				0);
		goMusic = MediaPlayer.create(this, soundIds[musicIndex]);
		xiaren = (ImageView) findViewById(R.id.xiarenLin);
		goMusic.start();
		ronad = new Random().nextInt(100);

		// The static image index is ronad modulo 18; for example 25 gives index 7.
		if (ronad < 30) {
			xiaren.setBackgroundResource(image[ronad % image.length]);
		} else {
			changeGuoqiIndex();
		}
		// 震动2秒
		TipHelper.Vibrate(this, 2000);
	}

	// 导入果奇
	private void changeGuoqiIndex() {
		// The Runnable reposts itself every 100ms, cycling modulo 9 through the chosen frame set.
		mTasks = new Runnable() {
			public void run() {
				changAdsB++;
				if (ronad < 65) {
					xiaren.setBackgroundResource(guoqiRid[changAdsB
							% guoqiRid.length]);
				} else {
					xiaren.setBackgroundResource(guoqiRid2[changAdsB
							% guoqiRid2.length]);
				}
				UpdateHandler.postDelayed(mTasks, 100);
			}
		};
		UpdateHandler.postDelayed(mTasks, 0);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * close sends the broadcast and finishes; System.exit then ends the whole process.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		close();
		System.exit(0);
	}

	public void close() {
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs close first, then the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			close();

		return super.onKeyDown(keyCode, event);

	}
}
