// Stand-in for the User Messaging Platform (user-messaging-platform), used because that library is not served by
// any registry here. No consent form is ever required: updates succeed and canRequestAds() is true.
package com.google.android.ump;

import android.app.Activity;

/**
 * Only two methods; the library's interface also has getConsentStatus and reset.
 */
public interface ConsentInformation {
    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    boolean canRequestAds();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
