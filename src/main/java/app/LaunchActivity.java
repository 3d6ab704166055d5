/*
 * Pass-through screen. It injects a deep-link manager, hands it the intent that launched this
 * activity, and starts the main screen with the deep-link data attached. Then it finishes itself
 * so it does not stay on the back stack.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.global.DeepLinkManager;
import app.injection.ApplicationModule;

import javax.inject.Inject;

public class LaunchActivity extends Activity {

    @Inject
    protected DeepLinkManager deeplinkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before deeplinkManager is used below; otherwise that field is still null.
        ApplicationModule.getComponent().inject(this);

        final Intent intent = getIntent();
        deeplinkManager.processDeepLink(intent);
        startMainActivity();
        finish();
    }

    private void startMainActivity() {
        // A main screen that already runs takes the intent (onNewIntent) instead of a second one.
        final Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        deeplinkManager.attachDeepLink(intent);
        startActivity(intent);
    }
}
