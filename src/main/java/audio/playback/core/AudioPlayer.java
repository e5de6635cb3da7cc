package audio.playback.core;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The one MediaPlayer of the app, shared by the music screen and the editor. A screen loads a
 * song with setDataSource and binds its controls: the play button shows while paused, the pause
 * button while playing, and tapping either toggles; the seek bar follows playback and moves the
 * player when the user drags it; the left and right pointers show elapsed and total time (mm:ss).
 * Every method may be called with nothing loaded, and then does nothing.
 */
public class AudioPlayer {
    public static AudioPlayer instance = new AudioPlayer();
    /** How often the seek bar and the elapsed time are brought up to date while playing. */
    public static final long UPDATE_MS = 200;

    public MediaPlayer mediaPlayer;
    public ImageView playButton;
    public ImageView pauseButton;
    public SeekBar seekBar;
    public TextView leftPointer;
    public TextView rightPointer;
    private Handler handler;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            showPosition();
            if (isPlaying()) {
                handler().postDelayed(this, UPDATE_MS);
            }
        }
    };

    public static AudioPlayer getInstance() {
        return instance;
    }

    /**
     * Loads the file (a plain path, a file: or a content: Uri) paused at its start, replacing
     * whatever was loaded. A file that can't be read leaves nothing loaded.
     */
    public void setDataSource(Context context, Uri uri) {
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            String scheme = uri.getScheme();
            if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
                player.setDataSource(uri.getPath());
            } else {
                player.setDataSource(context, uri);
            }
            player.prepare();
        } catch (Exception e) {
            Log.e("AudioPlayer", "can't load " + uri, e);
            player.release();
            showState();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Back to the start, paused, so the play button plays the song again.
                mp.seekTo(0);
                showState();
            }
        });
        // A seek ends a moment after seekTo: the controls show the new place then.
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                showPosition();
            }
        });
        mediaPlayer = player;
        showState();
    }

    public void setPlayButton(ImageView view) {
        playButton = rebind(playButton, view);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                }
            });
        }
        showState();
    }

    public void setPauseButton(ImageView view) {
        pauseButton = rebind(pauseButton, view);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pause();
                }
            });
        }
        showState();
    }

    public void setSeekBar(SeekBar bar) {
        if (seekBar != null && seekBar != bar) {
            seekBar.setOnSeekBarChangeListener(null);
        }
        seekBar = bar;
        if (bar != null) {
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                    // Only the user's moves seek; the updater's own setProgress comes back here
                    // with fromUser false.
                    if (fromUser && mediaPlayer != null) {
                        mediaPlayer.seekTo(progress);
                        if (leftPointer != null) {
                            leftPointer.setText(formatTime(progress));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar s) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar s) {
                }
            });
        }
        showState();
    }

    public void setLeftPointer(TextView view) {
        leftPointer = view;
        showState();
    }

    public void setRightPointer(TextView view) {
        rightPointer = view;
        showState();
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        showState();
    }

    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        showState();
    }

    /**
     * Ends playback, frees the player and lets go of the bound controls: the screen that bound
     * them is leaving, or binds them again after its next load.
     */
    public void stop() {
        release();
        showState();
        playButton = rebind(playButton, null);
        pauseButton = rebind(pauseButton, null);
        setSeekBar(null);
        leftPointer = null;
        rightPointer = null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** "mm:ss" of a time in milliseconds. */
    public static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void release() {
        handler().removeCallbacks(updater);
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Drops the click listener this player put on the old view when another takes its place. */
    private static ImageView rebind(ImageView old, ImageView view) {
        if (old != null && old != view) {
            old.setOnClickListener(null);
        }
        return view;
    }

    /** Shows playing or paused on the buttons, and keeps the updater running while playing. */
    private void showState() {
        boolean playing = isPlaying();
        if (playButton != null) {
            playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
        if (seekBar != null) {
            seekBar.setMax(mediaPlayer == null ? 0 : mediaPlayer.getDuration());
        }
        if (rightPointer != null) {
            rightPointer.setText(formatTime(mediaPlayer == null ? 0 : mediaPlayer.getDuration()));
        }
        showPosition();
        handler().removeCallbacks(updater);
        if (playing) {
            handler().postDelayed(updater, UPDATE_MS);
        }
    }

    private void showPosition() {
        int position = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        if (seekBar != null) {
            seekBar.setProgress(position);
        }
        if (leftPointer != null) {
            leftPointer.setText(formatTime(position));
        }
    }

    /** A handler on the main looper, made again should the main looper ever be replaced. */
    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
