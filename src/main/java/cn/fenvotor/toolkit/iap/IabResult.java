package cn.fenvotor.toolkit.iap;

//Outcome of a billing operation: a billing response code (0 OK) and a message
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message + " (response: " + response + ")";
	}
	public String getMessage() { return mMessage; }
	public boolean isSuccess() { return mResponse == 0; }
	public boolean isFailure() { return !isSuccess(); }
}
