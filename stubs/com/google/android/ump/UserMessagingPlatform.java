// Stand-in for the User Messaging Platform, which is not served: no consent form is ever required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    public interface FormDismissedListener {
        void onDismissed(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        // Gives a new instance each call; the real SDK keeps consent state across calls.
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, FormDismissedListener listener) {
        listener.onDismissed(null);
    }
}
