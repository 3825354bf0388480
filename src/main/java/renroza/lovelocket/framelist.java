/*
 * Shows a horizontal strip of frame thumbnails and, on a tap, opens ImageEditingActivity with the
 * chosen frame's id while showing an interstitial ad if one is ready. The interstitial is built
 * once in onCreate, loaded straight away, and reloaded each time it is closed so the next tap can
 * show a fresh one. The frame list is fixed in code and is the single data source for both the
 * adapter and the tap handler.
 */
package renroza.lovelocket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import renroza.lovelocket.Adapter.Frameadapter;
import renroza.lovelocket.model.FrameModel;
import renroza.lovelocket.utility.HorizontalListView;

public class framelist extends AppCompatActivity {


    private Frameadapter frameAdapter;
    private HorizontalListView grid_Frame;
    private static final String TAG = "FrameList";
    private InterstitialAd mInterstitialAdMob;

    ArrayList<FrameModel> frameList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_list);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before loadAdmobAd, which calls loadAd on this field and would hit null
        // otherwise.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        // Filled before the adapter is created, because the adapter and the click handler both
        // read frameList.
        setArraylistForFrame();
        grid_Frame = (HorizontalListView) findViewById(R.id.grid_Frame);
        frameAdapter = new Frameadapter(framelist.this, frameList);
        grid_Frame.setAdapter(frameAdapter);
        grid_Frame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(framelist.this, ImageEditingActivity.class);
                // Row position i indexes frameList directly, so the extra is the getFrmId of the
                // tapped entry; for example, position 0 is the thumb_16/f16 entry and position 5
                // is thumb_1/f1.
                intent.putExtra("FrmID", frameList.get(i).getFrmId());
                startActivity(intent);
                // Runs after startActivity; if no ad has finished loading, the tap simply opens
                // the editor.
                showAdmobInterstitial();
            }
        });

    }

    /**
     * Builds the 19 frame entries in display order, starting with 16 to 20 and then 1 to 15; each
     * pairs a thumbnail drawable with its full frame drawable.
     */
    private void setArraylistForFrame() {

        frameList = new ArrayList<FrameModel>();

        frameList.add(new FrameModel(R.drawable.thumb_16, R.drawable.f16));
        frameList.add(new FrameModel(R.drawable.thumb_17, R.drawable.f17));
        frameList.add(new FrameModel(R.drawable.thumb_18, R.drawable.f18));
        frameList.add(new FrameModel(R.drawable.thumb_19, R.drawable.f19));
        frameList.add(new FrameModel(R.drawable.thumb_20, R.drawable.f20));
        frameList.add(new FrameModel(R.drawable.thumb_1, R.drawable.f1));
        frameList.add(new FrameModel(R.drawable.thumb_2, R.drawable.f2));
        frameList.add(new FrameModel(R.drawable.thumb_3, R.drawable.f3));
        frameList.add(new FrameModel(R.drawable.thumb_4, R.drawable.f4));
        frameList.add(new FrameModel(R.drawable.thumb_5, R.drawable.f5));
        frameList.add(new FrameModel(R.drawable.thumb_6, R.drawable.f6));
        frameList.add(new FrameModel(R.drawable.thumb_7, R.drawable.f7));
        frameList.add(new FrameModel(R.drawable.thumb_9, R.drawable.f9));
        frameList.add(new FrameModel(R.drawable.thumb_10, R.drawable.f10));
        frameList.add(new FrameModel(R.drawable.thumb_11, R.drawable.f11));
        frameList.add(new FrameModel(R.drawable.thumb_12, R.drawable.f12));
        frameList.add(new FrameModel(R.drawable.thumb_13, R.drawable.f13));
        frameList.add(new FrameModel(R.drawable.thumb_14, R.drawable.f14));
        frameList.add(new FrameModel(R.drawable.thumb_15, R.drawable.f15));
    }


    /**
     * Despite its name, this only creates and configures the interstitial and sets its listener;
     * loading and showing are done elsewhere.
     */
    private InterstitialAd showAdmobFullAd() {
        InterstitialAd admobInterstitial = new InterstitialAd(framelist.this);
        admobInterstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                // Reloading on close prepares a new ad, so each later tap can show an ad and not
                // only the first.
                loadAdmobAd();

            }

            @Override
            public void onAdOpened() {
            }

        });
        return admobInterstitial;

    }

    private void loadAdmobAd() {
        AdRequest.Builder addBuilder = new AdRequest.Builder();
        AdRequest adRequest = addBuilder.build();
        // The request carries default settings; until it completes, isLoaded stays false and
        // showAdmobInterstitial does nothing.
        mInterstitialAdMob.loadAd(adRequest);

    }

    private void showAdmobInterstitial() {
        // Guards against showing before a load has finished.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();

        }
    }
}
