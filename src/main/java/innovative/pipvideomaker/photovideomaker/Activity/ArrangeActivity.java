/*
 * Lets the user reorder the chosen images in a two-column drag-and-drop grid. It then draws each
 * image onto a canvas-sized background, writes the results as JPEGs and opens EditVideoActivity.
 * The paths arrive in the "stringarray" extra and live in the static selectedPaths, which the
 * adapter list replaces on each drag and ImageProcessTask reads off the main thread. Written files
 * are collected in the static blurredPaths. Tapping OK hides the button and calls startProcessing.
 * That method resets the working folders and runs the task, and the task's callback decides, based
 * on GlobalClass's ad status, whether an interstitial is shown before the editor. onResume
 * restores the OK button after the user returns.
 */
package innovative.pipvideomaker.photovideomaker.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.video.common.arrange.ArrangeAdapter;
import app.video.common.arrange.ItemMoveCallback;
import app.video.common.arrange.OnStartDragListener;
import app.video.common.effects.BitmapEffects;
import app.audiocut.util.AudioUtils;
import app.audiocut.util.CutterConfig;

import innovative.pipvideomaker.photovideomaker.GlobalClass;
import innovative.pipvideomaker.photovideomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ArrangeActivity extends AppCompatActivity implements OnStartDragListener {
    /**
     * Absolute paths of the JPEGs written in the last run, in write order. ImageProcessTask clears
     * it in onPreExecute before each run.
     */
    public static ArrayList<String> blurredPaths = new ArrayList<>();
    /**
     * Set from the intent in setupRecycler and re-pointed at the adapter's list on each drag
     * start. ImageProcessTask reads it in the background, which is why it is static.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public Context context;
    public RecyclerView recyclerView;
    public ItemTouchHelper touchHelper;
    public ArrangeAdapter adapter;
    public ImageView okButton;
    public ProgressBar progressBar;
    public GlobalClass globalApp;
    public Intent editIntent;


    /**
     * Reads the EXIF orientation of the source file and rotates by 90, 180 or 270 degrees only.
     * Every other value leaves the matrix as identity. For example, a 1280x720 bitmap tagged
     * ROTATE_90 comes back as 720x1280. If the EXIF data can't be read, or createBitmap throws an
     * Exception, the bitmap passed in is returned unrotated.
     */
    public static Bitmap rotateBitmap(String src, Bitmap bitmap) {

        Matrix matrix;
        try {
            ExifInterface exif = new ExifInterface(src);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }

        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true); // rotating bitmap
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }


    }

    public void startProcessing() {
        // Both working folders are deleted and recreated first, so imageN.jpg files from an
        // earlier run can't mix with this one. The task writes only into blur; temp is merely
        // emptied here.
        final String baseDir = AudioUtils.getHiddenAppFolder(context);

        File blurDest = new File(baseDir, "blur");


        AudioUtils.deleteRecursive(blurDest);
        blurDest.mkdirs();

        File tempDest = new File(baseDir, "temp");
        AudioUtils.deleteRecursive(tempDest);
        tempDest.mkdirs();


        // The callback runs from onPostExecute on the main thread, so it may start activities
        // directly.
        new ImageProcessTask(context, blurDest, new ImageProcessTask.OnFinishedListener() {
            @Override
            public void onFinished() {


                // If no image was written, nothing happens. The OK button stays hidden and the
                // progress bar stays visible until onResume runs again.
                if (blurredPaths.size() != 0) {


                    // An ad-status value of "true" means an interstitial may be shown. It is set
                    // to "false" at once, and GlobalClass resets it 23 seconds later. If the
                    // shared interstitial isn't loaded yet, or the status isn't "true", the editor
                    // opens straight away.
                    if (globalApp.getAdStatus().equals("true")) {
                        globalApp.setAdStatus("false");
                        globalApp.scheduleAdStatus();

                        if (globalApp.interstitialAd.isLoaded()) {
                            globalApp.interstitialAd.show();
                        } else {
                            editIntent = new Intent(ArrangeActivity.this.getApplicationContext(), EditVideoActivity.class);
                            startActivity(editIntent);

                        }
                    } else {
                        editIntent = new Intent(ArrangeActivity.this.getApplicationContext(), EditVideoActivity.class);
                        startActivity(editIntent);
                    }
                    // This replaces the shared interstitial's listener on every run, even when no
                    // ad was shown. When an ad closes, a fresh ad is loaded and the editor is
                    // opened. That is the only path to the editor after show() is called.
                    globalApp.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            AdRequest newAdRequest = new AdRequest.Builder().build();
                            globalApp.interstitialAd.loadAd(newAdRequest);
                            editIntent = new Intent(ArrangeActivity.this.getApplicationContext(), EditVideoActivity.class);
                            startActivity(editIntent);

                        }
                    });

                }
            }

        }).execute();


    }

    @SuppressLint("WrongConstant")
    public final void setupRecycler() {

        // Two columns, with 8 pixels of spacing on every side of each item. Adjacent items are
        // therefore 16 pixels apart, and items at the outer edges sit 8 pixels from the edge.
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(8));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list from the intent is handed to the adapter. Each drag start replaces
        // selectedPaths with adapter.getPaths(), so the task uses the adapter's order.
        selectedPaths = getIntent().getStringArrayListExtra("stringarray");
        adapter = new ArrangeAdapter(this, this, selectedPaths);
        adapter.setHasStableIds(false);
        recyclerView.setAdapter(adapter);
        // ItemMoveCallback wraps the adapter, and the ItemTouchHelper attached here performs the
        // drag moves that onStartDrag begins.
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange);

        // On API 23 and above, the light status bar flag makes the status bar icons dark.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        context = this;
        globalApp = (GlobalClass) getApplicationContext();
        // The memory cache is cleared on the main thread, the disk cache on a new background thread.
        Glide.get(this).clearMemory();
        // Glide rejects clearDiskCache on the main thread, so the call runs on a plain background
        // thread that no one waits for.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(ArrangeActivity.this).clearDiskCache();
            }
        }).start();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        okButton = findViewById(R.id.imgOk);
        progressBar = findViewById(R.id.progressBarsaveData);
        okButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public final void onClick(View view) {
                // Hiding OK while the progress bar shows prevents a second tap from starting
                // another processing run. onResume restores the button.
                okButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                startProcessing();
            }
        });
        recyclerView = findViewById(R.id.rvVideoAlbum);
        setupRecycler();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        okButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            touchHelper.startDrag(viewHolder);
            selectedPaths = adapter.getPaths();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static nested class, so it holds no reference to the activity. It shares data only through
     * the static lists and the listener.
     */
    public static class ImageProcessTask extends AsyncTask<Void, Void, Void> {


        public Context context;
        public OnFinishedListener listener;
        public File outputDir;
        /**
         * Counts every image that decoded, whether or not its file was written. It is used only to
         * name output files.
         */
        public int index = 0;

        public ImageProcessTask(Context context, File outputDir, OnFinishedListener listener) {
            this.context = context;
            this.outputDir = outputDir;
            this.listener = listener;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the previous run's results are
            // gone before new ones are added.
            blurredPaths.clear();
        }

        @Override
        public Void doInBackground(Void... params) {

            // The size is read once. The loop assumes selectedPaths is not replaced during the
            // run.
            int size = selectedPaths.size();
            for (int i = 0; i < size; i++) {

                AudioUtils.printLabeled("PPP", selectedPaths.get(i));
                // An image that can't be decoded is skipped and takes no number, so the frames
                // stay numbered without gaps.
                Bitmap decoded = BitmapFactory.decodeFile(selectedPaths.get(i));
                if (decoded == null) continue;
                // The decoded image is copied and then scaled to fit the canvas. scaleToFit,
                // createBackground and drawOnBackground all take the canvas height before the
                // width.
                Bitmap tempBitmap = AudioUtils.scaleToFit(Bitmap.createBitmap(decoded),
                        CutterConfig.canvasHeight, CutterConfig.canvasWidth);
                tempBitmap = rotateBitmap(selectedPaths.get(i), tempBitmap);

                Bitmap background = BitmapEffects.createBackground(tempBitmap, CutterConfig.canvasHeight, CutterConfig.canvasWidth);

                Bitmap resultImage = BitmapEffects.drawOnBackground(context, tempBitmap, background, CutterConfig.canvasHeight, CutterConfig.canvasWidth);


                // The scaled bitmap and the background are recycled as soon as they have been
                // drawn onto resultImage. A garbage collection is requested only after the first
                // image.
                background.recycle();
                tempBitmap.recycle();
                if (i == 0) {
                    System.gc();
                }


                // Names follow index, not the success count. If writing image1 fails, the files
                // are image0.jpg and image2.jpg, and blurredPaths holds two entries.
                File file = new File(outputDir + "/image" + index + ".jpg");
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG quality is 100. The path is added to blurredPaths only if the write and
                    // close finish without an exception. Otherwise the error is printed and the
                    // loop continues.
                    resultImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    blurredPaths.add(file.getAbsolutePath());
                } catch (Exception e) {
                    AudioUtils.printLabeled("PPP", e.toString());
                }

                index++;
            }
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Calls the listener on the main thread once every image has been tried.
            listener.onFinished();
        }

        public interface OnFinishedListener {
            public void onFinished();
        }
    }

    /**
     * Gives every grid item the same padding on all four sides.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(spacing, spacing, spacing, spacing);

        }
    }
}
