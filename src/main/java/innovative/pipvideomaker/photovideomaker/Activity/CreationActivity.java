/*
 * Shows the videos saved in the app folder as a two-column grid, newest first, with an adaptive
 * banner ad above or below it in the layout. loadVideos fills videoFiles from the folder, and the
 * inner VideoAdapter reads that list and selectedFiles by reference rather than holding its own
 * data. A tap opens a video in AfterCreationActivity unless selection mode is on. A long press
 * turns selection mode on, after which taps toggle items and the delete and cancel buttons are
 * shown. Delete removes the chosen files from disk and from the grid, and back returns to
 * HomeNewActivity.
 */
package innovative.pipvideomaker.photovideomaker.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.audiocut.util.AudioUtils;
import app.audiocut.util.RecyclerTouchListener;

import innovative.pipvideomaker.photovideomaker.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class CreationActivity extends AppCompatActivity {


    public FrameLayout adContainer;
    public LinearLayout emptyView;
    public ImageView backButton;
    public ImageView cancelButton;
    public ImageView deleteButton;
    public VideoAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Records the grid position last opened by a tap; nothing in this class reads it back.
     */
    public int selectedPosition;
    /**
     * Set true by a long press and false by a plain tap or an emptied selection.
     */
    public boolean selectionStarted;

    /**
     * While true, grid taps toggle selection instead of opening the video.
     */
    public boolean selectionMode = false;
    /**
     * Rebuilt by each loadVideos call, so refreshAdapter must re-point the adapter at the current
     * list.
     */
    public ArrayList<VideoFile> videoFiles = new ArrayList<>();
    /**
     * Replaced with a fresh list when a long press starts selection mode, which is why the
     * adapter's reference is refreshed after each toggle.
     */
    public ArrayList<VideoFile> selectedFiles = new ArrayList<>();

    public AdView adView;
    /**
     * Adaptive banners take a width in dp, so the pixel width is divided by density; for example,
     * 1080 px at density 2.75 gives 392 dp after truncation.
     */
    public final AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Return the correct ad size for anchored adaptive ad size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);


        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so older devices keep the
        // default status bar icons.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // The container must be found before loadBannerAd runs, because that method adds the
        // AdView to it.
        adContainer = findViewById(R.id.ad_view_container);
        loadBannerAd();

        this.recyclerView = findViewById(R.id.gridview);
        this.backButton = findViewById(R.id.btnBack);
        this.deleteButton = findViewById(R.id.btndelete);
        this.cancelButton = findViewById(R.id.btncancel);
        this.emptyView = findViewById(R.id.tv_no_data);
        // Stays hidden until loadVideos decides whether the folder has anything to show.
        this.emptyView.setVisibility(View.GONE);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }
        );
        loadVideos();
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // With nothing selected, the button only shows a toast and leaves the files and
                // the grid untouched.
                if (selectedFiles.size() == 0) {
                    Toast.makeText(CreationActivity.this, "Please Select Video", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < selectedFiles.size(); i++) {
                    // Files already gone from disk are skipped, but their entries are still
                    // dropped from the list below.
                    File file = new File(selectedFiles.get(i).path);
                    if (file.exists()) {
                        file.delete();
                    }
                    // VideoFile does not override equals, so this removes by identity; it works
                    // because selected entries are the same objects held in videoFiles.
                    videoFiles.remove(selectedFiles.get(i));

                }
                // Leaves selection mode and hides both buttons without reloading the folder; the
                // grid rebinds from the trimmed list.
                selectionMode = false;
                adapter.notifyDataSetChanged();
                deleteButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                deleteButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);

                // Every press clears the selection and leaves selection mode.
                selectionMode = false;
                selectedFiles.removeAll(videoFiles);

                // adapter is created only when loadVideos finds at least one file, so this guard
                // avoids touching it on an empty folder.
                if (videoFiles.size() != 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Returns null for a path that is not a directory; otherwise returns the folder's entries
     * ordered by modification time, newest first.
     */
    public File[] listFilesNewestFirst(File path) {
        if (!path.isDirectory())
            return null;

        // Sorts in descending (newest first) order
        File[] list = path.listFiles();
        Arrays.sort(list, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Below KitKat every pair compares equal, so the array keeps whatever order
                // listFiles returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    return Long.compare(rhs.lastModified(), lhs.lastModified());
                else
                    return 0;
            }
        });
        return list;
    }

    @SuppressLint("WrongConstant")
    public void loadVideos() {


        // The folder location comes from AudioUtils, so this screen lists whatever that shared
        // folder holds, with no filter on file type.
        File mainFolder = new File(AudioUtils.getAppFolder(this));
        File[] listFiles = mainFolder.listFiles();
        // File.listFiles returns null when the folder is missing or unreadable, which falls
        // through to the empty view at the end.
        if (listFiles != null) {

            this.emptyView.setVisibility(View.GONE);
            // sorts files in folder, newest first


            listFiles = listFilesNewestFirst(mainFolder);
            // A new list replaces the old one instead of clearing it, so earlier adapter
            // references keep the previous contents.
            videoFiles = new ArrayList<VideoFile>();
            if (listFiles != null) {
                int i = 0;
                while (i < listFiles.length) {
                    try {
                        VideoFile videoFile = new VideoFile();
                        videoFile.name = listFiles[i].getName();
                        videoFile.path = listFiles[i].getAbsolutePath();
                        // The size is turned into display text once here and not recomputed when
                        // the grid binds.
                        videoFile.size = formatFileSize(listFiles[i]);
                        videoFiles.add(videoFile);
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            // An existing but empty folder ends here, with no adapter or touch listener attached.
            if (this.videoFiles.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            this.emptyView.setVisibility(View.GONE);
            // The adapter shares both lists, so later additions and removals show up after
            // notifyDataSetChanged without rebuilding it.
            this.adapter = new VideoAdapter(this, this.videoFiles, this.selectedFiles);
            this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            this.recyclerView.setAdapter(this.adapter);
            // Each call to loadVideos adds another touch listener to the same RecyclerView.
            this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, this.recyclerView, new RecyclerTouchListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // An emptied selection resets the mode first, so this tap then opens the video
                    // rather than toggling.
                    if (selectedFiles.size() == 0) {
                        CreationActivity.this.selectionStarted = false;
                        CreationActivity.this.selectionMode = false;
                        CreationActivity.this.deleteButton.setVisibility(View.INVISIBLE);
                        CreationActivity.this.cancelButton.setVisibility(View.INVISIBLE);
                    }
                    if (CreationActivity.this.selectionMode) {
                        CreationActivity.this.toggleSelection(i);
                        return;
                    }
                    CreationActivity.this.selectionStarted = false;
                    CreationActivity.this.selectedPosition = i;
                    Intent intent = new Intent(CreationActivity.this.getApplicationContext(), AfterCreationActivity.class);
                    // The receiving screen reads the video path and the "craetion" flag under
                    // these exact keys.
                    intent.putExtra("path", videoFiles.get(i).path);
                    intent.putExtra("craetion", true);
                    CreationActivity.this.startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int i) {
                    CreationActivity.this.selectionStarted = true;
                    // Only the first long press starts a new selection; later long presses add to
                    // or toggle within the current one.
                    if (!CreationActivity.this.selectionMode) {
                        CreationActivity.this.selectedFiles = new ArrayList<>();
                        CreationActivity.this.selectionMode = true;
                    }
                    // toggleSelection calls refreshAdapter, which points the adapter at the new
                    // selectedFiles list created just above.
                    CreationActivity.this.toggleSelection(i);
                    CreationActivity.this.deleteButton.setVisibility(View.VISIBLE);
                    CreationActivity.this.cancelButton.setVisibility(View.VISIBLE);
                }
            }));
            return;
        }
        // Reached only when the folder could not be listed at all.
        this.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks a unit by magnitude and appends it with no space: 512 bytes gives "512.0Bytes", 1536
     * gives "1.5KB", and 5242880 gives "5.0MB".
     */
    public String formatFileSize(File file) {

        if (!file.isFile()) {
            return "Unknown";
        }

        double fileSize = file.length();

        String sizeValue;
        String sizeMeasure;
        // Bytes are not rounded, so String.valueOf of the double always ends in ".0".
        if (fileSize < 1024.0) {

            sizeMeasure = "Bytes";
            sizeValue = String.valueOf(fileSize);

        } else if (fileSize >= 1024.0 && fileSize < 1024 * 1024) {

            sizeMeasure = "KB";
            sizeValue = String.valueOf(roundToTwoDecimals(fileSize / 1024));

        } else if (fileSize > 1024.0 && fileSize < 1024 * 1024 * 1024) {

            sizeMeasure = "MB";
            sizeValue = String.valueOf(roundToTwoDecimals(fileSize / (1024 * 1024)));

        } else if (fileSize > 1024.0 && fileSize < 1024.0 * 1024 * 1024 * 1024) {

            sizeMeasure = "GB";
            sizeValue = String.valueOf(roundToTwoDecimals(fileSize / (1024 * 1024 * 1024)));

        } else {

            sizeMeasure = "TB";
            sizeValue = String.valueOf(roundToTwoDecimals(fileSize / (1024.0 * 1024 * 1024 * 1024)));

        }

        // Anything that is not a regular file, such as a subfolder, has already returned "Unknown"
        // above.
        return sizeValue + sizeMeasure;
    }

    /**
     * Caches the item layout's child views so binding does not repeat findViewById for each row.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public ImageView thumbnail;
        public RelativeLayout selectOverlay;
        public TextView nameText;
        public TextView sizeText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.ll_listitem);
            this.thumbnail = itemView.findViewById(R.id.squreimageview);
            this.selectOverlay = itemView.findViewById(R.id.ll_select);
            this.nameText = itemView.findViewById(R.id.tv_filename);
            this.sizeText = itemView.findViewById(R.id.tv_filesize);
        }
    }

    /**
     * Adds the item at grid position i to the selection, or removes it if already selected.
     */
    @SuppressLint("WrongConstant")
    public void toggleSelection(int i) {

        if (selectedFiles.contains(videoFiles.get(i))) {
            selectedFiles.remove(videoFiles.get(i));
            // Removing the last selected item exits selection mode and hides the delete and cancel
            // buttons.
            if (selectedFiles.size() == 0) {
                selectionMode = false;
                deleteButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);

            }
        } else {
            selectedFiles.add(videoFiles.get(i));

        }
        refreshAdapter();
    }

    /**
     * Binds each VideoFile to a grid cell and shows the selection overlay for items found in
     * selectedItems.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {
        public Context context;
        public ArrayList<VideoFile> selectedItems = new ArrayList<>();
        public ArrayList<VideoFile> items = new ArrayList<>();


        /**
         * Stores the given lists directly, so the activity and the adapter operate on the same
         * objects.
         */
        public VideoAdapter(Context context, ArrayList<VideoFile> items, ArrayList<VideoFile> selectedItems) {
            this.context = context;
            this.items = items;
            this.selectedItems = selectedItems;
        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_video_creation, viewGroup, false));
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onBindViewHolder(VideoViewHolder videoViewHolder, int i) {
            // Glide decodes a thumbnail from the file path, so cells show a frame for video files.
            Glide.with(context).load(items.get(i).path).into(videoViewHolder.thumbnail);

            videoViewHolder.nameText.setText(this.items.get(i).name);
            videoViewHolder.sizeText.setText(this.items.get(i).size);
            // Matching is by object identity, because VideoFile has no equals override.
            if (this.selectedItems.contains(this.items.get(i))) {
                videoViewHolder.selectOverlay.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.selectOverlay.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }


    }

    /**
     * Formats to at most two decimals and parses the text back; for example, 1.23456 becomes
     * "1.23" and then 1.23.
     */
    public double roundToTwoDecimals(double value) {
        try {
            // Locale.ROOT keeps '.' as the decimal separator so Double.valueOf can parse the
            // formatted text.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            return Double.valueOf(df.format(value));
        } catch (NumberFormatException nfex) {
            nfex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when formatting or parsing throws, in which case the caller receives 1.
        return 1;
    }


    /**
     * Holds one entry of the grid; size is already formatted text, not a byte count.
     */
    public class VideoFile {
        public String name;
        public String path;
        public String size;

    }

    /**
     * Re-points the adapter at the activity's current lists, since both fields may have been
     * replaced since the adapter was created.
     */
    public void refreshAdapter() {
        adapter.selectedItems = selectedFiles;
        adapter.items = videoFiles;
        adapter.notifyDataSetChanged();

    }

    /**
     * Creates a banner sized to the screen width, adds it to adContainer and starts loading it.
     */
    public void loadBannerAd() {


        // The completion listener is empty, so the ad request below does not wait for
        // initialization to finish.
        MobileAds.initialize(CreationActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The ad unit id comes from a string resource, and the view joins the layout before any ad
        // arrives.
        adView = new AdView(CreationActivity.this);
        adView.setAdUnitId(getString(R.string.banner_home_footer));
        adContainer.addView(adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        // The view is made visible once an ad loads and removed from layout if the request fails;
        // the other callbacks do nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }
    /**
     * Back always goes to HomeNewActivity instead of returning to whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CreationActivity.this, HomeNewActivity.class);
        startActivity(intent);
        finish();
        // Also finishes activities below this one in the task that share its affinity, so
        // HomeNewActivity is left as the new start.
        finishAffinity();

    }
}
