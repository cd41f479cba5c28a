package com.daldaro.activity.action;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's small key/value settings, kept in SharedPreferences. */
public class DataStorage
{
	private static DataStorage instance = null;
	private final Context mContext;
	private final SharedPreferences mPrefs;

	private DataStorage(Context context)
	{
		mContext = context;
		mPrefs = context.getSharedPreferences("iLightsIn", Context.MODE_PRIVATE);
	}

	/** Bound to the application context; re-bound when the application changes. */
	public static synchronized DataStorage getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		if (instance == null || instance.mContext != app)
			instance = new DataStorage(app);
		return instance;
	}

	public int getInt(String key)
	{
		return mPrefs.getInt(key, 0);
	}

	public void putInt(String key, int value)
	{
		mPrefs.edit().putInt(key, value).apply();
	}

	public boolean getBoolean(String key)
	{
		return mPrefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value)
	{
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public String getString(String key)
	{
		return mPrefs.getString(key, "");
	}

	/** The third argument is always false in the callers and has no effect. */
	public void putString(String key, String value, boolean flag)
	{
		mPrefs.edit().putString(key, value).apply();
	}
}
