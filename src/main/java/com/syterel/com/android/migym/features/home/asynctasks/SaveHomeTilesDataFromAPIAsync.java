/*
 * Saves home tile API text through the repository in doInBackground, then sends
 * "read_home_tiles_async_completed" in onPostExecute. A weak reference reaches the context, and
 * both steps skip once it is gone.
 */
package com.syterel.com.android.migym.features.home.asynctasks;

import android.content.Context;
import android.content.Intent;

import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.asyncutil.MiGymAsyncTask;

import java.lang.ref.WeakReference;

/**
 * Stores the home tiles off the main thread, then announces completion by broadcast.
 */
public class SaveHomeTilesDataFromAPIAsync extends MiGymAsyncTask<String, Integer, String> {
	/**
	 * Weak so a pending task doesn't keep the context alive.
	 */
	private final WeakReference<Context> mContext;
	private final String apiResult;

	public SaveHomeTilesDataFromAPIAsync(Context appContext, String apiResult){
		mContext = new WeakReference<>(appContext);
		this.apiResult = apiResult;
	}

	@Override
	protected String doInBackground(String params) {
        Context activityReference = mContext.get();
        if(activityReference != null) MiGymRepository.getInstance(activityReference).saveHomeTilesData(apiResult);
		// The "0" result is unused by onPostExecute.
		return "0";
	}

	@Override
	protected void onPostExecute(String result) {
        Context activityReference = mContext.get();
        if(activityReference != null) activityReference.sendBroadcast(new Intent("read_home_tiles_async_completed"));
	}
}
