/*
 * Lets the user pick images from the device's shared media store, grouped by folder, and passes
 * between 2 and 50 picked paths on to ArrangeActivity. A CursorLoader queries every image newest
 * first, and onLoadFinished groups the rows by parent directory into folders, which FolderAdapter
 * shows as a grid and ImageAdapter shows one folder at a time. Tapping an image appends a
 * SelectedItem holding folder index, image index and path to selectedItems, which SelectedAdapter
 * shows as a horizontal strip where a tap removes the pick. The adapters are inner classes that
 * read and write the activity's folders and selectedItems fields directly, so any change to either
 * must be followed by a notify on the adapters that show it.
 */
package innovative.pipvideomaker.photovideomaker.Activity;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.gallery.data.model.FolderItem;
import app.gallery.data.model.ImageItem;
import app.gallery.data.model.SelectedItem;

import innovative.pipvideomaker.photovideomaker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the loader callbacks itself, so onCreate can pass this to initLoader and the cursor
 * arrives in onLoadFinished.
 */
public class GalleryActivity extends AppCompatActivity implements  LoaderManager.LoaderCallbacks<Cursor>  {


    public GridView folderGrid ;
    public GridView imageGrid ;
    public SelectedAdapter selectedAdapter ;
    public RecyclerView selectedRecycler;
    /**
     * Set by the folder search in onLoadFinished for each cursor row; being a field, its value
     * carries over from one row to the next.
     */
    public Boolean found = false ;
    /**
     * Folders in the order their first image came from the cursor. Each holds at least one image,
     * because a folder is only created together with its first image. SelectedItem indices point
     * into this list.
     */
    public ArrayList<FolderItem> folders = new ArrayList<>();

    public ImageAdapter imageAdapter;
    public FolderAdapter folderAdapter ;
    /**
     * Gap in pixels between cells of the image grid, used both across and down.
     */
    public int spacing = 5 ;
    /**
     * Position of the folder whose hover icon FolderAdapter shows; set when a folder is tapped.
     */
    public int selectedFolder = 0 ;

    /**
     * Picks in the order they were tapped. onLoadFinished rebuilds their folder and image indices
     * whenever folders is rebuilt.
     */
    public ArrayList<SelectedItem> selectedItems = new ArrayList<>() ;

    public TextView countText ;
    public TextView titleText ;
    public ImageView backButton ;
    public RelativeLayout nextButton;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        folderGrid = findViewById(R.id.gridview);
        imageGrid = findViewById(R.id.gridview_sub);
        selectedRecycler = findViewById(R.id.recyclerView);
        // Each new activity starts with no picks, and ImageItem's static selectionCount is zeroed
        // along with the list.
        selectedItems = new ArrayList<>() ;
        ImageItem.selectionCount = 0;

        imageGrid.setHorizontalSpacing(spacing);
        imageGrid.setVerticalSpacing(spacing);



        countText = findViewById(R.id.tv_count);
        countText.setText("("+selectedItems.size()+")");
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        nextButton = findViewById(R.id.iv_next);

        // Starts or reconnects loader 0. Results arrive in onLoadFinished, possibly more than
        // once, which is why that method rebuilds all state.
        getLoaderManager().initLoader(0, null, this);


        selectedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each thumbnail gets 3 px on every side, so neighbours sit 6 px apart and the ends sit 3
        // px from the edge.
        selectedRecycler.addItemDecoration(new SpaceDecoration(3));

        selectedAdapter = new SelectedAdapter();
        selectedRecycler.setAdapter(selectedAdapter);

        titleText.setText("Gallery");
        backButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // A visible folder grid means the user is at the top level, so back leaves;
                // otherwise the image grid is hidden and the folder grid shown.
                if (folderGrid.getVisibility() == View.VISIBLE)  finish();
                else {
                    titleText.setText("Gallery");
                    imageGrid.setVisibility(View.GONE);
                    folderGrid.setVisibility(View.VISIBLE);

                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Only 2 to 50 picks inclusive go on; for example, 1 or 51 picks show a toast and
                // stay here.
                if (selectedItems.size() < 2) {
                    Toast.makeText(GalleryActivity.this, "Please Add atleast 2 Images", Toast.LENGTH_SHORT).show();
                } else if (selectedItems.size() > 50) {
                    Toast.makeText(GalleryActivity.this, "Max 50 Images", Toast.LENGTH_SHORT).show();
                } else {
                    // Paths are sent in pick order under the extra key stringarray.
                    ArrayList<String> bitmapList = new ArrayList<String>();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        bitmapList.add(selectedItems.get(i).getPath());
                    }

                    Intent intent = new Intent(getApplicationContext(), ArrangeActivity.class);
                    intent.putExtra("stringarray", bitmapList);
                    startActivity(intent);
                }
            }
        });

    }



    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // Same rule as the back button: leave from the folder grid, otherwise return to it.
        if (folderGrid.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
            finish();
        } else {
            try {
                titleText.setText("Gallery");
                imageGrid.setVisibility(View.GONE);
                folderGrid.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

        // Queries all columns of every image on shared external storage, with no filter, newest
        // first; only the DATA column, the file path, is read later.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, "date_added DESC");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Every load rebuilds the folder list from scratch. The picks are kept: after the loop each
        // is found again by its path, and its entry points into the new list.
        ArrayList<FolderItem> oldFolders = folders;
        folders = new ArrayList<>() ;
        // Throws if the cursor lacks the DATA column, before any folder is built.
        int dataColumnIndex = data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA) ;
        found = false ;
        int index = 0 ;

        // Group the images by the folder they are stored in. A cursor delivered again, as after a
        // rotation, has been read to its end before, so reading starts from the top.
        data.moveToPosition(-1);
        while(data.moveToNext()){
            try {
                // A row whose path is null, or whose path has no parent directory, throws inside
                // this try and is skipped by the catch below.
                String path = data.getString(dataColumnIndex);
                File parentFile = new File(path).getParentFile();


                // Linear search for the folder by absolute path: a match sets index and found and
                // stops the loop, each mismatch resets found. Example: rows /x/DCIM/a.jpg,
                // /x/Pics/b.jpg, /x/DCIM/c.jpg give DCIM [a, c] then Pics [b].
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).getPath().equals(parentFile.getAbsolutePath())){
                        index = i ;
                        found = true ;
                        break;
                    }
                    found = false ;
                }
                if (found){
                    ArrayList<ImageItem> images = new ArrayList<>() ;
                    ImageItem imageItem  = new ImageItem() ;
                    imageItem.setPath(path) ;
                    imageItem.setSelected(false) ;
                    imageItem.setSelectionNumber(0) ;

                    // The folder's list is copied, the new image appended, and the copy set back,
                    // so images keep cursor order within their folder.
                    images.addAll(folders.get(index).getImages()) ;
                    images.add(imageItem) ;
                    folders.get(index).setImages(images);

                }
                else {
                    // A new folder starts with this image as its entry 0, which FolderAdapter
                    // relies on for the thumbnail.
                    ArrayList<ImageItem> images = new ArrayList<>() ;
                    ImageItem imageItem  = new ImageItem() ;
                    imageItem.setPath(path) ;
                    imageItem.setSelected(false) ;
                    imageItem.setSelectionNumber(0) ;
                    images.add(imageItem) ;


                    FolderItem folderItem = new FolderItem() ;
                    folderItem.setPath(parentFile.getAbsolutePath()) ;
                    folderItem.setImages(images);
                    folders.add(folderItem) ;

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }

        // A pick keeps its number in the new list; one whose image is gone is dropped.
        ArrayList<SelectedItem> kept = new ArrayList<>();
        // Each old pick is searched for by path in every new folder. A pick whose path is in no
        // folder adds nothing to kept.
        for (SelectedItem item : selectedItems) {
            for (int f = 0; f < folders.size(); f++) {
                ArrayList<ImageItem> images = folders.get(f).getImages();
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).getPath().equals(item.getPath())) {
                        // Reads from oldFolders because the pick's indices were taken from the
                        // list before this load; the new indices f and i are stored in its
                        // replacement.
                        ImageItem old = oldFolders.get(item.getFolderIndex()).getImages().get(item.getImageIndex());
                        images.get(i).setSelected(true);
                        images.get(i).setSelectionNumber(old.getSelectionNumber());
                        kept.add(new SelectedItem(f, i, item.getPath()));
                    }
                }
            }
        }
        // The strip keeps the old pick order, since kept is filled in selectedItems order.
        selectedItems = kept;
        countText.setText("(" + selectedItems.size() + ")");
        selectedAdapter.notifyDataSetChanged();

        // A new FolderAdapter is set on each load, so the folder grid shows the rebuilt list.
        folderAdapter = new FolderAdapter();
        titleText.setText("Gallery");
        folderGrid.setAdapter(folderAdapter);


        // When any folder exists, the first folder's images open at once and its name replaces the
        // Gallery title; with no images only the folder grid is filled.
        if (!folders.isEmpty()) {
            imageAdapter = new ImageAdapter(0);
            titleText.setText(new File(folders.get(0).getPath()).getName());
            imageGrid.setAdapter(imageAdapter);
            imageGrid.setVisibility(View.VISIBLE);
        }



    }


    @Override
    public void onLoaderReset(Loader<Cursor> lo) {

    }

    /**
     * One cell per folder; item and id are both just the position.
     */
    public class FolderAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public FolderAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        public class FolderHolder {
            public ImageView thumbnail;
            public ImageView hoverIcon;
            public TextView countText;
            public TextView nameText;
        }
        @SuppressLint("WrongConstant")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FolderHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.adepter_folder,parent,false);
                holder = new FolderHolder();
                holder.thumbnail = convertView.findViewById(R.id.imageview);
                holder.hoverIcon = convertView.findViewById(R.id.imageviewHover);
                holder.nameText = convertView.findViewById(R.id.tv_foldername);
                holder.countText = convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            }
            else{
                holder = (FolderHolder) convertView.getTag();
            }
            // get(0) is safe because every folder was created with one image. The thumbnail is the
            // folder's first image in cursor order, so its newest.
            Glide.with(getApplicationContext()).load(folders.get(position).getImages().get(0).getPath()).into(holder.thumbnail);
            Log.e("getView", folders.get(position).getImages().get(0).getPath());

            try {
                // Marks the folder last tapped; every other cell hides the icon, which matters for
                // recycled views.
                if (selectedFolder == position) holder.hoverIcon.setVisibility(View.VISIBLE);
                else holder.hoverIcon.setVisibility(View.GONE);
                File file = new File(folders.get(position).getPath());
                holder.nameText.setText(file.getName());
                holder.countText.setText(folders.get(position).getImages().size()+"");
                // The listener is set again on each bind, so a recycled cell always acts for its
                // current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            selectedFolder = position;
                            // A new ImageAdapter bound to the tapped folder replaces the old one;
                            // SelectedAdapter compares against its folder index to decide whether
                            // to refresh the grid.
                            imageAdapter = new ImageAdapter(position);

                            titleText.setText(file.getName());
                            imageGrid.setAdapter(imageAdapter);
                            imageGrid.setVisibility(View.VISIBLE);
                            // Redraws all folder cells so the hover icon moves from the previous
                            // folder to this one.
                            FolderAdapter.this.notifyDataSetChanged();

                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return convertView;
        }

    }




    /**
     * Shows the images of one folder, fixed when constructed. It reads the folders field on each
     * call, so after a reload the index refers to the new list.
     */
    public class ImageAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public int folderIndex ;


        public ImageAdapter( int folder) {
            folderIndex = folder ;
            inflater = LayoutInflater.from(GalleryActivity.this);
        }


        public int getFolderIndex() {
            return folderIndex;
        }

        @Override
        public int getCount() {
            return folders.get(folderIndex).getImages().size();
        }

        @Override
        public Object getItem(int position) {
            return folders.get(folderIndex).getImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ImageHolder {
            public ImageView thumbnail;
            public ImageView selectedIcon;
            public TextView countText;
        }

        @SuppressLint("WrongConstant")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.adepter_image,parent,false);
                holder = new ImageHolder();
                holder.thumbnail = convertView.findViewById(R.id.imageview);
                holder.selectedIcon = convertView.findViewById(R.id.lv_selected);
                holder.countText = convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            }
            else{
                holder = (ImageHolder) convertView.getTag();
            }
            try {
                Glide.with(GalleryActivity.this).load(folders.get(folderIndex).getImages().get(position).getPath()).into(holder.thumbnail);
                // A selection number of 0 means not picked; any other value is drawn as the badge.
                if (folders.get(folderIndex).getImages().get(position).getSelectionNumber() == 0) { holder.selectedIcon.setVisibility(View.GONE); holder.countText.setText(""); }
                else {
                    holder.countText.setText(folders.get(folderIndex).getImages().get(position).getSelectionNumber()+"");
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                }
                // Copied into a final local so the click listener below can update this cell.
                final ImageHolder finalHolder = holder;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View view) {
                        try {
                            // Only images that are not selected yet can be added
                            if (folders.get(folderIndex).getImages().get(position).getSelectionNumber() == 0) {
                                // The cell is updated in place through the captured holder,
                                // showing whatever number select() left on the image, without
                                // redrawing the grid.
                                folders.get(folderIndex).getImages().get(position).select();
                                // The pick stores this adapter's folder index and the image's
                                // position, which SelectedAdapter later uses to deselect it.
                                selectedItems.add(new SelectedItem(folderIndex, position, folders.get(folderIndex).getImages().get(position).getPath()));
                                countText.setText("(" + selectedItems.size() + ")");
                                finalHolder.selectedIcon.setImageDrawable(getResources().getDrawable(R.drawable.round_select));
                                finalHolder.countText.setText(folders.get(folderIndex).getImages().get(position).getSelectionNumber()+"");
                                finalHolder.selectedIcon.setVisibility(View.VISIBLE);

                                selectedAdapter.notifyDataSetChanged();
                                // Scrolls the strip toward its end, where the new pick was
                                // appended.
                                selectedRecycler.smoothScrollToPosition(selectedItems.size());
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return convertView;
        }

    }


    /**
     * Horizontal strip of picks in order; tapping a thumbnail removes that pick.
     */
    public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedHolder> {


        @Override
        public void onBindViewHolder(SelectedHolder holder, final int position) {
            try {
                Glide.with(getApplicationContext()).load(selectedItems.get(position).getPath()).into(holder.thumbnail);
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Clears the pick on the image it came from, using the stored indices,
                            // before the item is removed and those indices lost.
                            folders.get(selectedItems.get(position).getFolderIndex()).getImages().get(selectedItems.get(position).getImageIndex()).deselect();
                            // Refreshes the image grid only when it is showing the folder this
                            // pick came from.
                            if (imageAdapter.getFolderIndex() == selectedItems.get(position).getFolderIndex()){
                                imageAdapter.notifyDataSetChanged();
                            }
                            selectedItems.remove(position);

                            countText.setText("("+selectedItems.size()+")");
                            // A full notifyDataSetChanged rebinds every row, so each listener's
                            // captured position again matches its item after the removal shifts
                            // later items down by one.
                            notifyDataSetChanged();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public SelectedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adepter_image_recycle,parent,false));
        }

        @Override
        public int getItemCount() {
            return selectedItems.size();
        }


        public class SelectedHolder extends RecyclerView.ViewHolder{
            public ImageView thumbnail;
            public SelectedHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageview);
            }
        }
    }

    /**
     * Puts the same gap around every item of the strip.
     */
    public class SpaceDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpaceDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Same inset on all four sides, so the gap between two adjacent items is twice
            // spacing.
            outRect.set(spacing,spacing,spacing,spacing);
        }
    }


}
