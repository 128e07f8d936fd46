/*
 * Shows a bottom popup that lists catalog pages by their search keywords and lets the user filter
 * them and jump to one. onCreate folds the supplied search beans into one ordered map from page
 * number to that page's keywords joined with "/". That map is handed to the adapter. Each text
 * change rebuilds a filtered copy from it, or restores the full map when the input is blank.
 * Tapping a row reports the page through the Listener and closes the popup, and closing always
 * ends in a Listener.onDismiss call when a listener is set.
 */
package com.sollerio.gtmccloud.widget.catalog.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.widget.catalog.DataObject.InfoBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalogSearchBottomSheet extends BottomPopupView {
    Context context;
    EditText searchInput;
    TextView closeView;
    RecyclerView recyclerView;
    CatalogSearchAdapter adapter;
    Listener listener;
    /**
     * Raw-typed, but it holds Integer page keys (autoboxed from int) and String joined keywords;
     * the LinkedHashMap keeps pages in the order they are first seen.
     */
    HashMap pageKeywords = new LinkedHashMap();
    TextView emptyView;
    /**
     * Rebuilt from scratch on every non-blank search, so the adapter never sees a stale filter
     * result.
     */
    HashMap filteredPages;
    List<InfoBean.SearchBean> searchBeans; 

    /**
     * The list is only read in onCreate, so it must be non-null and complete before the popup is
     * shown.
     */
    public CatalogSearchBottomSheet(@NonNull Context context, List<InfoBean.SearchBean> searchBean) {
        super(context);
        this.context = context;
        searchBeans = searchBean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bottomsheet_catalog_search;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        searchInput = findViewById(R.id.et_keyword);
        closeView = findViewById(R.id.tv_close);
        closeView.setOnClickListener(v -> {
            dismiss();
        });
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CatalogSearchAdapter();
        //设置点击事件
        adapter.setOnItemClickListener(page -> {
            listener.onSelect(page);
            dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // 往adapter里面加数
        int page = 0 ;

        // Beans with the same page merge into one entry, e.g. {page 3, ["a","b"]} then {page 3,
        // ["c"]} gives 3 -> "a/b/c"; a page whose keywords are all null or empty gets no entry at
        // all.
        for (int i =0 ; i < searchBeans.size() ; i++) {
            page = searchBeans.get(i).getPage();
            for (int j=0 ; j<searchBeans.get(i).getKeyword().size() ; j++) {
                String keyword = searchBeans.get(i).getKeyword().get(j);
                if (keyword == null || keyword.isEmpty()) {
                    continue;
                }
                
                if (pageKeywords.containsKey(page)) {
                    pageKeywords.put(page, pageKeywords.get(page) + "/" + keyword);
                } else {
                    pageKeywords.put(page, keyword);
                }
            }
        }
        adapter.setList(pageKeywords);
        // With no usable keywords the list is empty and the empty-state text is shown instead.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

        // 设置搜索框的监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only spaces and newlines are stripped, so " b " searches for "b"; tabs stay, and
                // matching is case-sensitive.
                String keyword = s.toString().replaceAll(" ", "").replaceAll("\n", "");
                if (keyword.isEmpty()) {
                    adapter.setList(pageKeywords);
                } else {
                    filteredPages = new LinkedHashMap();
                    for (Object entry : pageKeywords.entrySet()) {
                        Map.Entry<Integer, String> e = (Map.Entry<Integer, String>) entry;
                        // The match runs on the joined string, so a query can span the separator:
                        // "a/b" matches "a/b/c".
                        if (e.getValue().contains(keyword)) {
                            filteredPages.put(e.getKey(), e.getValue());
                        }
                    }
                    adapter.setList(filteredPages);
                }
                // Re-evaluated after every edit, because a filter can empty the list or refill it.
                emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the caller; onSelect receives the page number taken from the search beans.
     */
    public interface Listener {
        public void onSelect(int page);

        public void onDismiss();
    }
}
