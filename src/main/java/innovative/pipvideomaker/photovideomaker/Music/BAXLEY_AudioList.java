/*
 * Song loading runs in an AsyncTask started on every onResume. It shows the progress bar, calls
 * AudioUtils.loadSongs off the main thread, then builds a fresh AudioListAdapter. The click
 * handler reads the tapped row's path from CutterConfig.songs by position, so that list has to
 * match the adapter's rows. The adapter is released before leaving by tap or by the back handler.
 */
package innovative.pipvideomaker.photovideomaker.Music;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.audiocut.lib.adapters.AudioListAdapter;
import app.audiocut.util.AudioUtils;
import app.audiocut.util.CutterConfig;

import innovative.pipvideomaker.photovideomaker.AudioCut.Crop_cutteraudio_activity;
import innovative.pipvideomaker.photovideomaker.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lists the device's songs. Tapping one opens Crop_cutteraudio_activity with that song's path and
 * closes this list.
 */
public class BAXLEY_AudioList extends AppCompatActivity {
    public AudioListAdapter adapter;
    public ListView audioListView;
    public TextView headerText;
    public Context context;
    public ProgressBar progressBar;
    public ImageView optionsButton;

    @Override
    public void attachBaseContext(Context baseContext) {
        // Wrapping the base context with Calligraphy applies its font handling to everything this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(baseContext));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);
        // Fullscreen hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context = this;
        this.audioListView = findViewById(R.id.lvsongs);
        this.headerText = findViewById(R.id.my_header_text);
        this.progressBar = findViewById(R.id.audiopbar);
        this.optionsButton = findViewById(R.id.ivoption);
        this.headerText.setText(R.string.audiolist);
        // The button is hidden but keeps its space in the header.
        this.optionsButton.setVisibility(View.INVISIBLE);
        this.audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The adapter is released before switching screens. It is null until the first
                // load finishes.
                if (BAXLEY_AudioList.this.adapter != null) {
                    BAXLEY_AudioList.this.adapter.release();
                }
                Intent intent = new Intent(BAXLEY_AudioList.this.context, Crop_cutteraudio_activity.class);
                // The list position doubles as the index into CutterConfig.songs.
                intent.putExtra("pos", CutterConfig.songs.get(pos).getPath());
                BAXLEY_AudioList.this.startActivity(intent);
                // Finishing here means back from the cutter does not return to this list.
                BAXLEY_AudioList.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from another screen, reloads the songs and replaces the
        // adapter.
        new AudioLoadTask().execute();
    }

    /**
     * Releases the adapter, then takes the same path as the system back key.
     */
    public void back(View view) {
        AudioListAdapter audioListAdapter = this.adapter;
        if (audioListAdapter != null) {
            audioListAdapter.release();
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class AudioLoadTask extends AsyncTask<Void, Void, Void> {
        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            BAXLEY_AudioList.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override // android.os.AsyncTask
        public Void doInBackground(Void... params) {
            try {
                // A failed load is only logged. onPostExecute still runs and builds the adapter
                // from whatever song data is present.
                AudioUtils.loadSongs(BAXLEY_AudioList.this.context);
                return null;
            } catch (Exception ex) {
                AudioUtils.printDebug(ex.toString());
                return null;
            }
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Void none) {
            super.onPostExecute(none);
            BAXLEY_AudioList.this.progressBar.setVisibility(View.GONE);
            // A new adapter replaces the previous one on each load.
            BAXLEY_AudioList.this.adapter = new AudioListAdapter(BAXLEY_AudioList.this.context);
            BAXLEY_AudioList.this.audioListView.setAdapter(BAXLEY_AudioList.this.adapter);
        }
    }
}
