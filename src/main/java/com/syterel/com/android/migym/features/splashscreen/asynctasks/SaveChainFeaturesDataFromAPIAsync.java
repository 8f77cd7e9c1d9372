/*
 * Saves chain feature data from an API response string under a gym result ID, reloads the gym
 * configuration from preferences, and then sends a completion broadcast. The context is held only
 * through a weak reference, so the reload and the broadcast are each skipped once it has been
 * collected.
 */
package com.syterel.com.android.migym.features.splashscreen.asynctasks;

import android.content.Context;
import android.content.Intent;

import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.asyncutil.MiGymAsyncTask;
import com.syterel.com.android.migym.util.miscellaneous.StartUpManager;

import java.lang.ref.WeakReference;

public class SaveChainFeaturesDataFromAPIAsync extends MiGymAsyncTask<String, Integer, String> {
	private final WeakReference<Context> mContext;
	private final String apiResult;
	private final String gymResultID;
	
	public SaveChainFeaturesDataFromAPIAsync(Context appContext, String apiResult, String gymResultID){
		mContext = new WeakReference<>(appContext);
		this.apiResult = apiResult;
		this.gymResultID = gymResultID;
	}
	
	@Override
	protected String doInBackground(String params) {
        Context activityReference = mContext.get();
        MiGymRepository.getInstance(activityReference).saveChainFeatureData(apiResult, gymResultID);
        // Passes false where the location-features task passes true; if the context is gone the
        // reload is skipped, though the save above has already run.
        if(activityReference != null) new StartUpManager(activityReference).readGymConfigFromPreference(false);
		return "0";
	}
	
	@Override
	protected void onBackgroundError(Exception exceptionError) {

	}
	
	@Override
	protected void onPostExecute(String result) {
        Context activityReference = mContext.get();
        // Receivers registered for this action learn that the save step ended.
        if(activityReference != null) activityReference.sendBroadcast(new Intent("read_chainfeatures_async_completed"));
		
	}

}
