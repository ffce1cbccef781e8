/*
 * Switches the ringer between normal and silent from sensor Z readings while turn_slient in the
 * setting preferences is on. Its state lives in the shared ContactUtils instance: state 0 goes to
 * normal with vibration on above -8, and state 1 goes to silent with vibration off below -8.
 */
package com.talbenia.contact.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

final class SilentModeSensorListener implements SensorEventListener
{

	private ContactUtils audioHelper;

	private final Context context;

	SilentModeSensorListener(ContactUtils audioHelper, Context context)
	{
		this.audioHelper = audioHelper;
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onSensorChanged(SensorEvent event)
	{
		float distance = event.values[SensorManager.DATA_Z];
		// The preference is read on every event, so turning the setting off or on applies from the
		// next reading without re-registering the listener.
		SharedPreferences params = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		boolean isSilentOn = params.getBoolean("turn_slient", false);
		if (isSilentOn)
		{

			switch (audioHelper.silentState)
			{
				case 0:
				{
					// Both comparisons are strict, so a reading of exactly -8 changes nothing in
					// either state.
					if (distance > -8)
					{
						audioHelper.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						audioHelper.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
						audioHelper.silentState = 1;
					}
					break;
				}
				case 1:
				{
					if (distance < -8)
					{
						audioHelper.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						audioHelper.audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
						audioHelper.silentState = 0;
					}
					break;
				}
			}
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

}
