// Stand-in for the User Messaging Platform (user-messaging-platform), used because that library is not served by
// any registry here. No consent form is ever required: updates succeed and canRequestAds() is true.
package com.google.android.ump;

/** Only passed to the listeners; nothing here fails, so it is always null. */
public class FormError {
}
