/*
 * AppCompat activity whose onCreate only calls the superclass and then fetches the window without
 * using it.
 */
package renroza.lovelocket;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
    }
}
