/*
 * Home screen that wires three buttons to other screens and sends a back press to ExitActivity
 * instead of closing straight away.
 */
package renroza.lovelocket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen: opens the frames, the saved creations and the privacy policy. Back press leaves for
 * the exit screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        open(R.id.btnFrames, framelist.class);
        open(R.id.btnMyCreation, MyCreation.class);
        open(R.id.btnPrivacyPolicy, WebviewActivity.class);
    }

    /**
     * Each click starts a new instance of the given screen on top of this one, which stays in the
     * back stack.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    /**
     * The exit screen's "no" starts a new home screen, so this one closes.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        // Closing here keeps this home screen from lying under the exit screen.
        finish();
    }
}
