// Stand-in for the User Messaging Platform's consent status, which is not served: the refresh
// succeeds at once, and from then on ads may be requested.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public interface SuccessListener {
        void onSuccess();
    }

    public interface FailureListener {
        void onFailure(FormError error);
    }

    private boolean updated;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, SuccessListener onSuccess, FailureListener onFailure) {
        updated = true;
        // Succeeds synchronously and ignores activity and params; the real update reports
        // asynchronously.
        onSuccess.onSuccess();
    }

    public boolean canRequestAds() {
        return updated;
    }
}
