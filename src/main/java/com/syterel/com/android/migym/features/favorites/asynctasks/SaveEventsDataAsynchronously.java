/*
 * Saves API text and activity names through the repository in doInBackground, then sends
 * "save_events_async_completed" in onPostExecute. Both steps reach the context through a weak
 * reference and do nothing once it is gone.
 */
package com.syterel.com.android.migym.features.favorites.asynctasks;

import android.content.Context;
import android.content.Intent;

import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.asyncutil.MiGymAsyncTask;

import java.util.List;
import java.lang.ref.WeakReference;

/**
 * Replaces the stored events off the main thread, then announces completion by broadcast.
 */
public class SaveEventsDataAsynchronously extends MiGymAsyncTask<String, Integer, String> {
	/**
	 * Weak so a pending task doesn't keep the context alive.
	 */
	private final WeakReference<Context> mContext;
	private final String apiResult;
	private final List<String> activityNames;

	public SaveEventsDataAsynchronously(Context appContext, String apiResult, List<String> activityNames){
		mContext = new WeakReference<>(appContext);
		this.apiResult = apiResult;
		this.activityNames = activityNames;
	}

	@Override
	protected String doInBackground(String params) {
        Context activityReference = mContext.get();
        if(activityReference != null) MiGymRepository.getInstance(activityReference).saveAllEventsData(apiResult, activityReference, activityNames);
		// The "0" result is not read by onPostExecute.
		return "0";
	}

	@Override
	protected void onPostExecute(String result) {
        Context activityReference = mContext.get();
        if(activityReference != null) activityReference.sendBroadcast(new Intent("save_events_async_completed"));
	}
}
