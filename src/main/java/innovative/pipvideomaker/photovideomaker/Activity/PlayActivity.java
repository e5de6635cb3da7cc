/*
 * Previews a slideshow video. It either renders a new video or plays an existing one named in the
 * intent. When CutterConfig.videoType is 0, ffmpeg turns the numbered JPEGs in the hidden folder's
 * temp directory into an mp4, and MergeAudioTask adds audio if any was selected. The result is
 * then copied into the app folder, the hidden folder is cleared and the copy is played. For any
 * other type, the "path" extra is played directly. The shared field videopath is rewritten at each
 * stage, and share, delete and option all act on its latest value.
 */
package innovative.pipvideomaker.photovideomaker.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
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

import media.ffmpeg.android.command.ExecuteResponseHandler;
import media.ffmpeg.android.command.exceptions.CommandAlreadyRunningException;

import media.editor.audio.task.MergeAudioTask;
import app.audiocut.util.AudioUtils;
import app.audiocut.util.CutterConfig;

import innovative.pipvideomaker.photovideomaker.GlobalClass;
import innovative.pipvideomaker.photovideomaker.R;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PlayActivity extends AppCompatActivity {
    ImageView whatsappshare, facebookshare, instashare, moreshare, back, delete, share, home;
    TextView headertext ;
    VideoView videoview;
    File vidfile ;
    CardView adCard;
    TemplateView adTemplate;

    ProgressBar videopbar;
    TextView statusText;
    /**
     * audiopath starts empty and prepareVideoCreation replaces it with CutterConfig.selectedPath;
     * the ffmpeg success handler treats null and empty alike as no audio.
     */
    String videopath, audiopath = "";
    /**
     * Stays 1 unless loadSettings finds a non-zero CutterConfig.secondsPerImage.
     */
    int secondsPerImage = 1;
    Bitmap bitmap;
    /**
     * Whole seconds of the silent slideshow, measured before merging and passed to MergeAudioTask
     * with one second added.
     */
    long duration;
    Context context;
    View v1 ,v2 ,v3 ;

    /**
     * 0 means render a new video; onBackPressed gives only the value 1 a plain back navigation.
     */
    int type = 0;
    LinearLayout linearProg, linearVideo;
    RelativeLayout relativeVideo;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy font wrapper so inflated text views pick up
        // its configured font.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Click handler from the layout; behaves exactly like the system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * No progress messages are handled, so the bar only moves at start and on success. If ffmpeg
     * fails, or another command is already running, the user is told and the screen closes.
     */
    private void runFfmpeg(String[] ffmpegCommand) {
        try {
            // execute returns at once; the callbacks below arrive later as the command runs.
            GlobalClass.ffmpeg.execute(ffmpegCommand, new ExecuteResponseHandler() {
                @Override
                public void onProgress(String message) {
                }

                @Override
                public void onStart() {

                    // Start of the ffmpeg run; prepareVideoCreation already set 30 before calling
                    // createSlideshow.
                    videopbar.setProgress(45);

                }

                @Override
                public void onFailure(String message) {
                    AudioUtils.printLabeled("TTT", "Error : " + message);
                    AudioUtils.showToast(context, "Error while creating video");
                    finish();

                }

                @Override
                public void onSuccess(String message) {

                    // With no audio, 90 and 100 are set back to back, so only 100 shows before
                    // playback starts.
                    if (audiopath == null) {
                        videopbar.setProgress(90);
                        statusText.setText(R.string.vidlast);
                        videopbar.setProgress(100);
                        playVideo();

                    } else if (TextUtils.isEmpty(audiopath)) {
                        videopbar.setProgress(90);
                        statusText.setText(R.string.vidlast);
                        videopbar.setProgress(100);
                        playVideo();

                    } else {
                        videopbar.setProgress(60);
                        statusText.setText(R.string.attachaudio);
                        // videopath still points at the silent slideshow here, and integer
                        // division truncates, so 7900 ms gives a duration of 7.
                        duration = AudioUtils.getAudioDurationMillis(context,videopath) / 1000;
                        AudioUtils.printLabeled("TTT", duration + " duration");
                        // Audio merging continues on MergeAudioTask, whose callbacks finish the
                        // flow in playVideo.
                        mergeAudio();
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (CommandAlreadyRunningException e) {
            AudioUtils.showToast(context, "Error while creating video");
            finish();
        }
    }

    /**
     * Deletes whatever file videopath holds now; on success it opens the home screen without
     * finishing this one.
     */
    public void delete(View view){
        File video = new File(videopath);

        if (!video.exists()) {
            AudioUtils.showToast(context, "Sorry,Video not Exist");
        }else if (video.delete()) {
            AudioUtils.showToast(context, "Video Deleted");
            startActivity(new Intent(getApplicationContext(), HomeNewActivity.class));
        } else {
            AudioUtils.showToast(context, "Error while deleting audio");
        }
    }

    /**
     * Builds the slideshow from the numbered JPEGs in the temp folder and writes it to the hidden
     * working folder.
     */
    public void createSlideshow() {
        // Both the input images and the rendered mp4 live under this hidden folder, which
        // playVideo later removes.
        String dir = AudioUtils.getHiddenAppFolder(context);


        // Set before ffmpeg runs so the success handler and playVideo read the rendered file's
        // path.
        videopath = dir + "/" + CutterConfig.slideshowName + ".mp4";


        File temp = new File(dir, "temp");

        // ffmpeg expands %d to read image files by their number, in order.
        String images = temp.getAbsolutePath() + "/image%d.jpg";



        // An input rate of 1/secondsPerImage shows each image for that many seconds; the output is
        // resampled to 4 fps. With 3 seconds per image, each image is repeated as 12 output frames.
        String[] ffmpegCommand = new String[]{
                "-y",
                "-framerate", "1/" + secondsPerImage,
                "-i", images,
                "-vcodec", "libx264",
                "-r", "4",
                "-pix_fmt", "yuv420p",
                "-preset", "ultrafast",
                videopath
        };

        runFfmpeg(ffmpegCommand);

    }

    public void mergeAudio() {

        // videopath is repointed to the merged output before the task starts, so playVideo copies
        // and plays that file. The task gets duration + 1, so a truncated 7 becomes 8.
        videopath = AudioUtils.getHiddenAppFolder(context) + "/" + CutterConfig.slideshowName + "2.mp4";

        new MergeAudioTask(context, audiopath, videopath, duration + 1, new MergeAudioTask.Callback() {
            @Override
            public void onComplete() {
                // runOnUiThread posts the progress and playback updates onto the main thread that
                // owns the views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        videopbar.setProgress(100);
                        playVideo();
                    }
                });
            }

            @Override
            public void onProgress() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        videopbar.setProgress(78);
                        statusText.setText(R.string.vidlast);
                    }
                });
            }
        }).execute();
    }

    @SuppressLint("ResourceAsColor")
    private void prepareVideoCreation() {
        // Swaps the video panel for the progress panel until playVideo swaps them back.
        linearProg.setVisibility(LinearLayout.VISIBLE);
        linearVideo.setVisibility(LinearLayout.GONE);
        statusText.setText(R.string.createvid);
        videopbar.setProgress(0);
        videopbar.setMax(100);


        // Selections made on earlier screens are passed through CutterConfig statics rather than
        // the intent.
        audiopath = CutterConfig.selectedPath;
        bitmap = CutterConfig.selectedBitmap;

        String imagedir = AudioUtils.getHiddenAppFolder(context);
        vidfile = new File(imagedir, "vidfile");
        // The vidfile folder is emptied and recreated on every render.
        AudioUtils.deleteRecursive(vidfile);
        vidfile.mkdirs();

        videopbar.setProgress(30);
        createSlideshow();
    }

    @SuppressLint("ResourceAsColor")
    private void loadSettings() {
        headertext.setText(R.string.preview);

        type = CutterConfig.videoType;

        int seconds = CutterConfig.secondsPerImage;
        // A value of 0 counts as unset, and the default of 1 second is kept.
        if (seconds != 0)
            secondsPerImage = seconds;

        // Generate new video and load it in the VideoView
        if (type == 0) {
            // The v1–v3 views stay hidden while rendering and are shown only for an existing
            // video.
            v3.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            prepareVideoCreation();
        } else {
            back.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            v3.setVisibility(View.VISIBLE);
            v2.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
            // An existing video comes in through the "path" extra, and nothing is rendered or
            // copied.
            videopath = getIntent().getStringExtra("path");
            playVideo();
        }
    }


    /**
     * Returns the copy's path once the copy is written. If the copy fails, the source path is
     * returned.
     */
    String copyVideoToGallery() {
        // Starts as the source path so that a failed copy returns it unchanged.
        String file = videopath;
        try {
            File srcFile = new File(videopath);
            String destFilePath = AudioUtils.getAppFolder(context);
            // Named by the current time in milliseconds, so repeated saves get different file
            // names.
            File destFile = new File(destFilePath, "" + System.currentTimeMillis() + ".mp4");
            AudioUtils.copyFile(srcFile, destFile);
            file = destFile.getAbsolutePath();

        } catch (Exception e) {
            AudioUtils.printLabeled("EEE", e.toString());
        }
        return file;
    }

    private void setupVideoListeners() {
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback starts as soon as the player is ready, without waiting for user input.
                mediaPlayer.start();

                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Calls start again whenever the video size changes.
                        mp.start();
                    }
                });
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

            }
        });


    }

    /**
     * Each listener reads videopath when clicked, so it shares the final copy rather than an
     * intermediate file.
     */
    public void setupShareButtons() {
        whatsappshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioUtils.shareToWhatsapp(context, Uri.parse("file:///" + videopath));
            }
        });

        facebookshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioUtils.shareToFacebook(context, Uri.parse("file:///" + videopath));
            }
        });

        instashare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioUtils.shareToInstagram(context, Uri.parse("file:///" + videopath));
            }
        });

        moreshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AudioUtils.shareFile(context, Uri.parse("file:///" + videopath));
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home screen without finishing this one.
                Intent homeIntent = new Intent(getApplicationContext(), HomeNewActivity.class);
                startActivity(homeIntent);
            }
        });
    }


    @SuppressLint("WrongConstant")
    public void playVideo() {
        // Only a new render is copied and cleaned up; an existing video from the intent plays in
        // place.
        if (type == 0) {
            // The copy must come before the delete, because the recursive delete removes the whole
            // hidden folder. That includes the temp images and both intermediate mp4 files. If the
            // copy failed, the folder is kept, since it holds the only copy.
            String rendered = videopath;
            videopath = copyVideoToGallery();

            File hiddenDir = new File(AudioUtils.getHiddenAppFolder(context));
            if (!videopath.equals(rendered)) AudioUtils.deleteRecursive(hiddenDir);
        }

        linearProg.setVisibility(LinearLayout.GONE);
        linearVideo.setVisibility(LinearLayout.VISIBLE);


        // For a new video, videopath is now the copy in the app folder, or the rendered file if
        // the copy failed.
        videoview.setVideoURI(Uri.parse(videopath));
        videoview.requestFocus();
        setupVideoListeners();

        // Controls are anchored to the video view and padded 100 px at the bottom.
        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(videoview);
        mediaController.setPadding(0, 0, 0, 100);
        videoview.setMediaController(mediaController);


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_play);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;
        whatsappshare = findViewById(R.id.whatsapp);
        facebookshare = findViewById(R.id.facebook);
        instashare = findViewById(R.id.insta);
        moreshare = findViewById(R.id.sharemore);
        headertext = findViewById(R.id.my_header_text);
        back = findViewById(R.id.ivback);
        videoview = findViewById(R.id.videoView);
        videopbar = findViewById(R.id.videopbar);
        statusText = findViewById(R.id.tv);
        linearProg = findViewById(R.id.linearProg);
        linearVideo = findViewById(R.id.linearVideo);
        delete = findViewById(R.id.ivdelete);
        relativeVideo = findViewById(R.id.relvv);
        share = findViewById(R.id.ivshare);
        home = findViewById(R.id.ivhome);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);


        // Must follow the view lookups, because loadSettings touches views and may start rendering
        // at once.
        loadSettings();
        setupShareButtons();


        //==========ADS Start==========
        adCard = findViewById(R.id.carddd);
        adTemplate = findViewById(R.id.my_template1);
        // When a native ad loads, the ad card is shown and filled; a failed load is ignored.
        AdLoader adLoader = new AdLoader.Builder(getApplicationContext(),getString(R.string.native_ads))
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

        //==========ADS End==========



    }

    public void onPause() {
        super.onPause();
        // Pauses the video along with the screen; onResume calls resume on it.
        videoview.pause();
    }

    public void onResume() {
        super.onResume();
        videoview.resume();
    }


    public void option(View view) {
        // Copies the video out before the hidden folder is cleared, then returns to the home screen.
        copyVideoToGallery();

        // The hidden folder is removed whatever copyVideoToGallery returned.
        File hiddenDir = new File(AudioUtils.getHiddenAppFolder(context));
        AudioUtils.deleteRecursive(hiddenDir);


        startActivity(new Intent(context, HomeNewActivity.class));
    }

    public void share(View view) {

        // Shares the file at videopath through the general share sheet.
        AudioUtils.shareFile(context, Uri.parse("file:///" + videopath));

    }

    @Override
    public void onBackPressed() {
        // Type 1, an existing video, does a normal back; any other type opens a new home screen
        // and finishes this one.
        if(type==1) {
            super.onBackPressed();
            finish();
            return;
        }
        startActivity(new Intent(context, HomeNewActivity.class));
        finish();
    }

}
