// Stand-in for the sign-in/sharing service library, which is not available: every request answers with an error.
package org.brickred.socialauth.android;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

/**
 * Every click on an enabled button, and every status or image request, reports an error;
 * addProvider ignores its arguments, unlike the library.
 */
public class SocialAuthAdapter {

    public enum Provider {
        FACEBOOK, TWITTER, EMAIL
    }

    private DialogListener dialogListener;

    public SocialAuthAdapter(DialogListener listener) {
        dialogListener = listener;
    }

    public void addProvider(Provider provider, int logo) {
    }

    public void enable(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogListener.onError(notAvailable());
            }
        });
    }

    public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareAll) {
        listener.onError(notAvailable());
    }

    public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality,
            SocialAuthListener<Integer> listener) {
        listener.onError(notAvailable());
    }

    private static SocialAuthError notAvailable() {
        return new SocialAuthError("Sign-in and sharing service not available");
    }
}
