/*
 * Plays looping engine and skid sounds through one SoundPool with at most four streams. The volume
 * is set once, at construction, from the current music stream level. Each sound keeps a stream id
 * that is -1 while stopped, so a start call does nothing while that sound already plays and a stop
 * call does nothing when it is silent.
 */
package com.talbetia.brakes.racing;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.talbetia.brakes.R;

/**
 * Gestisce i suoni in modo che le diverse parti del codice non si
 * debbano incasinare troppo.
 */
public class SuoniVeri implements Suoni {

	public static final int SOUND_EXPLOSION = 1;

	/**
	 * The engine and skid fields hold the sample ids returned by load, and the Stream fields hold
	 * the ids of the streams now playing.
	 */
	public int engineStream = -1;
	public int engine;
	public int skidStream = -1;
	public int skid;

	float volume;

	private SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC,
			100);

	public SuoniVeri(Context ctx) {
		engine = soundPool.load(ctx, R.raw.engine, 1);
		skid = soundPool.load(ctx, R.raw.skid, 1);
		AudioManager mgr = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// A ratio from 0 to 1, used for both channels; for example, level 5 of a 15-step maximum
		// gives about 0.33.
		volume = streamVolumeCurrent / streamVolumeMax;
	}

	@Override
	public void startEngine() { // temo che continuino a starne tanti in contemporanea
		if (engineStream == -1) {
			// Loop -1 repeats the sample until stopEngine, and rate 1 is normal speed.
			engineStream = soundPool.play(engine, volume, volume, 1, -1, 1);
		}
	}

	@Override
	public void setEngineRate(float rate) {
		// Rates outside 0.5 to 2, the range SoundPool accepts, are ignored rather than clamped.
		if (engineStream != -1 && rate >= 0.5f && rate <= 2f)
			soundPool.setRate(engineStream, rate);// entro nel limite di un'ottava
	}

	@Override
	public void stopEngine() {
		if (engineStream != -1) {
			soundPool.stop(engineStream);
			// Resetting to -1 lets the next startEngine play again.
			engineStream = -1;
		}
	}

	@Override
	public void startSkid() {
		if (skidStream == -1) {
			skidStream = soundPool.play(skid, volume, volume, 1, -1, 1);
		}
	}

	@Override
	public void stopSkid() {
		if (skidStream != -1) {
			soundPool.stop(skidStream);
			skidStream = -1;
		}
	}

	@Override
	public void close() {
		soundPool.release();
	}
}
