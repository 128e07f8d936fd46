/*
 * Shows the news list for the unit id stored in Hawk, in the language passed with the intent. A
 * state view moves through retry, loading, empty and content as the request goes, and its retry
 * button repeats the request. A RecyclerView lists each item's title and date, and tapping an item
 * opens the news content screen with that item's date, title, id and url.
 */
package com.sollerio.gtmccloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Bean.NewsListApi.NewsItem;
import com.sollerio.gtmccloud.api.Bean.NewsListApi.NewsListBean;
import com.sollerio.gtmccloud.api.Parser.NewsListParser;
import com.sollerio.gtmccloud.widget.ActivityTag;
import com.sollerio.gtmccloud.widget.StateView;
import com.sollerio.gtmccloud.widget.StaticMethodPack;

import java.util.List;

/**
 * The news of the current unit, from the server; an item opens the news content screen.
 */
public class NewsActivity extends BaseActivity {
    /**
     * Header bar whose background setTopLayoutColor replaces.
     */
    private View topLayout;
    /**
     * Switches between loading, retry, empty and content; its retry button runs getData again.
     */
    private StateView status;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        topLayout = findViewById(R.id.top_layout);
        status = findViewById(R.id.status);
        // List of news items; it gets a new adapter on each successful load.
        list = findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.news_back).setOnClickListener(v -> finish());
        status.setOnRetryClickListener(this::getData);
        getData();
    }

    private void getData() {
        // With no connection, no request is made and the retry state shows at once.
        if (!StaticMethodPack.isNetworkConnecting(this)) {
            status.showRetry();
            return;
        }
        status.showLoading();
        // Uses unit id -1 when Hawk has none stored. The language comes straight from the intent
        // and may be null.
        new NewsListParser(Hawk.get("current_unit_id", -1L), getIntent().getStringExtra("lang"))
                .setCallBackListener(new NewsListParser.OnCallBackListener() {
                    @Override
                    public void onDisconnect() {
                        // A failed request leaves the retry button showing, so the user can send
                        // the request again.
                        status.showRetry();
                    }

                    @Override
                    public void onEmptyData() {
                        // The empty state shows the text from resources, not anything from the
                        // server.
                        status.showEmpty(getString(R.string.Title_empty_data));
                    }

                    @Override
                    public void onSuccess(NewsListBean newsListBean) {
                        status.showContent();
                        // A new adapter is set on each success, so a retry replaces the list
                        // rather than adding to it.
                        list.setAdapter(new NewsAdapter(newsListBean.getNews()));
                    }
                });
    }

    private void openNews(NewsItem item) {
        Intent intent = new Intent();
        // The target screen is chosen by a class-name string, so the name must match a registered
        // activity.
        intent.setClassName(this, ActivityTag.NewsContentActivityName);
        intent.putExtra("date", item.getDate());
        intent.putExtra("title", item.getName());
        intent.putExtra("id", item.getId());
        intent.putExtra("url", item.getUrl());
        startActivity(intent);
    }

    /**
     * Takes a drawable resource id, not a color value.
     */
    public void setTopLayoutColor(int drawableRes) {
        topLayout.setBackgroundResource(drawableRes);
    }

    /**
     * Sets the whole state view's background to this color value, not to a resource id.
     */
    public void setLoadingToastColor(int color) {
        status.setBackgroundColor(color);
    }

    private class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
        /**
         * The list from the parser, kept as given; the adapter never changes it.
         */
        private final List<NewsItem> items;

        NewsAdapter(List<NewsItem> items) {
            this.items = items;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final TextView title, date;

            ViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.title);
                date = itemView.findViewById(R.id.date);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newslist, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NewsItem item = items.get(position);
            holder.title.setText(item.getName());
            holder.date.setText(item.getDate());
            // The click listener is set on every bind, so a recycled row opens the item it now
            // shows, not the one it first held.
            holder.itemView.setOnClickListener(v -> openNews(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
