//Stand-in for Play Games' GamesStatusCodes.
package com.google.android.gms.games;

public class GamesStatusCodes {
	public static final int STATUS_OK = 0;
}
