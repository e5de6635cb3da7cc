package innovative.pipvideomaker.photovideomaker.AudioCut;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Locale;

import app.audiocut.util.AudioUtils;
import app.audiocut.util.Song;
import innovative.pipvideomaker.photovideomaker.GlobalClass;
import innovative.pipvideomaker.photovideomaker.R;
import innovative.pipvideomaker.photovideomaker.Ringdroid.MarkerView;
import media.ffmpeg.android.command.ExecuteResponseHandler;
import media.ffmpeg.android.command.exceptions.CommandAlreadyRunningException;

/**
 * The audio cutter. It reads the song's path from the extra "pos" (and its name from "name").
 * Two markers on a track choose the start and the end of the part to keep: they move by touch
 * (the track's width stands for the whole song) and by the D-pad (STEP_MS a step, MarkerView
 * makes the steps grow while a key is held). Play previews the part; save cuts it with ffmpeg into
 * the app's music folder, which no screen wipes, stores it on GlobalClass as the selected song and
 * returns RESULT_OK with "result" true. Back returns "result" false.
 */
public class Crop_cutteraudio_activity extends AppCompatActivity implements MarkerView.MarkerListener {
    /** How far one D-pad step moves a marker. */
    public static final int STEP_MS = 100;
    /** The shortest part that can be kept (or the whole song, when it is shorter). */
    public static final int MIN_LENGTH_MS = 1000;

    public String path;
    public String name;
    public long durationMs;
    public long startMs;
    public long endMs;
    public MarkerView startMarker;
    public MarkerView endMarker;
    public View track;
    public TextView startText;
    public TextView endText;
    public TextView lengthText;
    public ImageView playButton;
    public ProgressBar progressBar;
    public MediaPlayer previewPlayer;
    private float touchStartX;
    private long touchStartMs;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Stops the preview once it reaches the end marker. */
    private final Runnable previewWatch = new Runnable() {
        @Override
        public void run() {
            if (previewPlayer == null) {
                return;
            }
            if (!previewPlayer.isPlaying() || previewPlayer.getCurrentPosition() >= endMs) {
                stopPreview();
            } else {
                handler.postDelayed(this, 50);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_cutter);
        path = getIntent().getStringExtra("pos");
        name = getIntent().getStringExtra("name");
        if (name == null && path != null) {
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        durationMs = path == null ? 0 : AudioUtils.getAudioDurationMillis(this, path);
        if (durationMs <= 0) {
            Toast.makeText(this, "Can't read this audio file", Toast.LENGTH_SHORT).show();
            finishWith(false);
            return;
        }
        startMs = 0;
        endMs = durationMs;
        ((TextView) findViewById(R.id.cut_title)).setText(name);
        track = findViewById(R.id.cut_track);
        startMarker = findViewById(R.id.marker_start);
        endMarker = findViewById(R.id.marker_end);
        startText = findViewById(R.id.tv_start_time);
        endText = findViewById(R.id.tv_end_time);
        lengthText = findViewById(R.id.tv_length);
        playButton = findViewById(R.id.cut_play);
        progressBar = findViewById(R.id.cut_progress);
        startMarker.setListener(this);
        endMarker.setListener(this);
        track.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                showMarkers();
            }
        });
        findViewById(R.id.cut_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(false);
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePreview();
            }
        });
        findViewById(R.id.cut_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        showMarkers();
    }

    @Override
    public void onBackPressed() {
        finishWith(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    public void onDestroy() {
        stopPreview();
        super.onDestroy();
    }

    public void finishWith(boolean result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    // ---- Markers ----

    /** Pixels of track that stand for the whole song: its inner width less one marker. */
    public int trackWidth() {
        return track.getWidth() - track.getPaddingLeft() - track.getPaddingRight() - startMarker.getWidth();
    }

    /** Moves a marker to ms, kept inside the song and at least MIN_LENGTH_MS from the other one. */
    public void moveMarker(MarkerView marker, long ms) {
        if (marker == startMarker) {
            startMs = clamp(ms, 0, Math.max(0, endMs - MIN_LENGTH_MS));
        } else {
            endMs = clamp(ms, Math.min(durationMs, startMs + MIN_LENGTH_MS), durationMs);
        }
        showMarkers();
    }

    public long markerMs(MarkerView marker) {
        return marker == startMarker ? startMs : endMs;
    }

    /** Places the markers and their times for startMs and endMs. */
    public void showMarkers() {
        startText.setText(formatTime(startMs));
        endText.setText(formatTime(endMs));
        lengthText.setText("Length " + formatTime(endMs - startMs));
        int width = trackWidth();
        if (width <= 0) {
            return;
        }
        place(startMarker, startText, startMs, width);
        place(endMarker, endText, endMs, width);
    }

    private void place(MarkerView marker, TextView time, long ms, int width) {
        float x = (float) ms * width / durationMs;
        marker.setTranslationX(x);
        // The time sits centred over its marker, kept inside the track.
        float textX = x + (marker.getWidth() - time.getWidth()) / 2f;
        time.setTranslationX(Math.max(0, Math.min(textX, track.getWidth() - track.getPaddingLeft()
                - track.getPaddingRight() - time.getWidth())));
    }

    @Override
    public void onTouchDown(MarkerView marker, float x) {
        touchStartX = x;
        touchStartMs = markerMs(marker);
    }

    @Override
    public void onTouchMove(MarkerView marker, float x) {
        int width = trackWidth();
        if (width > 0) {
            moveMarker(marker, touchStartMs + Math.round((x - touchStartX) * durationMs / width));
        }
    }

    @Override
    public void onTouchUp(MarkerView marker) {
    }

    @Override
    public void onMoveLeft(MarkerView marker, int steps) {
        moveMarker(marker, markerMs(marker) - (long) steps * STEP_MS);
    }

    @Override
    public void onMoveRight(MarkerView marker, int steps) {
        moveMarker(marker, markerMs(marker) + (long) steps * STEP_MS);
    }

    @Override
    public void onSelect(MarkerView marker) {
    }

    @Override
    public void onFocus(MarkerView marker) {
    }

    @Override
    public void onKeyReleased() {
    }

    @Override
    public void redraw() {
    }

    // ---- Preview ----

    public void togglePreview() {
        if (previewPlayer != null) {
            stopPreview();
        } else {
            startPreview();
        }
    }

    /** Plays from the start marker; previewWatch stops it at the end marker. */
    public void startPreview() {
        stopPreview();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            AudioUtils.printDebug(e.toString());
            player.release();
            Toast.makeText(this, "Can't play this audio file", Toast.LENGTH_SHORT).show();
            return;
        }
        previewPlayer = player;
        player.seekTo((int) startMs);
        player.start();
        playButton.setImageResource(R.drawable.edit_pause);
        handler.postDelayed(previewWatch, 50);
    }

    public void stopPreview() {
        handler.removeCallbacks(previewWatch);
        if (previewPlayer != null) {
            previewPlayer.release();
            previewPlayer = null;
        }
        if (playButton != null) {
            playButton.setImageResource(R.drawable.edit_play);
        }
    }

    // ---- Save ----

    /**
     * Cuts [startMs, endMs) into an AAC file in the app's music folder (it stays there after the
     * video's work files are wiped and is not one of the saved videos).
     */
    public void save() {
        stopPreview();
        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        String title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        final File out = new File(dir, title.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + System.currentTimeMillis() + ".m4a");
        final Song song = new Song(out.getAbsolutePath(), title, "", endMs - startMs);
        String[] command = {"-y", "-i", path, "-ss", seconds(startMs), "-t", seconds(endMs - startMs),
                "-vn", "-c:a", "aac", "-b:a", "192k", out.getAbsolutePath()};
        progressBar.setVisibility(View.VISIBLE);
        try {
            GlobalClass.ffmpeg.execute(command, new ExecuteResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String message) {
                }

                @Override
                public void onSuccess(String message) {
                    ((GlobalClass) getApplication()).setSelectedSong(song);
                    finishWith(true);
                }

                @Override
                public void onFailure(String message) {
                    AudioUtils.printDebug(message);
                    out.delete();
                    Toast.makeText(Crop_cutteraudio_activity.this, "Could not cut the audio", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (CommandAlreadyRunningException e) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Please wait: another job is running", Toast.LENGTH_SHORT).show();
        }
    }

    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    /** ffmpeg's seconds, to the millisecond. */
    public static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    /** "mm:ss.t" of a time in milliseconds. */
    public static String formatTime(long ms) {
        return String.format(Locale.US, "%02d:%02d.%d", ms / 60000, (ms / 1000) % 60, (ms % 1000) / 100);
    }
}
