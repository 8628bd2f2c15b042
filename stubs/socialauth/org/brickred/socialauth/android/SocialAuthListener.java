// Stand-in for the sign-in/sharing service library: the result listener of a request.
package org.brickred.socialauth.android;

public interface SocialAuthListener<T> {

    void onExecute(String provider, T t);

    void onError(SocialAuthError e);
}
