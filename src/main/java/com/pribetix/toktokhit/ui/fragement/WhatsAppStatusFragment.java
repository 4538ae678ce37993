/*
 * Lists the .jpg, .gif and .mp4 files in the WhatsApp/Media/.Statuses folder of external storage
 * as a two-column staggered grid. setupViews creates the shared mediaFiles list, fills it through
 * loadMediaFiles, and hands that list object to MediaAdapter. A swipe refresh rescans into the
 * same list object instead of creating a new one, then notifies the adapter. ItemOffsetDecoration
 * gives every cell equal padding.
 */
package com.pribetix.toktokhit.ui.fragement;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pribetix.toktokhit.R;
import com.pribetix.toktokhit.adapter.MediaAdapter;
import com.pribetix.toktokhit.model.UploadRequest;

import java.io.File;
import java.util.ArrayList;

public class WhatsAppStatusFragment extends Fragment {

    private View rootView;
    private ArrayList<UploadRequest> mediaFiles;
    private RecyclerView recyclerView;
    private MediaAdapter mediaAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Each item gets the same spacing on all four sides, so neighbouring cells end up 2 × spacing
     * apart while outer edges get a single spacing.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public ItemOffsetDecoration(int itemOffset) {
            this.spacing = itemOffset;
        }

        /**
         * Converts a dimension resource to whole pixels through getDimensionPixelSize, then
         * delegates to the pixel constructor.
         */
        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.set(this.spacing,
                    this.spacing,
                    this.spacing,
                    this.spacing);


        }
    }

    /**
     * Clears first so repeated scans replace rather than duplicate entries; listFiles returns null
     * for a missing or unreadable folder, which leaves the list empty.
     */
    private ArrayList<UploadRequest> loadMediaFiles(File file) {
        mediaFiles.clear();

        File[] listfiles = file.listFiles();
        if (listfiles != null) {
            for (File file2 : listfiles) {
                // endsWith is case-sensitive, so names ending in ".JPG" or ".MP4" are skipped.
                if ((file2.getName().endsWith(".jpg") || file2.getName().endsWith(".gif") || file2.getName().endsWith(".mp4")) && !mediaFiles.contains(file2)) {
                    // videos are marked with 0, images with 1
                    if (file2.getName().endsWith(".mp4")) {
                        UploadRequest request = new UploadRequest();
                        request.setFile(file2);
                        request.setMaxRetries(0);
                        mediaFiles.add(request);
                    } else {
                        UploadRequest request = new UploadRequest();
                        request.setFile(file2);
                        request.setMaxRetries(1);
                        mediaFiles.add(request);
                    }
                }
            }
        }

        return mediaFiles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_whatsapp, container, false);

        setupViews();

        return rootView;
    }

    public void setupViews() {
        // The list must exist before loadMediaFiles runs, since that method begins by clearing it.
        mediaFiles = new ArrayList<>();
        loadMediaFiles(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses"));

        refreshLayout = rootView.findViewById(R.id.swipe_refreshl_whatsapp_saver);
        recyclerView = rootView.findViewById(R.id.recyclerViewMedia);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        mediaAdapter = new MediaAdapter(this.mediaFiles, getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mediaAdapter);
        ItemOffsetDecoration offsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.addItemDecoration(offsetDecoration);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the folder scan below runs synchronously
                // inside this callback.
                refreshLayout.setRefreshing(false);
                loadMediaFiles(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses"));
                mediaAdapter.notifyDataSetChanged();
            }
        });


    }
}
