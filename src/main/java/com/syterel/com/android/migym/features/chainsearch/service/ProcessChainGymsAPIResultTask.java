/*
 * Saves the chain gyms API result through the repository in the background, then sends the
 * "read_chain_gyms_async_completed" broadcast. The context is held weakly, so once it has been
 * collected the save and the broadcast are skipped without notice. Since the broadcast comes after
 * the save, listeners can read the stored gyms when it arrives.
 */
package com.syterel.com.android.migym.features.chainsearch.service;

import android.content.Context;
import android.content.Intent;

import com.syterel.com.android.migym.data.room.database.MiGymRepository;
import com.syterel.com.android.migym.util.asyncutil.MiGymAsyncTask;

import java.lang.ref.WeakReference;

/**
 * Stores the chain's gyms off the main thread, then announces completion by broadcast.
 */
public class ProcessChainGymsAPIResultTask extends MiGymAsyncTask<String, Integer, String> {
	/**
	 * Weak, so a pending task doesn't keep the context alive.
	 */
	private final WeakReference<Context> mContext;
	private final String apiResult;
	private final String chainId;

	public ProcessChainGymsAPIResultTask(Context appContext, String apiResult, String chainId){
		mContext = new WeakReference<>(appContext);
		this.apiResult = apiResult;
		this.chainId = chainId;
	}

	@Override
	protected String doInBackground(String params) {
        Context activityReference = mContext.get();
        if(activityReference != null) MiGymRepository.getInstance(activityReference).saveAllChainGymsData(apiResult, chainId);
		// A fixed result that onPostExecute doesn't read.
		return "0";
	}

	@Override
	protected void onPostExecute(String result) {
        Context activityReference = mContext.get();
        if(activityReference != null) activityReference.sendBroadcast(new Intent("read_chain_gyms_async_completed"));
	}
}
