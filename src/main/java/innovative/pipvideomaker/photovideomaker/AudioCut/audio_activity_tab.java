/*
 * Lets the user pick an audio track, from a music list or a file browser shown as two tabs in a
 * ViewPager, preview it, and send it on to the cutter screen. Both fragments report picks through
 * onItemSelected or onFileSelected. Either way the pick is stored in path, the hidden player bar
 * is revealed, and mode 0 starts playback through the AudioPlayer singleton. The add-music card
 * passes path to Crop_cutteraudio_activity under request code 4444. Only a true result from that
 * screen makes this activity finish with result true. Every other way out reports false, and
 * onDestroy stops the shared player.
 */
package innovative.pipvideomaker.photovideomaker.AudioCut;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.audiocut.lib.fragments.FileBrowserFragment;
import app.audiocut.lib.fragments.MusicListFragment;

import audio.playback.core.AudioPlayer;

import innovative.pipvideomaker.photovideomaker.R;

/**
 * The WaveformView callbacks further down are empty, so the waveform is wired up but its gestures
 * change nothing here.
 */
public class audio_activity_tab extends AppCompatActivity implements MusicListFragment.MusicListListener, FileBrowserFragment.FileBrowserListener, WaveformView.WaveformListener {
    public CardView addMusicCard;
    public LinearLayout bottomLayout;
    public Context context;
    public FileBrowserFragment fileBrowserFragment;
    public TextView leftPointer;
    public MusicListFragment musicFragment;
    public ImageView pauseMusicButton;
    public ImageView playButton;
    /**
     * Last picked audio path. It is null until a fragment reports a pick, and openCutter refuses
     * to continue while it is null.
     */
    public String path;
    public ProgressBar progressBar;
    public TextView rightPointer;
    public SeekBar seekBar;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public WaveformView waveform;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_tab);
        this.context = this;
        this.waveform = findViewById(R.id.waveform);
        this.waveform.setListener(this);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                audio_activity_tab.this.back(view);
            }
        });
        this.progressBar = findViewById(R.id.progress_bar1);
        this.seekBar = findViewById(R.id.seekbar_music);
        this.pauseMusicButton = findViewById(R.id.iv_music_pause);
        this.playButton = findViewById(R.id.iv_play);
        this.addMusicCard = findViewById(R.id.card_add_music);
        this.tabLayout = findViewById(R.id.tabs);
        this.viewPager = findViewById(R.id.viewPager);
        this.leftPointer = findViewById(R.id.left_pointer_music);
        this.rightPointer = findViewById(R.id.right_pointer_music);
        this.bottomLayout = findViewById(R.id.botoomm);
        this.viewPager.setCurrentItem(1);
        this.tabLayout.addTab(this.tabLayout.newTab().setText("Music"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("File Manager"));
        // The adapter constructor creates both fragments and stores them in musicFragment and
        // fileBrowserFragment, so those fields are set from here on.
        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), 2));
        // This keeps the tab strip in step with swipes, and the tab-selected listener below moves
        // the pager when a tab is tapped, so the two stay in sync both ways.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
            public void onTabSelected(TabLayout.Tab tab) {
                audio_activity_tab.this.viewPager.setCurrentItem(tab.getPosition());
            }
        });
        this.addMusicCard.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                audio_activity_tab.this.openCutter(view);
            }
        });
    }

    /**
     * Back button handler. It returns RESULT_OK with result false, so the caller can tell
     * nothing was cut. Playback is stopped later in onDestroy.
     */
    public void back(View view) {
        Intent intent = new Intent();
        intent.putExtra("result", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void openCutter(View view) {
        if (this.path != null) {
            // Playback is paused so the preview doesn't keep playing behind the cutter screen.
            AudioPlayer.getInstance().pause();
            // The file name is whatever follows the last slash, e.g. "/sdcard/Music/song.mp3"
            // gives "song.mp3". A path with no slash gives lastIndexOf -1, so the whole string is
            // used.
            String name = this.path.substring(this.path.lastIndexOf("/") + 1);
            Log.e("DSsadsahdsaj", " === " + name);
            Intent intent = new Intent(this, Crop_cutteraudio_activity.class);
            intent.putExtra("pos", this.path);
            intent.putExtra("name", name);
            // Request code 4444 is the one onActivityResult checks for.
            startActivityForResult(intent, 4444);
            return;
        }
        Toast.makeText(this.context, "Please Select Audio File", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // On the file manager tab, back is handed to the file browser
        if (this.viewPager.getCurrentItem() == 1) {
            FileBrowserFragment fileBrowserFragment = this.fileBrowserFragment;
            if (fileBrowserFragment != null) {
                fileBrowserFragment.goUp();
                return;
            }
            // On this tab the activity never finishes from system back; back can only climb
            // folders, and leaving takes the other tab or btnBack.
            return;
        }
        // On the music tab, back stops the preview and reports result false, the same as the back
        // button.
        AudioPlayer.getInstance().pause();
        AudioPlayer.getInstance().stop();
        Intent intent = new Intent();
        intent.putExtra("result", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        AudioPlayer.getInstance().pause();
        AudioPlayer.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A false result or a cancelled cutter leaves this screen open, so the user can pick
        // another track.
        if (resultCode == RESULT_OK && requestCode == 4444) {
            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                Intent intent = new Intent();
                intent.putExtra("result", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onItemSelected(String path, int position, int mode) {
        this.path = path;
        // The player bar stays hidden until the first selection.
        if (this.bottomLayout.getVisibility() == View.GONE) {
            this.bottomLayout.setVisibility(View.VISIBLE);
        }
        if (mode == 0) {
            loadAudio(path);
        } else if (mode == 1) {
            showFileBrowser();
        }
    }

    public final void loadAudio(String path) {
        this.path = path;
        // Stopping sits in its own try so a failed stop doesn't prevent the new source from
        // loading.
        try {
            AudioPlayer.getInstance().stop();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            AudioPlayer audioPlayer = AudioPlayer.getInstance();
            audioPlayer.setDataSource(this, Uri.parse(path));
            // The singleton is handed this activity's controls on every load, so its buttons, seek
            // bar and time labels drive this screen's views.
            audioPlayer.setPlayButton(this.playButton);
            audioPlayer.setPauseButton(this.pauseMusicButton);
            audioPlayer.setSeekBar(this.seekBar);
            audioPlayer.setLeftPointer(this.leftPointer);
            audioPlayer.setRightPointer(this.rightPointer);
            // Any exception from setDataSource or play is only printed. path is already set, so
            // openCutter still passes it on.
            AudioPlayer.getInstance().play();
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }

    public final void showFileBrowser() {
    }

    @Override
    public void onFileSelected(String path, int position) {
        this.path = path;
        // Picks from the file browser go through mode 0, so they are previewed like list picks.
        onItemSelected(path, position, 0);
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onZoom(float value) {
    }

    @Override
    public void onScroll(float value) {
    }

    @Override
    public void onSingleTap(float value) {
    }

    /**
     * Serves the two fragments built once in the constructor; getItem hands back those same
     * instances instead of creating new ones.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public TabPagerAdapter(FragmentManager fm, int pages) {
            // Only the visible page is resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            audio_activity_tab.this.musicFragment = new MusicListFragment(audio_activity_tab.this);
            audio_activity_tab.this.fileBrowserFragment = new FileBrowserFragment(audio_activity_tab.this);
            this.pageCount = pages;
        }

        @Override // androidx.fragment.app.FragmentPagerAdapter
        public Fragment getItem(int position) {
            // The loading spinner is hidden whenever the pager asks for a page.
            audio_activity_tab.this.progressBar.setVisibility(View.GONE);
            if (position == 0) {
                return audio_activity_tab.this.musicFragment;
            }
            if (position == 1) {
                return audio_activity_tab.this.fileBrowserFragment;
            }
            // Positions other than 0 and 1 fall back to the music list. With pageCount 2 from
            // onCreate, only 0 and 1 are requested.
            return audio_activity_tab.this.musicFragment;
        }

        @Override // androidx.viewpager.widget.PagerAdapter
        public int getCount() {
            return this.pageCount;
        }
    }
}
