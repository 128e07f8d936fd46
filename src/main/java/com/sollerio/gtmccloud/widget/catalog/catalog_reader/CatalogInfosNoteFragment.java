/*
 * Shows, in a two-column grid, the notes of the selected version for one mode, keeping only items
 * whose mode matches and which have an image path. The mode travels in the fragment arguments and
 * is read in onViewCreated. Tapping a note passes its image path to the owning dialog.
 */
package com.sollerio.gtmccloud.widget.catalog.catalog_reader;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.adapter.NoteRecyclerViewAdapter;
import com.sollerio.gtmccloud.databinding.FragmentCatalogRecycleviewBinding;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogSaveDataHelper;
import com.sollerio.gtmccloud.widget.catalog.notes_view.NoteItem;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogVersionInfosDialog;

import java.util.ArrayList;

public class CatalogInfosNoteFragment extends Fragment {
    CatalogVersionInfosDialog dialog;
    FragmentCatalogRecycleviewBinding binding;
    private int mMode;

    /** The system recreates the fragment through this constructor; its mode is in the arguments. */
    public CatalogInfosNoteFragment() {
    }

    /**
     * The dialog is kept only as a field, so a fragment that the system recreates through the
     * no-argument path does not get it (nor is the dialog itself recreated).
     */
    public CatalogInfosNoteFragment(CatalogVersionInfosDialog dialog, int mode){
        this.dialog = dialog;
        Bundle args = new Bundle();
        // Stored in the arguments so the mode is still available to a fragment recreated through
        // the no-argument constructor.
        args.putInt("mode", mode);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_catalog_recycleview, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if no arguments were set.
        mMode = requireArguments().getInt("mode");

        binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        mAdapter = new NoteRecyclerViewAdapter(getActivity(), mMode);
        mAdapter.setOnItemClickListener(item ->
        {
            // Relies on the dialog passed to the two-argument constructor.
            dialog.onPageItemClick(item.imagePath);
        });
        binding.recyclerView.setAdapter(mAdapter);

        binding.recyclerView.addItemDecoration(new SpaceItemDecoration(15));

        // Items are filtered again by mode, and entries without an image path are dropped.
        ArrayList<NoteItem> versionNotes = CatalogSaveDataHelper.getInstance().getSelectedVersionNote(mMode);
        ArrayList<NoteItem> list = new ArrayList<>();

        for (NoteItem item: versionNotes){
            if (item.mode == mMode && item.imagePath != null){
                list.add(item);
            }
        }

        mAdapter.updateData(list);
        // The empty message is set only when nothing is left; otherwise the text view is left
        // untouched.
        if (list.size() == 0){
            binding.emptyText.setText(R.string.note_empty);
        }
    }

    /**
     * Adds vertical and horizontal gaps between cells of the two-column grid.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every cell gets the top gap.
            outRect.top = space;
            // With two columns, odd positions are in the right column (for example, 3 % 2 == 1),
            // so only those get a left gap between the columns.
            if (parent.getChildLayoutPosition(view)%2==1){
                outRect.left = space;
            }
        }
    }

    private NoteRecyclerViewAdapter mAdapter;
}
