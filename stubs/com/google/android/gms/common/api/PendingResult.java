//Stand-in for Play services' PendingResult: the result is there at once.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
	final R mResult;
	public PendingResult(R result){mResult = result;}
	public R await(){return mResult;}
	public void setResultCallback(final ResultCallback<? super R> callback){
		new Handler(Looper.getMainLooper()).post(new Runnable(){
			@Override
			public void run(){callback.onResult(mResult);}
		});
	}
}
