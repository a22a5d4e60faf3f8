//Stand-in for Play services' Status.
package com.google.android.gms.common.api;

public class Status {
	final int mCode;
	public Status(int code){mCode = code;}
	public int getStatusCode(){return mCode;}
}
