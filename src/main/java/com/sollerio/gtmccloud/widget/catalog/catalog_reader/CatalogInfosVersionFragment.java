/*
 * Lists every catalog version in a ListView and marks the selected one by id. Each row has edit,
 * delete and export buttons. A row tap and export forward the version to the owning dialog. Edit
 * renames through a name dialog and saves the change. Delete asks for confirmation, removes the
 * version from storage, then either tells the dialog that the current version is gone or drops the
 * row from the local list.
 */
package com.sollerio.gtmccloud.widget.catalog.catalog_reader;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.sollerio.gtmccloud.Database.CatalogEditVersion;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.databinding.FragmentCatalogListviwBinding;
import com.sollerio.gtmccloud.widget.catalog.ConfirmDialog;
import com.sollerio.gtmccloud.widget.catalog.Helper.CatalogSaveDataHelper;
import com.sollerio.gtmccloud.widget.catalog.view.CatalogVersionInfosDialog;

import java.util.List;

public class CatalogInfosVersionFragment extends Fragment {
    private CatalogVersionInfosDialog dialog;
    private FragmentCatalogListviwBinding bind;

    /** The system recreates the fragment through this constructor, without the dialog. */
    public CatalogInfosVersionFragment() {
    }

    public CatalogInfosVersionFragment(CatalogVersionInfosDialog dialog) {
        this.dialog = dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bind = DataBindingUtil.inflate(inflater, R.layout.fragment_catalog_listviw, container, false);
        return bind.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter loads its version list and selected version once, when the view is created.
        mAdapter = new VersionAdapter(getContext());
        bind.listview.setAdapter(mAdapter);

        bind.listview.setOnItemClickListener((adapterView, view1, i, l) ->
        {
            // Passes the tapped version to the dialog given to the one-argument constructor.
            dialog.onVersionItemClick(mAdapter.getItem(i));
        });

        // The ListView shows emptyText whenever the adapter count is 0.
        bind.listview.setEmptyView(bind.emptyText);
        bind.emptyText.setText(R.string.version_empty);
    }

    private VersionAdapter mAdapter;
    private class VersionAdapter extends BaseAdapter {
        private Context mContext;
        public List<CatalogEditVersion> allVersion;
        public CatalogEditVersion mSelectedVersion;

        public VersionAdapter(Context context) {

            mContext = context;
            allVersion = CatalogSaveDataHelper.getInstance().getAllVersion();
            mSelectedVersion = CatalogSaveDataHelper.getInstance().getSelectedVersion();
            // Logs the loaded count at error level.
            Log.e("allVersion", "" + allVersion.size());
        }

        @Override
        public int getCount() {
            return allVersion.size();
        }

        @Override
        public CatalogEditVersion getItem(int i) {
            return allVersion.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            CatalogEditVersion item = getItem(i);
            // Row views are recycled, and the ViewHolder stored in the tag saves repeated
            // findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_catalog_version, parent, false);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.nameView = view.findViewById(R.id.name);
                viewHolder.editButton = view.findViewById(R.id.edit);
                viewHolder.deleteButton = view.findViewById(R.id.delete);
                viewHolder.exportButton = view.findViewById(R.id.export);
                view.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) view.getTag();
            viewHolder.nameView.setText(item.getName());


            // Positions are re-tagged on every bind because a recycled row can now show a
            // different item. The shared click listeners read the tag to find their row.
            viewHolder.editButton.setTag(i);
            viewHolder.editButton.setOnClickListener(editClick);
            viewHolder.deleteButton.setTag(i);
            viewHolder.deleteButton.setOnClickListener(deleteClick);
            viewHolder.exportButton.setTag(i);
            viewHolder.exportButton.setOnClickListener(exportClick);

            // Compared by id, so a differently loaded copy of the selected version still matches;
            // selected state drives the name's appearance.
            if ((mSelectedVersion != null) && (item.getId() == mSelectedVersion.getId())) {
                viewHolder.nameView.setSelected(true);
            } else {
                viewHolder.nameView.setSelected(false);
            }
            return view;
        }

        public class ViewHolder {
            TextView nameView;
            ImageView editButton;
            ImageView deleteButton;
            ImageView exportButton;
        }
    }

    private View.OnClickListener exportClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The position is the one tagged in getView for this row.
            int i = (Integer) view.getTag();
            CatalogEditVersion item = mAdapter.getItem(i);
            dialog.onVersionExportItemClick(item);
        }
    };

    private View.OnClickListener editClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = (Integer) view.getTag();
            EditVersionNameDialog d = null;
            CatalogEditVersion item = mAdapter.getItem(i);
            d = new EditVersionNameDialog(getContext(),
                    R.string.catalog_version_name, "", item.getName());

            d.setListener(value ->
            {
                // Renames the adapter's item in place, saves it, and redraws without reloading the
                // list.
                item.setName(value);
                CatalogSaveDataHelper.getInstance().updateVersion(item);
                mAdapter.notifyDataSetChanged();
            });

            d.show();
        }
    };

    private View.OnClickListener deleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = (Integer) view.getTag();

            CatalogEditVersion item = mAdapter.getItem(i);
            // Confirm Dialog
            ConfirmDialog d = new ConfirmDialog(getContext(),
                    R.string.catalog_version_delete_sure);
            d.setListener(() ->
            {
                CatalogSaveDataHelper saveDataHelper = CatalogSaveDataHelper.getInstance();
                // Deletes from storage first; the selected version is checked afterwards.
                saveDataHelper.deleteVersion(item);

                // If the deleted version was the selected one, the dialog handles it and the local
                // list is not touched here.
                if (saveDataHelper.getSelectedVersion() != null &&
                        saveDataHelper.getSelectedVersion().getId() == item.getId()) {
                    dialog.onVersionItemDeleteCurrent();
                } else {
                    // i is an int, so List.remove(int) removes by position: the position captured
                    // when the delete button was tapped.
                    mAdapter.allVersion.remove(i);
                    mAdapter.notifyDataSetChanged();
                }
            });
            d.show();
        }
    };
}
