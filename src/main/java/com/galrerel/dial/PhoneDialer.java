/*
 * Opens the system dialer prefilled with the number; ACTION_DIAL leaves placing the call to the
 * user.
 */
package com.galrerel.dial;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneDialer {
	
	public static void dial(Context context, String phoneNumber){
		Uri dialUri = Uri.parse("tel:" + phoneNumber);
		context.startActivity(new Intent(Intent.ACTION_DIAL, dialUri));
	}

}
