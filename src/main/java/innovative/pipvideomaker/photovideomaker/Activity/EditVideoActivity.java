/*
 * Runs the slideshow editing screen: it plays the prepared frame images in a preview with an
 * optional song, lets the user pick a decorative frame, add grid, image and text stickers and set
 * seconds per image, then exports the frames. Picking a frame runs BlurFrameTask, which blurs the
 * first frame into a background and then chains MaskFramesTask to write every frame, masked, into
 * a "mask" folder; its callback then sizes the frame view through applyFrameLayout. Playback is a
 * Handler tick built in startPlayback that shows maskDir/image<n>.jpg every pendingMode seconds
 * until the frame count runs out, and stopPlayback ends it. Export uses SaveFramesTask to capture
 * the preview once per masked frame into a "temp" folder, then opens PlayActivity, in some cases
 * after an interstitial ad. The static fields are the state that the activity and its static task
 * classes share.
 */
package innovative.pipvideomaker.photovideomaker.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.audiocut.common.StickerCallback;
import app.audiocut.common.adapter.MusicListAdapter;
import app.audiocut.common.image.BitmapScaler;
import app.audiocut.common.image.BlurBuilder;
import app.audiocut.common.sticker.GridImageAdapter;
import app.audiocut.common.sticker.StickerItem;
import app.audiocut.common.sticker.StickerTag;
import app.audiocut.util.AudioUtils;
import app.audiocut.util.CutterConfig;
import app.audiocut.util.RecyclerTouchListener;
import app.audiocut.util.SongListState;
import audio.playback.core.AudioPlayer;

import innovative.pipvideomaker.photovideomaker.AudioCut.audio_activity_tab;
import innovative.pipvideomaker.photovideomaker.GlobalClass;
import innovative.pipvideomaker.photovideomaker.R;
import innovative.pipvideomaker.photovideomaker.Sticker.ClgSingleFingerView;
import innovative.pipvideomaker.photovideomaker.Sticker.StickerView;
import innovative.pipvideomaker.photovideomaker.Text.TextnewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * Several fields are static and the static task classes below read them directly, so they hold one
 * set of preview views and frame lists for the whole process; a second instance of this screen
 * would overwrite them.
 */
public class EditVideoActivity extends AppCompatActivity
{
    /**
     * Root of the preview that SaveFramesTask turns into a bitmap for each exported frame, so
     * anything drawn inside it at capture time lands in the output images.
     */
    public static RelativeLayout previewLayout;

    /**
     * Shown by exportVideo together with blackView and hidden again in the SaveFramesTask
     * completion callback.
     */
    public static RelativeLayout progressLayout;
    /**
     * Only its size is used here: it is the frame count that bounds the MaskFramesTask loop and
     * the playback tick in startPlayback.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Absolute paths written by the latest MaskFramesTask run; it is cleared in onPreExecute and
     * gets one entry per frame written without an exception, and its size bounds SaveFramesTask.
     */
    public static ArrayList<String> maskedPaths = new ArrayList<>();
    /**
     * Folder holding the prepared frames; BlurFrameTask blurs only its image0.jpg to build the
     * background.
     */
    public static File blurDir = null;
    /**
     * Visible from the moment a BlurFrameTask is constructed until the chained MaskFramesTask
     * reports completion.
     */
    public static LinearLayout loaderLayout = null;
    /**
     * Folder that playback and SaveFramesTask read image<n>.jpg from; BlurFrameTask.onPostExecute
     * points it at "mask".
     */
    public static File maskDir = null;
    /**
     * Shows the current frame image; applyFrameLayout sizes and places it inside the preview, and
     * SaveFramesTask swaps its image before each capture.
     */
    public static ImageView frameView = null;

    /**
     * Receives the blurred background with the chosen frame overlaid.
     */
    public static ImageView editView = null;
    /**
     * Replaced by a new Handler on every startPlayback call; stopPlayback only clears callbacks on
     * the current one.
     */
    public Handler playHandler;


    /**
     * Drawable id of the grid sticker most recently added.
     */
    public Integer stickerResId;
    /**
     * Set by the first back press and cleared by a delayed callback 2000 ms later; a second press
     * while it is set finishes the activity.
     */
    public boolean finishPending = false;

    public Context context;
    /**
     * Grid stickers in the order onTop keeps, with the last raised at the end; image and text
     * stickers are tracked in SongListState.items instead.
     */
    public ArrayList<View> stickerViews = new ArrayList<View>();
    /**
     * Rebuilt by loadStickerResources; a grid position indexes straight into it.
     */
    public ArrayList<Integer> stickerResIds;
    // Selects what applyPendingEdit adds: 1 = image sticker, 2 = frame
    public int editMode = 0;
    /**
     * Screen width in pixels, read once in onCreate; every size and margin in applyFrameLayout is
     * a fraction of it.
     */
    public int screenWidth;
    /**
     * Grid sticker currently in edit mode; null until the first grid sticker is added, which
     * StickerListener.onDeselect checks for.
     */
    public StickerView selectedSticker;
    /**
     * Banner created in initAds and added to adContainer.
     */
    public AdView bannerAd;

    public GridView stickerGrid;
    public TextView runtimeText;
    public FrameLayout adContainer;
    public TextView totalTimeText;
    public SeekBar seekBar;

    public ImageView optionView;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView playView;
    /**
     * Index of the tapped frame thumbnail, or -1 while none has been picked; exportVideo takes its
     * white-mask branch when it is negative.
     */
    public int framePosition = -1;

    /**
     * Checked at the start of each playback tick; stopPlayback sets it to true, and startPlayback
     * and the duration handlers reset it to false.
     */
    public Boolean paused;
    /**
     * Number of the next frame image the playback tick shows; startPlayback resets it to 0, so
     * playback restarts from the first frame.
     */
    public int frameIndex;
    /**
     * Outer preview container; applyFrameLayout makes it a square of screenWidth by screenWidth
     * for each frame type 0 to 13.
     */
    public RelativeLayout previewOuter;
    /**
     * Covers the screen during export and is hidden in the SaveFramesTask callback.
     */
    public View blackView;

    /**
     * Row of four duration buttons; fps1 to fps4 map them to 1 to 4 seconds per frame and
     * highlight the chosen one.
     */
    public LinearLayout fpsLayout;
    public ImageView fps1View;
    public ImageView fps2View;
    public ImageView fps3View;
    public ImageView fps4View;

    public LinearLayout pipLayout;
    public LinearLayout stickerLayout;

    public GifImageView img;
    public String sourcePath;

    /**
     * Builds the blurred background for a frame choice and then chains MaskFramesTask, so
     * doneListener fires on the main thread only after both steps finish. The constructor touches
     * loaderLayout, so the task has to be created on the main thread.
     */
    public static class BlurFrameTask extends AsyncTask<Void, Void, Void> {

        public interface BlurDoneListener {
            void onDone();
        }

        public BlurDoneListener doneListener;
        /**
         * sourceBitmap is the decoded first frame, frameBitmap the overlay passed in, and
         * blurredBitmap the combined result shown in editView.
         */
        public Bitmap blurredBitmap, frameBitmap, sourceBitmap;
        public Context context;
        /**
         * Handed on to MaskFramesTask to pick the mask asset; a negative value makes it use a
         * plain white mask.
         */
        public int frameIndex;

        @SuppressLint("WrongConstant")
        public BlurFrameTask(Context context, Bitmap bitmap, int frameIndex, BlurDoneListener doneListener) {
            this.frameBitmap = bitmap;
            this.context = context;
            this.doneListener = doneListener;
            this.frameIndex = frameIndex;

            // The loader appears here and is hidden only in the MaskFramesTask callback, so it
            // covers both background steps.
            EditVideoActivity.loaderLayout.setVisibility(View.VISIBLE);
        }


        @Override
        public Void doInBackground(Void... params) {
            this.sourceBitmap = BitmapFactory.decodeFile(EditVideoActivity.blurDir.getAbsolutePath() + "/image0.jpg");
            Bitmap blurred = BlurBuilder.blur(this.context, this.sourceBitmap, 25, true);
            this.blurredBitmap = AudioUtils.overlayBitmaps(blurred, this.frameBitmap);
            return null;
        }







        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Masking goes on even when no bitmap was produced, so the frames are still written
            // and the callback still fires.
            if (blurredBitmap != null) {
                editView.setImageBitmap(blurredBitmap); // Set only if not null
            } else {
                AudioUtils.printLabeled("OOO", "Bitmap is null");
            }

            // From here on, playback and SaveFramesTask read frames from the "mask" folder instead
            // of "blur", for the rest of the session.
            maskDir = null;
            maskDir = new File(AudioUtils.getHiddenAppFolder(context), "mask");
            maskDir.mkdirs();

            // Second step; its callback hides the loader and only then notifies this task's
            // listener.
            new MaskFramesTask(context, maskDir, this.frameIndex, new MaskFramesTask.MaskDoneListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onDone() {
                    EditVideoActivity.loaderLayout.setVisibility(View.GONE);
                    BlurFrameTask.this.doneListener.onDone();
                }
            }).execute();
        }
    }




    /**
     * Adapter for the horizontal thumbnail list, built with the "fthumb" argument as it stands.
     */
    public MusicListAdapter frameAdapter;

    /**
     * Seconds each frame stays on screen: playback waits 1000 * pendingMode ms per frame and
     * exportVideo copies it to CutterConfig.secondsPerImage. Every assignment in this file gives
     * it a value from 1 to 4, and it starts at 2.
     */
    public int pendingMode = 2;

    Handler handle = new Handler();
    /**
     * Application object holding the ad status flag, the interstitial ad and the selected song.
     */
    public GlobalClass globalApp;
    public RecyclerView frameList;

    public FrameLayout stickerContainer;

    /**
     * Recurring tick built by startPlayback; stopPlayback removes it from playHandler.
     */
    public Runnable playCallback;
    /**
     * 1 while the playback tick is running and 0 after stopPlayback; play() toggles on this value.
     */
    public int playState = 1;


    /**
     * Click handler that routes to onBackPressed, so the double-press rule applies here as well.
     */
    public void back(View view) {
        onBackPressed();
    }

    @SuppressLint("WrongConstant")
    public void applyFrameLayout(int frameType) {
        stopPlayback();
        RelativeLayout.LayoutParams frameParams = null;
        LinearLayout.LayoutParams previewParams = null;
        frameView.setImageBitmap(null);
        frameView.setVisibility(View.GONE);

        double dw;
        int screenDim;

        // Worked case 0 with screenWidth 1080: width (int) 675.0 = 675, height (int) 824.04 = 824,
        // leftMargin (int) 132.84 = 132, and the preview becomes 1080 by 1080.
        switch (frameType) {
            case 0:
                dw = screenWidth;
                int w0 = (int) (dw * 0.625);
                int h0 = (int) (dw * 0.763);
                frameParams = new RelativeLayout.LayoutParams(w0, h0);
                // A negative top margin moves the frame above the top of the preview; with
                // screenWidth 1080 it is (int) -37.8 = -37, because the cast truncates toward
                // zero.
                frameParams.topMargin = (int) (screenWidth * -0.035f);
                frameParams.leftMargin = (int) (screenWidth * 0.123f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 1:
                dw = screenWidth;
                int w1 = (int) (dw * 0.450);
                int h1 = (int) (dw * 0.635);
                frameParams = new RelativeLayout.LayoutParams(w1, h1);
                frameParams.leftMargin = (int) (screenWidth * 0.275f);
                frameParams.topMargin = (int) (screenWidth * 0.300f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 2:
                dw = screenWidth;
                int w2 = (int) (dw * 0.435);
                int h2 = (int) (dw * 0.690);
                frameParams = new RelativeLayout.LayoutParams(w2, h2);
                frameParams.leftMargin = (int) (screenWidth * 0.0264f);
                frameParams.topMargin = (int) (screenWidth * 0.170f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 3:
                dw = screenWidth;
                int w3 = (int) (dw * 0.360);
                int h3 = (int) (dw * 0.350);
                frameParams = new RelativeLayout.LayoutParams(w3, h3);
                frameParams.leftMargin = (int) (dw * 0.233);
                frameParams.topMargin = (int) (dw * 0.435);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 4:
                dw = screenWidth;
                int w4 = (int) (dw * 0.7);
                int h4 = (int) (dw * 0.7);
                frameParams = new RelativeLayout.LayoutParams(w4, h4);
                frameParams.leftMargin = (int) (screenWidth * 0.137f);
                frameParams.topMargin = (int) (screenWidth * 0.213f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 5:
                dw = screenWidth;
                int w5 = (int) (dw * 0.510);
                int h5 = (int) (dw * 0.550);
                frameParams = new RelativeLayout.LayoutParams(w5, h5);
                frameParams.leftMargin = (int) (dw * 0.245);
                frameParams.topMargin = (int) (dw * 0.063);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 6:
                dw = screenWidth;
                int w6 = (int) (dw * 0.68);
                int h6 = (int) (dw * 0.66);
                frameParams = new RelativeLayout.LayoutParams(w6, h6);
                frameParams.leftMargin = (int) (screenWidth * 0.160f);
                frameParams.topMargin = (int) (screenWidth * 0.100f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 7:
                dw = screenWidth;
                int w7 = (int) (dw * 0.6);
                int h7 = (int) (dw * 0.6);
                frameParams = new RelativeLayout.LayoutParams(w7, h7);
                frameParams.leftMargin = (int) (screenWidth * 0.2f);
                frameParams.topMargin = (int) (screenWidth * 0.08);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 8:
                dw = screenWidth;
                int w8 = (int) (dw * 0.6);
                int h8 = (int) (dw * 0.52);
                frameParams = new RelativeLayout.LayoutParams(w8, h8);
                frameParams.leftMargin = (int) (screenWidth * 0.23f);
                frameParams.topMargin = (int) (screenWidth * 0.12);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 9:
                dw = screenWidth;
                int w9 = (int) (dw * 0.62);
                int h9 = (int) (dw * 0.5700);
                frameParams = new RelativeLayout.LayoutParams(w9, h9);
                frameParams.leftMargin = (int) (screenWidth * 0.150f);
                frameParams.topMargin = (int) (screenWidth * 0.290f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 10:
                dw = screenWidth;
                int w10 = (int) (dw * 0.475);
                int h10 = (int) (dw * 0.490);
                frameParams = new RelativeLayout.LayoutParams(w10, h10);
                frameParams.leftMargin = (int) (screenWidth * 0.053f);
                frameParams.topMargin = (int) (screenWidth * 0.385f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 11:
                dw = screenWidth;
                int w11 = (int) (dw * 0.767);
                int h11 = (int) (dw * 0.690);
                frameParams = new RelativeLayout.LayoutParams(w11, h11);
                frameParams.leftMargin = (int) (screenWidth * 0.230f);
                frameParams.topMargin = (int) (screenWidth * 0.085f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 12:
                dw = screenWidth;
                int w12 = (int) (dw * 0.6);
                int h12 = (int) (dw * 0.6);
                frameParams = new RelativeLayout.LayoutParams(w12, h12);
                frameParams.leftMargin = (int) (screenWidth * 0.275f);
                frameParams.topMargin = (int) (screenWidth * 0.300f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            case 13:
                dw = screenWidth;
                int w13 = (int) (dw * 0.980);
                int h13 = (int) (dw * 0.700);
                frameParams = new RelativeLayout.LayoutParams(w13, h13);
                frameParams.leftMargin = (int) (screenWidth * 0.068f);
                frameParams.topMargin = (int) (screenWidth * 0.155f);
                screenDim = screenWidth;
                previewParams = new LinearLayout.LayoutParams(screenDim, screenDim);
                break;

            // Reached for -1 from exportVideo or any unknown index; both params stay null, so no
            // layout change is applied below.
            default:
                break;
        }

        if (previewParams != null) {
            previewOuter.setLayoutParams(previewParams);
        }
        if (frameParams != null) {
            frameView.setLayoutParams(frameParams);
        }
        // Shown again for every frame type, since the start of this method hid it.
        frameView.setVisibility(View.VISIBLE);

        // Playback restarts from frame 0 under the new layout; startPlayback clears paused as
        // well.
        paused = false;
        startPlayback();
    }


    /**
     * The tab panels are hidden but keep their space, while the option rows leave the layout.
     */
    @SuppressLint("WrongConstant")
    public void hidePanels() {
        pipPanel.setVisibility(View.INVISIBLE);
        musicPanel.setVisibility(View.INVISIBLE);
        stickerPanel.setVisibility(View.INVISIBLE);
        textPanel.setVisibility(View.INVISIBLE);
        durationPanel.setVisibility(View.INVISIBLE);
        fpsLayout.setVisibility(View.GONE);
        pipLayout.setVisibility(View.GONE);
    }


    public LinearLayout pipButton;
    public LinearLayout musicLayout;
    public LinearLayout stickerButton;
    public LinearLayout textButton;
    public LinearLayout durationLayout;
    public View pipPanel;
    public View musicPanel;
    public View stickerPanel;
    public View textPanel;
    public View durationPanel;
    /**
     * Image sticker most recently added by applyPendingEdit in mode 1.
     */
    public ClgSingleFingerView frameSticker;

    /**
     * Text sticker most recently added from the TextnewActivity result.
     */
    public ClgSingleFingerView textSticker;
    public LayoutInflater inflater;
    /**
     * Computes an anchored adaptive banner size for the current orientation from the screen width
     * in density-independent pixels. For example, 1080 pixels at density 2.75 gives (int) 392.7 =
     * 392 dp.
     */
    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_video);
        this.inflater = LayoutInflater.from(this);
        // Requests dark status bar icons; the flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        context = this;
        globalApp = (GlobalClass) getApplicationContext();

        // Ad container
        adContainer = findViewById(R.id.ad_view_container);
        // initAds adds the banner to adContainer, so the container lookup has to come first.
        initAds(); // Load banner ad


        // Sticker Layout
        stickerLayout = findViewById(R.id.linearsticker);

        // Media controls
        playButton = findViewById(R.id.play);
        pauseButton = findViewById(R.id.pause);
        seekBar = findViewById(R.id.seekbar);
        runtimeText = findViewById(R.id.runtime);
        totalTimeText = findViewById(R.id.totaltime);

        // Sticker Grid
        stickerGrid = findViewById(R.id.grid);

        // Option & Edit
        optionView = findViewById(R.id.ivoption1);
        editView = findViewById(R.id.ivedit);
        frameView = findViewById(R.id.ivframe);

        // Progress/loader
        progressLayout = findViewById(R.id.relpbar);
        loaderLayout = findViewById(R.id.flLoader);

        // GIF & Frame list



        img = findViewById(R.id.iv_gifff);
        frameList = findViewById(R.id.rcvframe);

        // Preview layout
        previewLayout = findViewById(R.id.reliv);
        previewOuter = findViewById(R.id.relivout);

        // Play button for frame view
        playView = findViewById(R.id.ivplay);

        // FPS Layout and FPS buttons
        fpsLayout = findViewById(R.id.linearfps);

        pipLayout = findViewById(R.id.linearpip);
        fps1View = findViewById(R.id.ivfps1);
        fps2View = findViewById(R.id.ivfps2);
        fps3View = findViewById(R.id.ivfps3);
        fps4View = findViewById(R.id.ivfps4);

        blackView = findViewById(R.id.viewblack);

        // Screen dimensions
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Button layouts
        pipButton = findViewById(R.id.pipLL);
        musicLayout = findViewById(R.id.musicLL);
        stickerButton = findViewById(R.id.stickerLL);
        textButton = findViewById(R.id.textLL);
        durationLayout = findViewById(R.id.durationLL);

        // Sticker container
        stickerContainer = findViewById(R.id.llContainer);

        // Panels
        pipPanel = findViewById(R.id.pipView);
        musicPanel = findViewById(R.id.musicView);
        stickerPanel = findViewById(R.id.stickerView);
        textPanel = findViewById(R.id.textView);
        durationPanel = findViewById(R.id.durationView);

        // Initialization
        setupFrameList();
        // Every panel is hidden first and then only the PiP panel and its option row are shown, so
        // that tab starts selected.
        hidePanels();

        // Initial visibility
        pipPanel.setVisibility(View.VISIBLE);
        pipLayout.setVisibility(View.VISIBLE);

        // PiP Button
        pipButton.setOnClickListener(v -> {
            hidePanels();
            pipPanel.setVisibility(View.VISIBLE);
            pipLayout.setVisibility(View.VISIBLE);
            stickerLayout.setVisibility(View.GONE);
            stickerListener.onDeselect();
        });

        // Music Button
        musicLayout.setOnClickListener(v -> {
            // Playback stops before the audio picker opens; its answer arrives in onActivityResult
            // with request code 101.
            stopPlayback();
            hidePanels();
            musicPanel.setVisibility(View.VISIBLE);
            stickerLayout.setVisibility(View.GONE);
            stickerListener.onDeselect();
            Intent intent = new Intent(EditVideoActivity.this, audio_activity_tab.class);
            startActivityForResult(intent, 101);
        });

        // Sticker Button
        stickerButton.setOnClickListener(v -> {
            hidePanels();
            stickerPanel.setVisibility(View.VISIBLE);
            stickerLayout.setVisibility(View.VISIBLE);
            stickerListener.onDeselect();
            // Reloads the sticker grid each time this tab is opened.
            showStickerPicker();
        });

        // Text Button
        textButton.setOnClickListener(v -> {
            hidePanels();
            textPanel.setVisibility(View.VISIBLE);
            stickerListener.onDeselect();
            Intent intent = new Intent(EditVideoActivity.this, TextnewActivity.class);
            // The rendered text comes back through TextnewActivity.textBitmap when the result for
            // 5555 arrives.
            startActivityForResult(intent, 5555);
        });

        // Duration Button
        durationLayout.setOnClickListener(v -> {
            hidePanels();
            durationPanel.setVisibility(View.VISIBLE);
            stickerListener.onDeselect();
            // Only this tab shows the duration row, because hidePanels removes it for the others.
            fpsLayout.setVisibility(View.VISIBLE);
        });


        // Looks up the same view as optionView; a tap starts exportVideo.
        confirmView = findViewById(R.id.ivoption1);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditVideoActivity.this.exportVideo();
            }
        });


        // Apply pending edit actions
        applyPendingEdit();

        // FPS Views State Highlighting
        if (pendingMode == 1) {
            fps1View.setImageDrawable(getResources().getDrawable(R.drawable.gallerynext));
            fps2View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
            fps3View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
            fps4View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        } else if (pendingMode == 2) {
            fps1View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
            fps2View.setImageDrawable(getResources().getDrawable(R.drawable.gallerynext));
            fps3View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
            fps4View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        } else if (pendingMode == 3) {
            fps1View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
            fps2View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
            fps3View.setImageDrawable(getResources().getDrawable(R.drawable.gallerynext));
            fps4View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        } else if (pendingMode == 4) {
            fps1View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
            fps2View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
            fps3View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
            fps4View.setImageDrawable(getResources().getDrawable(R.drawable.gallerynext));
        }
    }


    /**
     * Starts Mobile Ads, builds the banner in code with the unit id from
     * R.string.banner_home_footer and loads it. The listener hides the banner when a load fails
     * and shows it once a load succeeds.
     */
    public void initAds(){

        // The initialization callback is empty; the banner request below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_home_footer));
        adContainer.addView(bannerAd);


        AdRequest adRequest = new AdRequest.Builder().build();
        // Adaptive size from getAdSize, set before loadAd is called.
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);

        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    /**
     * Sets up the horizontal thumbnail list, takes the frame count from
     * ArrangeActivity.blurredPaths, points both folders at "blur" and starts playing from frame 0
     * before wiring thumbnail taps.
     */
    public final void setupFrameList() {
        RecyclerView.LayoutManager layoutManager =
                new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        this.frameList.setLayoutManager(layoutManager);
        this.frameList.setItemAnimator(new DefaultItemAnimator());
        this.frameAdapter = new MusicListAdapter(this.context, "fthumb");
        this.frameList.setAdapter(this.frameAdapter);

        paused = Boolean.valueOf(false);

        // One entry per frame written to "blur"; copied so later changes to the list do not alter
        // the frame count used by playback and masking.
        imagePaths = new ArrayList<>(ArrangeActivity.blurredPaths);
        String appFolder = AudioUtils.getHiddenAppFolder(context);
        blurDir = new File(appFolder, "blur");
        // Same folder as blurDir, so playback shows the unmasked frames until BlurFrameTask
        // switches maskDir to "mask".
        maskDir = new File(appFolder, "blur");

        frameIndex = 0;
        // The first frame appears after startPlayback's fixed 1000 ms initial delay.
        startPlayback();
        setupFrameTouch();

    }

    /**
     * Only editMode 1 (image sticker from sourcePath) and 2 (frame at index framePosition) do anything. Any
     * other value leaves the screen unchanged.
     */
    @SuppressLint({"WrongConstant"})
    public void applyPendingEdit() {
        int mode = this.editMode;
        int i = 0;
        if (mode == 1) {
            // Decodes the image at sourcePath; playback stops before the sticker is added.
            Bitmap bitmap = BitmapFactory.decodeFile(new File(sourcePath).getAbsolutePath());
            stopPlayback();
            // Inflating with a root attaches the new layout to stickerContainer and returns the
            // container itself, so the new sticker is taken as its last child.
            FrameLayout frameLayout = (FrameLayout) this.inflater.inflate(R.layout.raw_image_sticker, this.stickerContainer);
            this.frameSticker = (ClgSingleFingerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
            // The tag index equals the sticker's slot in SongListState.items: with 2 stickers
            // present, the new one is tagged 2, added as the third item, and position becomes 2.
            this.frameSticker.setTag(new StickerTag(SongListState.items.size(), ""));
            SongListState.items.add(new StickerItem(this.frameSticker, SongListState.items.size()));
            SongListState.position = SongListState.items.size() - 1;
            this.frameSticker.setDrawable(new BitmapDrawable(getResources(), bitmap));
            this.frameSticker.refresh();
            // Hides the handles of every sticker, the new one included.
            while (i < SongListState.items.size()) {
                SongListState.items.get(i).stickerView.hideControls();
                i++;
            }
        } else if (mode == 2) {
            // Mode 2 runs the same blur and mask chain as a thumbnail tap, for framePosition.
            Bitmap frameBitmap = AudioUtils.loadAssetBitmapAt(this.context, "frames", this.framePosition);

            frameView.setVisibility(View.GONE);

            new BlurFrameTask(this.context, frameBitmap, this.framePosition, new BlurFrameTask.BlurDoneListener() {
                @Override
                public void onDone() {
                    EditVideoActivity.this.applyFrameLayout(EditVideoActivity.this.framePosition);
                }
            }).execute();
        }
    }



    /**
     * Writes one masked image per frame into maskDir and records each path in maskedPaths. Every
     * frame gets the same mask: the "mask" asset at frameIndex, or a white bitmap when frameIndex
     * is negative.
     */
    public static class MaskFramesTask extends AsyncTask<Void, Void, Void> {

        public interface MaskDoneListener {
            void onDone();
        }

        public Context context;
        public MaskDoneListener doneListener;
        public File frameDir;
        public int frameIndex;
        public File maskDir;

        public MaskFramesTask(Context context, File maskDir, int frameIndex, MaskDoneListener doneListener) {
            this.context = context;
            this.maskDir = maskDir;
            this.frameIndex = frameIndex;
            this.doneListener = doneListener;
        }


        @Override
        public Void doInBackground(Void... params) {
            int maskIndex = this.frameIndex;
            for (int i = 0; i < imagePaths.size(); i++) {
                Bitmap bitmap = null;
                if (maskIndex >= 0) {
                    bitmap = AudioUtils.loadAssetBitmapAt(this.context, "mask", maskIndex);
                } else {
                    // The white bitmap is sized canvasHeight by
                    // canvasWidth, the same order SaveFramesTask scales to.
                    Bitmap maskBitmap = Bitmap.createBitmap(CutterConfig.canvasHeight, CutterConfig.canvasWidth, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(maskBitmap);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, null);

                    bitmap = maskBitmap;
                }
                // Combines blur/image<i>.jpg with the mask through AudioUtils.maskBitmapCentered;
                // frameDir is set in onPreExecute.
                Bitmap maskBitmapResult = AudioUtils.maskBitmapCentered(BitmapFactory.decodeFile(this.frameDir.getAbsolutePath() + "/image" + i + ".jpg"), bitmap);
                // The output keeps the source name image<i>.jpg, so playback and SaveFramesTask
                // find frame i by its index alone.
                File output = new File(this.maskDir.getAbsolutePath() + "/image" + i + ".jpg");
                try {
                    // A file left by an earlier frame choice is removed before writing.
                    if (output.exists()) {
                        output.delete();
                    }
                    try (FileOutputStream out = new FileOutputStream(output)) {
                        maskBitmapResult.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    // Recorded only after the stream closes without error; a failing frame is
                    // logged and left out, and the loop moves on to the next one.
                    maskedPaths.add(output.getAbsolutePath());
                } catch (Exception e) {
                    AudioUtils.printLabeled("OOO", e.toString());
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the main thread, so the listener can touch views.
            super.onPostExecute(aVoid);
            this.doneListener.onDone();
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onPreExecute() {
            super.onPreExecute();
            EditVideoActivity.loaderLayout.setVisibility(View.VISIBLE);
            EditVideoActivity.maskedPaths.clear();
            this.frameDir = new File(AudioUtils.getHiddenAppFolder(this.context), "blur");
            if (!this.maskDir.exists()) {
                this.maskDir.mkdirs();
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    public void exportVideo() {
        this.stickerListener.onDeselect();
        for (StickerItem item : SongListState.items) {
            item.stickerView.hideControls();
        }
        stopPlayback();
        this.blackView.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        // Captured frames go to the "temp" folder under the hidden app folder; mkdirs does nothing
        // when it already exists.
        File file = new File(new File(AudioUtils.getHiddenAppFolder(this.context)), "temp");
        file.mkdirs();

        String hiddenDir = AudioUtils.getHiddenAppFolder(this.context);

        // Output file is <hidden app folder>/<slideshowName>.mp4, and captured frames go to the
        // "temp" folder as image%d.jpg.
        String path = hiddenDir + "/" + CutterConfig.slideshowName + ".mp4";
        String framePattern = file.getAbsolutePath() + "/image%d.jpg";
        // Rate string built from pendingMode; for example, 3 seconds per image gives "1/3".
        String frameRate = "1/" + this.pendingMode;


        if (this.framePosition < 0) {
            this.stickerListener.onDeselect();
            // White bitmap of canvasHeight by canvasWidth, used as the overlay for the background
            // step.
            Bitmap captureViewBitmap = Bitmap.createBitmap(CutterConfig.canvasHeight, CutterConfig.canvasWidth, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(captureViewBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(captureViewBitmap, 0.0f, 0.0f, null);
            frameView.setVisibility(View.GONE);
            // framePosition is -1 here, so MaskFramesTask uses white masks and applyFrameLayout
            // takes its default case.
            new BlurFrameTask(this.context, captureViewBitmap, this.framePosition, new BlurFrameTask.BlurDoneListener() {
                @Override
                public void onDone() {
                    EditVideoActivity.this.applyFrameLayout(EditVideoActivity.this.framePosition);
                    // applyFrameLayout restarts playback; the capture needs it stopped.
                    EditVideoActivity.this.stopPlayback();
                    // Capture starts only once masking has refilled maskedPaths.
                    new SaveFramesTask(EditVideoActivity.this.context, file, new SaveFramesTask.SaveDoneListener() {
                        @Override
                        public void onDone() {
                            blackView.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            // Hands the per-image duration on; pendingMode only takes values from
                            // 1 to 4 in this file, so the branch below runs.
                            CutterConfig.secondsPerImage = pendingMode;
                            if (CutterConfig.secondsPerImage != 0) {
                                CutterConfig.videoType = 0;
                                stickerListener.onDeselect();
                                // An ad status of "true" is used up: it is set to "false",
                                // scheduleAdStatus is called, and the interstitial is shown if it
                                // is loaded, otherwise PlayActivity opens at once.
                                if (globalApp.getAdStatus().equals("true")) {
                                    globalApp.setAdStatus("false");
                                    globalApp.scheduleAdStatus();
                                    if (globalApp.interstitialAd.isLoaded()) {
                                        globalApp.interstitialAd.show();
                                    } else {
                                        playIntent = new Intent(getApplicationContext(), PlayActivity.class);
                                        startActivity(playIntent);
                                    }
                                } else {
                                    playIntent = new Intent(getApplicationContext(), PlayActivity.class);
                                    startActivity(playIntent);
                                }

                                // When a shown interstitial closes, the next one is requested and
                                // PlayActivity opens.
                                globalApp.interstitialAd.setAdListener(new AdListener(){
                                    @Override
                                    public void onAdClosed() {
                                        // Load the next interstitial.
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        globalApp.interstitialAd.loadAd(adRequest);


                                        playIntent = new Intent(getApplicationContext(), PlayActivity.class);
                                        startActivity(playIntent);
                                    }
                                });
                            }



                        }
                    }).execute();
                }
            }).execute();
        } else {

            // A frame was picked, so the masked frames from that choice are captured directly.
            new SaveFramesTask(this.context, file, new SaveFramesTask.SaveDoneListener() {
                @Override
                public void onDone() {
                    blackView.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                    CutterConfig.secondsPerImage = pendingMode;
                    if (CutterConfig.secondsPerImage != 0) {
                        CutterConfig.videoType = 0;
                        stickerListener.onDeselect();

                        if (globalApp.getAdStatus().equals("true")) {
                            globalApp.setAdStatus("false");
                            globalApp.scheduleAdStatus();
                            if (globalApp.interstitialAd.isLoaded()) {
                                globalApp.interstitialAd.show();
                            } else {
                                playIntent = new Intent(getApplicationContext(), PlayActivity.class);
                                startActivity(playIntent);
                            }
                        } else {
                            playIntent = new Intent(getApplicationContext(), PlayActivity.class);
                            startActivity(playIntent);
                        }

                        globalApp.interstitialAd.setAdListener(new AdListener(){
                            @Override
                            public void onAdClosed() {
                                // Load the next interstitial.
                                AdRequest adRequest = new AdRequest.Builder().build();
                                globalApp.interstitialAd.loadAd(adRequest);


                                playIntent = new Intent(getApplicationContext(), PlayActivity.class);
                                startActivity(playIntent);
                            }
                        });




                    }
                }
            }).execute();
        }
    }



    /**
     * Rebuilds the sticker list on every call: 40 s_ drawables, then 25 e drawables, 65 in all.
     * Grid position 0 is s_1 and position 40 is e1.
     */
    public final void loadStickerResources() {
        stickerResIds = new ArrayList<>();
        stickerResIds.add(Integer.valueOf(R.drawable.s_1));
        stickerResIds.add(Integer.valueOf(R.drawable.s_2));
        stickerResIds.add(Integer.valueOf(R.drawable.s_3));
        stickerResIds.add(Integer.valueOf(R.drawable.s_4));
        stickerResIds.add(Integer.valueOf(R.drawable.s_5));
        stickerResIds.add(Integer.valueOf(R.drawable.s_6));
        stickerResIds.add(Integer.valueOf(R.drawable.s_7));
        stickerResIds.add(Integer.valueOf(R.drawable.s_8));
        stickerResIds.add(Integer.valueOf(R.drawable.s_9));
        stickerResIds.add(Integer.valueOf(R.drawable.s_10));
        stickerResIds.add(Integer.valueOf(R.drawable.s_11));
        stickerResIds.add(Integer.valueOf(R.drawable.s_12));
        stickerResIds.add(Integer.valueOf(R.drawable.s_13));
        stickerResIds.add(Integer.valueOf(R.drawable.s_14));
        stickerResIds.add(Integer.valueOf(R.drawable.s_15));
        stickerResIds.add(Integer.valueOf(R.drawable.s_16));
        stickerResIds.add(Integer.valueOf(R.drawable.s_17));
        stickerResIds.add(Integer.valueOf(R.drawable.s_18));
        stickerResIds.add(Integer.valueOf(R.drawable.s_19));
        stickerResIds.add(Integer.valueOf(R.drawable.s_20));

        stickerResIds.add(Integer.valueOf(R.drawable.s_21));
        stickerResIds.add(Integer.valueOf(R.drawable.s_22));
        stickerResIds.add(Integer.valueOf(R.drawable.s_23));
        stickerResIds.add(Integer.valueOf(R.drawable.s_24));
        stickerResIds.add(Integer.valueOf(R.drawable.s_25));
        stickerResIds.add(Integer.valueOf(R.drawable.s_26));
        stickerResIds.add(Integer.valueOf(R.drawable.s_27));
        stickerResIds.add(Integer.valueOf(R.drawable.s_28));
        stickerResIds.add(Integer.valueOf(R.drawable.s_29));
        stickerResIds.add(Integer.valueOf(R.drawable.s_30));
        stickerResIds.add(Integer.valueOf(R.drawable.s_31));
        stickerResIds.add(Integer.valueOf(R.drawable.s_32));
        stickerResIds.add(Integer.valueOf(R.drawable.s_33));
        stickerResIds.add(Integer.valueOf(R.drawable.s_34));
        stickerResIds.add(Integer.valueOf(R.drawable.s_35));
        stickerResIds.add(Integer.valueOf(R.drawable.s_36));
        stickerResIds.add(Integer.valueOf(R.drawable.s_37));
        stickerResIds.add(Integer.valueOf(R.drawable.s_38));
        stickerResIds.add(Integer.valueOf(R.drawable.s_39));
        stickerResIds.add(Integer.valueOf(R.drawable.s_40));

        stickerResIds.add(Integer.valueOf(R.drawable.e1));
        stickerResIds.add(Integer.valueOf(R.drawable.e2));
        stickerResIds.add(Integer.valueOf(R.drawable.e3));
        stickerResIds.add(Integer.valueOf(R.drawable.e4));
        stickerResIds.add(Integer.valueOf(R.drawable.e5));
        stickerResIds.add(Integer.valueOf(R.drawable.e6));
        stickerResIds.add(Integer.valueOf(R.drawable.e7));
        stickerResIds.add(Integer.valueOf(R.drawable.e8));
        stickerResIds.add(Integer.valueOf(R.drawable.e9));
        stickerResIds.add(Integer.valueOf(R.drawable.e10));
        stickerResIds.add(Integer.valueOf(R.drawable.e11));
        stickerResIds.add(Integer.valueOf(R.drawable.e12));
        stickerResIds.add(Integer.valueOf(R.drawable.e13));
        stickerResIds.add(Integer.valueOf(R.drawable.e14));
        stickerResIds.add(Integer.valueOf(R.drawable.e15));
        stickerResIds.add(Integer.valueOf(R.drawable.e16));
        stickerResIds.add(Integer.valueOf(R.drawable.e17));
        stickerResIds.add(Integer.valueOf(R.drawable.e18));
        stickerResIds.add(Integer.valueOf(R.drawable.e19));
        stickerResIds.add(Integer.valueOf(R.drawable.e20));

        stickerResIds.add(Integer.valueOf(R.drawable.e21));
        stickerResIds.add(Integer.valueOf(R.drawable.e22));
        stickerResIds.add(Integer.valueOf(R.drawable.e23));
        stickerResIds.add(Integer.valueOf(R.drawable.e24));
        stickerResIds.add(Integer.valueOf(R.drawable.e25));
    }

    /**
     * Each thumbnail tap loads that frame asset and runs BlurFrameTask with its position; long
     * presses do nothing.
     */
    public final void setupFrameTouch() {
        this.frameList.addOnItemTouchListener(new RecyclerTouchListener(this.context, this.frameList, new RecyclerTouchListener.ItemClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onItemClick(View view, final int position) {
                // framePosition holds the chosen frame position, and -1 means none. The same position picks
                // the "frames" asset here and the "mask" asset in MaskFramesTask, so both asset
                // folders must be ordered alike.
                EditVideoActivity.this.framePosition = position;
                Bitmap bitmap = AudioUtils.loadAssetBitmapAt(EditVideoActivity.this.context, "frames", position);
                frameView.setVisibility(View.GONE);

                new BlurFrameTask(context, bitmap, position, new BlurFrameTask.BlurDoneListener() {
                    @Override
                    public void onDone() {
                        // Uses the captured position rather than framePosition, so a later tap cannot change
                        // the layout applied for this task.
                        EditVideoActivity.this.applyFrameLayout(position);
                    }
                }).execute();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }


    /**
     * Fills the grid with a new adapter over stickerResIds. Each tap adds a new full-size
     * StickerView to stickerContainer and makes it the one in edit mode.
     */
    public void showStickerPicker() {
        loadStickerResources();

        GridImageAdapter adapter = new GridImageAdapter(this, stickerResIds);



        stickerGrid.setAdapter(adapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final StickerView sticker = new StickerView(EditVideoActivity.this);
                stickerResId = stickerResIds.get(position);
                sticker.setImageResource(stickerResId);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDelete() {
                        // Drops the sticker from both the list and the container.
                        stickerViews.remove(sticker);
                        stickerContainer.removeView(sticker);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        // Moves the sticker to the end of stickerViews, so [A, B, C] with A raised
                        // becomes [B, C, A]; the container's child order is left as it is.
                        int index = stickerViews.indexOf(stickerView);
                        if (index != stickerViews.size() - 1) {
                            StickerView topSticker = (StickerView) stickerViews.remove(index);
                            stickerViews.add(stickerViews.size(), topSticker);
                        }
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // selectedSticker is already set when a sticker reports an edit, since
                        // every added sticker passes through selectSticker.
                        selectedSticker.setInEdit(false);
                        selectedSticker = stickerView;
                        selectedSticker.setInEdit(true);
                    }
                });
                // MATCH_PARENT makes the sticker view span the whole container.
                stickerContainer.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                stickerViews.add(sticker);
                selectSticker(sticker);
            }

            // Takes the previous sticker, if any, out of edit mode before putting the new one in,
            // so one grid sticker at a time is in edit mode.
            public final void selectSticker(StickerView stickerView) {
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                selectedSticker = stickerView;
                selectedSticker.setInEdit(true);
            }
        });

    }

    /**
     * Starts the selected song, if any, and a tick on a fresh Handler that shows frames 0 to
     * imagePaths.size() - 1 in turn and then stops. It does not stop an earlier tick itself, so
     * callers such as applyFrameLayout and the duration handlers call stopPlayback first.
     */
    public void startPlayback() {

        // Music is handled only when a song path has been chosen; the player gets the source, the
        // play button and the seek bar before play.
        if (CutterConfig.selectedPath != null) {
            AudioPlayer.getInstance().setDataSource(this.getApplicationContext(), Uri.parse(CutterConfig.selectedPath));
            AudioPlayer.getInstance().setPlayButton(playButton);

            AudioPlayer player = AudioPlayer.getInstance();
            player.setDataSource(this.getApplicationContext(), Uri.parse(CutterConfig.selectedPath));
            player.setSeekBar(seekBar);

            if (player != null) {
                AudioPlayer.getInstance().play();
                playView.setImageResource(R.drawable.edit_pause);
            } else {
                AudioPlayer.getInstance().pause();
            }
        }

        frameIndex = 0;
        paused = Boolean.valueOf(false);
        // For example, pendingMode 3 gives 3000 ms between frames.
        int delayMs = Math.round(1000.0f * this.pendingMode);
        this.playHandler = new Handler();
        this.playCallback = new Runnable() {
            @Override
            public void run() {
                // A stop requested between ticks ends the chain and pauses the music.
                if (EditVideoActivity.this.paused.booleanValue()) {
                    EditVideoActivity.this.stopPlayback();
                    if (CutterConfig.selectedPath != null) {
                        AudioPlayer.getInstance().pause();
                        pauseButton.setVisibility(View.GONE);
                    }

                } else if (EditVideoActivity.this.frameIndex < EditVideoActivity.imagePaths.size()) {

                    // runOnUiThread runs this at once, because the tick already runs on a
                    // main-thread Handler, so it reads frameIndex before the increment below; the
                    // first tick shows image0.jpg.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            frameView.setImageURI(Uri.parse(maskDir.getAbsolutePath() + "/image" + frameIndex + ".jpg"));
                            playView.setImageResource(R.drawable.edit_pause);
                        }
                    });
                    EditVideoActivity.this.frameIndex++;
                    EditVideoActivity.this.playState = 1;
                    Log.d("fps", "" + pendingMode);
                    Log.d("1000fps", "" + delayMs);
                    // Schedules the next tick; with 5 frames, the ticks show image0 to image4 and
                    // the sixth run takes the stop branch.
                    EditVideoActivity.this.playHandler.postDelayed(this, (long) delayMs);
                } else {

                    // After the last frame, the music pauses and the chain stops.
                    if (CutterConfig.selectedPath != null) {
                        AudioPlayer.getInstance().pause();
                        pauseButton.setVisibility(View.GONE);
                    }

                    stopPlayback();
                }
            }
        };
        // The first tick waits a fixed 1000 ms whatever pendingMode is.
        this.playHandler.postDelayed(this.playCallback, 1000);
    }

    public void notouch(View view) {
    }

    @SuppressLint({"WrongConstant"})

    public void stopPlayback() {
        if (this.playHandler != null && this.playCallback != null) {


            if (CutterConfig.selectedPath != null) {
                AudioPlayer.getInstance().pause();
                pauseButton.setVisibility(View.GONE);
            }

            this.playState = 0;
            this.playView.setImageResource(R.drawable.edit_play);
            this.paused = true;
            this.playHandler.removeCallbacks(this.playCallback);
            // A null token removes every pending callback and message on this handler, not just
            // playCallback.
            this.playHandler.removeCallbacksAndMessages(null);
        }
    }



    /**
     * Called by the tab buttons and exportVideo to take the grid sticker out of edit mode.
     */
    public StickerCallback stickerListener = new StickerListener();

    public final class StickerListener implements StickerCallback {


        @Override
        public void onDeselect() {
            StickerView stickerView = EditVideoActivity.this.selectedSticker;
            if (stickerView != null) {
                stickerView.setInEdit(false);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The inflater is fetched again before a sticker may be inflated below.
        this.inflater = LayoutInflater.from(this);
        // Cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            int i = 0;
            if (requestCode == 5555) {
                stopPlayback();
                // Same inflation as applyPendingEdit mode 1: the new sticker is the container's
                // last child and is tagged and stored at the end of SongListState.items.
                FrameLayout container = (FrameLayout) this.inflater.inflate(R.layout.raw_image_sticker, this.stickerContainer);
                this.textSticker = (ClgSingleFingerView) container.getChildAt(container.getChildCount() - 1);
                this.textSticker.setTag(new StickerTag(SongListState.items.size(), ""));
                SongListState.items.add(new StickerItem(this.textSticker, SongListState.items.size()));
                SongListState.position = SongListState.items.size() - 1;
                this.textSticker.setDrawable(new BitmapDrawable(getResources(), TextnewActivity.textBitmap));
                this.textSticker.refresh();
                while (i < SongListState.items.size()) {
                    SongListState.items.get(i).stickerView.hideControls();
                    i++;
                }
            } else if (requestCode == 101) {
                // Relies on the audio picker returning an Intent with RESULT_OK; a missing
                // "result" extra counts as false.
                boolean isSelected = intent.getBooleanExtra("result", false);
                this.globalApp.resultFlag = isSelected;

                if (isSelected) {

                    // The next startPlayback plays this path.
                    CutterConfig.selectedPath = this.globalApp.getSelectedSong().path;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {

        if (finishPending) {
            if (CutterConfig.selectedPath != null) {
                AudioPlayer.getInstance().pause();
                pauseButton.setVisibility(View.GONE);
            }
            finish(); // second back press finishes activity
        } else {
            finishPending = true;

            // Show toast
            c.f.a.a.a_2.a(getApplicationContext(), "Please click Again", Toast.LENGTH_SHORT, c.f.a.a.a_2.b, false).show();

            // Reset flag after 2 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishPending = false;
                }
            }, 2000);
        }
    }


    public Intent playIntent;
    public ImageView confirmView;

    @Override
    public void onPause() {
        super.onPause();

        if (CutterConfig.selectedPath != null) {
            AudioPlayer.getInstance().pause();
            pauseButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (CutterConfig.selectedPath != null) {
            AudioPlayer.getInstance().setDataSource(this, Uri.parse(CutterConfig.selectedPath));
            pauseButton.setVisibility(View.GONE);
        }


    }

    /**
     * Each duration handler highlights its own icon, sets pendingMode and restarts playback from
     * frame 0 with the new delay; here it is 2 seconds per frame.
     */
    public void fps2(View view) {
        fps1View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        fps2View.setImageDrawable(getResources().getDrawable(R.drawable.gallerynext));
        fps3View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        fps4View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        pendingMode = 2;

        stopPlayback();
        // Clearing frameView keeps the old frame from staying up during the 1000 ms before the
        // first tick.
        frameView.setImageBitmap(null);
        paused = Boolean.valueOf(false);

        startPlayback();
    }
    /**
     * 1 second per frame, so 1000 ms between ticks.
     */
    public void fps1(View view) {
        fps1View.setImageDrawable(getResources().getDrawable(R.drawable.gallerynext));
        fps2View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        fps3View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        fps4View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        pendingMode = 1;

        stopPlayback();
        frameView.setImageBitmap(null);
        paused = Boolean.valueOf(false);
        startPlayback();
       
    }
    /**
     * 3 seconds per frame, so 3000 ms between ticks.
     */
    public void fps3(View view) {
        fps1View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        fps2View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        fps3View.setImageDrawable(getResources().getDrawable(R.drawable.gallerynext));
        fps4View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        pendingMode = 3;

        stopPlayback();
        frameView.setImageBitmap(null);
        paused = Boolean.valueOf(false);
        startPlayback();
    }
    /**
     * 4 seconds per frame, so 4000 ms between ticks.
     */
    public void fps4(View view) {
        fps1View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        fps2View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        fps3View.setImageDrawable(getResources().getDrawable(R.drawable.durationnew));
        fps4View.setImageDrawable(getResources().getDrawable(R.drawable.gallerynext));
        pendingMode = 4;

        stopPlayback();
        frameView.setImageBitmap(null);
        paused = Boolean.valueOf(false);
        startPlayback();

    }

    /**
     * Toggles on playState: a running tick is stopped, otherwise playback starts over from frame 0
     * rather than from where it stopped.
     */
    public void play(View view) {
        if (this.playState == 1) {
            this.playView.setImageResource(R.drawable.edit_play);
            stopPlayback();
            return;
        }
        this.playView.setImageResource(R.drawable.edit_pause);
        startPlayback();
    }



    /**
     * Captures the preview once per masked frame and writes each capture as a JPEG to
     * outputDir/image<i>.jpg. Each capture is posted to the main thread, where the views are set
     * and read.
     */
    public static class SaveFramesTask extends AsyncTask<Void, Void, Void> {

        public interface SaveDoneListener {
            void onDone();
        }

        public Context context;
        public SaveDoneListener doneListener;
        public File outputDir;
        public Bitmap savedBitmap;

        public SaveFramesTask(Context context, File outputDir, SaveDoneListener doneListener) {
            this.context = context;
            this.outputDir = outputDir;
            this.doneListener = doneListener;
        }

        @Override
        public Void doInBackground(Void... params) {
            // Bounded by the number of frames the last mask pass wrote; each index i shows mask
            // image i.
            int size = EditVideoActivity.maskedPaths.size();
            for (int i = 0; i < size; i++) {
                AudioUtils.printLabeled("PPP", EditVideoActivity.maskedPaths.get(i));
                final int index = i;
                ((Activity) this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditVideoActivity.frameView.setImageURI(Uri.parse(EditVideoActivity.maskDir.getAbsolutePath() + "/image" + index + ".jpg"));
                        SaveFramesTask.this.savedBitmap = Bitmap.createBitmap(AudioUtils.captureViewBitmap(EditVideoActivity.previewLayout));
                        // The copy is scaled to canvasHeight by canvasWidth before it is written.
                        SaveFramesTask.this.savedBitmap = BitmapScaler.scale(SaveFramesTask.this.savedBitmap, CutterConfig.canvasHeight, CutterConfig.canvasWidth);
                        File file = new File(String.valueOf(SaveFramesTask.this.outputDir) + "/image" + index + ".jpg");
                        try {
                            // An older capture with the same index is replaced.
                            if (file.exists()) {
                                file.delete();
                            }
                            java.io.FileOutputStream fileOutputStream = new java.io.FileOutputStream(file);
                            SaveFramesTask.this.savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.close();
                        } catch (Exception e) {
                            AudioUtils.printLabeled("PPP", e.toString());
                        }
                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            this.doneListener.onDone();
        }

    }

}
