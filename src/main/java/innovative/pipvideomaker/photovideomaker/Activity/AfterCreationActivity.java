/*
 * Shows a finished video, named by the "path" intent extra, in a VideoView with a MediaController,
 * and lets the user share it, delete it or go home. onCreate binds the views and calls
 * setupHeader. setupHeader reads the path and calls playVideo, which registers the playback
 * listeners through setupVideoListeners. setupShareListeners then wires the four share buttons.
 * The videoPath field is read by every share and delete handler, so setupHeader must run before
 * any of them. A native ad is requested in onCreate, and its card is made visible only when an ad
 * arrives.
 */
package innovative.pipvideomaker.photovideomaker.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.audiocut.util.AudioUtils;

import innovative.pipvideomaker.photovideomaker.R;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AfterCreationActivity extends AppCompatActivity {
    public Context context;
    public LinearLayout progressLayout, layoutVideo;
    public RelativeLayout relativeVideo;
    public VideoView videoView;
    public ProgressBar videoProgress;
    public TextView statusText;
    public String videoPath;
    public ImageView backButton, deleteButton, shareButton, homeButton;
    public TextView headerText;
    // share
    public ImageView whatsappButton, facebookButton, instaButton, shareMoreButton;
    public View viewOne, viewTwo, viewThree;
    public TemplateView adTemplate;
    public CardView adCard;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy wrapper so the library's font handling
        // reaches the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void back(View v) {
        onBackPressed();
    }

    @SuppressLint("WrongConstant")
    public final void setupHeader() {
        headerText.setText(R.string.preview);
        backButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        viewThree.setVisibility(View.VISIBLE);
        viewTwo.setVisibility(View.VISIBLE);
        viewOne.setVisibility(View.VISIBLE);

        // Every later handler reads this field. If the extra is absent, videoPath is null.
        videoPath = getIntent().getStringExtra("path");

        playVideo();
    }

    /**
     * Deletes the video file and, on success, opens HomeNewActivity. This activity does not call
     * finish, so it stays on the back stack under the home screen.
     */
    public void delete(View v) {
        File deleteFile = new File(videoPath);
        if (!deleteFile.exists()) {
            AudioUtils.showToast(context, "Sorry,Video not Exist");
        } else {
            if (deleteFile.delete()) {
                AudioUtils.showToast(context, "Video Deleted");
                startActivity(new Intent(getApplicationContext(), HomeNewActivity.class));
            } else {
                AudioUtils.showToast(context, "Error while deleting audio");
            }
        }
    }

    public final void setupVideoListeners() {

        // Playback starts as soon as the media is prepared. The size-change listener calls start
        // again whenever the player reports new video dimensions.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mp.start();
                    }
                });
            }
        });

        // The completion callback is empty, so the video neither loops nor leaves the screen when
        // it ends.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

    }

    public void setupShareListeners() {
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioUtils.shareToWhatsapp(context, Uri.parse("file:///" + videoPath));
            }
        });

        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioUtils.shareToFacebook(context, Uri.parse("file:///" + videoPath));
            }
        });

        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioUtils.shareToInstagram(context, Uri.parse("file:///" + videoPath));
            }
        });

        shareMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioUtils.shareFile(context, Uri.parse("file:///" + videoPath));
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void playVideo() {
        // Swaps the progress layout for the video layout before playback begins.
        progressLayout.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(videoPath));

        videoView.requestFocus();

        setupVideoListeners();
        // The controller is anchored to the video, with 100 pixels of bottom padding on the
        // controller view.
        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);
        mediaController.setPadding(0, 0, 0, 100);
        videoView.setMediaController(mediaController);


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // The fullscreen flag hides the status bar while the preview is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;

        // share
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        instaButton = findViewById(R.id.insta);
        shareMoreButton = findViewById(R.id.sharemore);
        // header
        headerText = findViewById(R.id.my_header_text);
        homeButton = findViewById(R.id.ivhome);
        backButton = findViewById(R.id.ivback);
        // play
        videoView = findViewById(R.id.videoView);
        videoProgress = findViewById(R.id.videopbar);
        statusText = findViewById(R.id.tv);
        progressLayout = findViewById(R.id.linearProg);
        layoutVideo = findViewById(R.id.linearVideo);
        deleteButton = findViewById(R.id.ivdelete);
        shareButton = findViewById(R.id.ivshare);
        relativeVideo = findViewById(R.id.relvv);
        // header
        viewOne = findViewById(R.id.v1);
        viewTwo = findViewById(R.id.v2);
        viewThree = findViewById(R.id.v3);

        // header
        setupHeader();
        setupShareListeners();

        adCard = findViewById(R.id.carddd);
        adTemplate = findViewById(R.id.my_template1);
        // Requests a unified native ad using the unit ID from resources. On success the card
        // becomes visible and the template renders the ad. On failure nothing happens, and the
        // card keeps the visibility the layout gives it.
        AdLoader adLoader = new AdLoader.Builder(getApplicationContext(), getString(R.string.native_ads))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        adCard.setVisibility(View.VISIBLE);
                        adTemplate.setNativeAd(unifiedNativeAd);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video while the activity is in the background; onResume resumes it.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
    }

    /**
     * Recursively deletes the whole hidden app folder, which includes the blur and temp working
     * folders that ArrangeActivity fills. It then opens HomeNewActivity without finishing this
     * activity.
     */
    public void option(View v) {
        File appDir = new File(AudioUtils.getHiddenAppFolder(context));

        AudioUtils.deleteRecursive(appDir);

        Intent intent = new Intent(context, HomeNewActivity.class);
        startActivity(intent);

    }

    public void share(View v) {
        AudioUtils.shareFile(context, Uri.parse("file:///" + videoPath));
    }

}
