// Stand-in for the sign-in/sharing service library: the error its listeners receive.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {

    public SocialAuthError(String message) {
        super(message);
    }
}
