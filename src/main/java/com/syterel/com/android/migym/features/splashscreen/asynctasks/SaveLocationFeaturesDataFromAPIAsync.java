/*
 * Checks an API response for a failure marker and, when none is present, stores it as feature data
 * for a gym result ID and reloads the gym configuration from preferences. Any exception in that
 * work is reported to Firebase rather than thrown. A completion broadcast follows if the weakly
 * held context still exists.
 */
package com.syterel.com.android.migym.features.splashscreen.asynctasks;

import android.content.Context;
import android.content.Intent;

import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.asyncutil.MiGymAsyncTask;
import com.syterel.com.android.migym.util.firebase.FirebaseController;
import com.syterel.com.android.migym.util.json.JsonController;
import com.syterel.com.android.migym.util.miscellaneous.StartUpManager;

import java.lang.ref.WeakReference;

public class SaveLocationFeaturesDataFromAPIAsync extends MiGymAsyncTask<String, Integer, String> {
	private final WeakReference<Context> mContext;
	private final String apiResult;
	private final String gymResultID;
	
	public SaveLocationFeaturesDataFromAPIAsync(Context appContext, String apiResult, String gymResultID){
		mContext = new WeakReference<>(appContext);
		this.apiResult = apiResult;
		this.gymResultID = gymResultID;
	}
	
	@Override
	protected String doInBackground(String params) {
		// A malformed response or a failed save ends in a recorded exception and the normal "0"
		// result, not a thrown error.
		try{
			/*Check and parse the JsonObject for failure*/
            boolean isJsonParsingSuccess = !JsonController.doesJsonKeyExist(JsonController.getNewJsonObject(apiResult), "API_RESPONSE_FAILED");

			/*If json parsing is success then, save the new data*/
            if (isJsonParsingSuccess) {
                // Reached only when the parsed response has no API_RESPONSE_FAILED key; a failure
                // response leaves stored data as it was.
                MiGymRepository.getInstance(mContext.get()).saveChainFeatureData(apiResult, gymResultID);

                // Reload the gym config from preferences.
                Context activityReference = mContext.get();
                if(activityReference != null) new StartUpManager(activityReference).readGymConfigFromPreference(true);
            }
		}catch(Exception exception){
			FirebaseController.recordException(exception);
		}
		return "0";
	}
	
	@Override
	protected void onBackgroundError(Exception exceptionError) {

	}
	
	@Override
	protected void onPostExecute(String result) {
        Context activityReference = mContext.get();
        // Sent whether the data was saved, skipped or failed, so receivers learn only that the
        // task ended.
        if(activityReference != null) activityReference.sendBroadcast(new Intent("read_location_features_async_completed"));
		
	}

}
