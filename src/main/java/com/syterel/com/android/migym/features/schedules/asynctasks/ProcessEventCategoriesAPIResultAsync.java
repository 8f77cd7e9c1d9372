package com.syterel.com.android.migym.features.schedules.asynctasks;

import android.content.Context;
import android.content.Intent;

import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.asyncutil.MiGymAsyncTask;
import com.syterel.com.android.migym.data.preference.Preferences;
import com.syterel.com.android.migym.data.room.entity.Event;
import com.syterel.com.android.migym.util.firebase.FirebaseController;
import com.syterel.com.android.migym.util.json.JsonController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Reads the event categories API result (each category with its subcategories) off the main thread and moves stored events whose subcategory is not listed to the "Others" subcategory, then announces completion by broadcast.
 */
public class ProcessEventCategoriesAPIResultAsync extends MiGymAsyncTask<String, Integer, String> {
	private final WeakReference<Context> mContext;
	private final String apiResult;

	public ProcessEventCategoriesAPIResultAsync(Context appContext, String apiResult){
		mContext = new WeakReference<>(appContext);
		this.apiResult = apiResult;
	}

	@Override
	protected String doInBackground(String params) {
        Context activityReference = mContext.get();
        if(activityReference == null) return "0";
        MiGymRepository repository = MiGymRepository.getInstance(activityReference);
        try {
            JSONObject categories = JsonController.getNewJsonObject(apiResult);
            for (Event event : repository.getAllEvents(Preferences.getCurrentChainIDFromPreference(activityReference))) {
                JSONArray subcategories = categories.optJSONArray(event.categoryName == null ? "" : event.categoryName);
                boolean isListed = false;
                for (int index = 0; subcategories != null && index < subcategories.length(); index++) {
                    isListed |= subcategories.getString(index).equals(event.subcategoryName);
                }
                if (event.subcategoryName != null && !event.subcategoryName.isEmpty() && !isListed) {
                    repository.setEventSubcategoryToOther(event);
                }
            }
        } catch (JSONException exception) {
            FirebaseController.recordException(exception);
        }
		return "0";
	}

	@Override
	protected void onPostExecute(String result) {
        Context activityReference = mContext.get();
        if(activityReference != null) activityReference.sendBroadcast(new Intent("read_event_categories_async_completed"));
	}
}
