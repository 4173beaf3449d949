/*
 * Binds the NewsListPage's shared news list into a RecyclerView, reading the count and each row
 * from getNewsList at bind time, so whatever changes the list must notify this adapter. Each
 * holder keeps the NewsModel it last bound, and a tap opens that item's log_url in H5Activity with
 * its title and the model passed along.
 */
package net.ralnotia.live.act;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.ralnotia.live.R;
import net.ralnotia.live.model.NewsModel;

/** The page's news: image, title and date; a tap opens the news in H5Activity. */
class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {
    final NewsListPage page;

    NewsAdapter(NewsListPage page) {
        this.page = page;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        NewsModel news = page.getNewsList().get(position);
        // The click handler is set once per holder in its constructor. Keeping the model here
        // makes a recycled row open the item it now shows, not the first one it was bound to.
        holder.news = news;
        holder.image.setImageURI(Uri.parse(news.getImages()));
        holder.title.setText(news.getTitle());
        holder.date.setText(news.getDate());
    }

    @Override
    public int getItemCount() {
        return page.getNewsList().size();
    }

    final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final SimpleDraweeView image;
        final TextView title;
        final TextView date;
        NewsModel news;

        Holder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.news_image);
            title = (TextView) view.findViewById(R.id.news_title);
            date = (TextView) view.findViewById(R.id.news_date);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // news is set in onBindViewHolder, which runs before the row is shown and can be
            // tapped.
            H5Activity.start(page.getActivity(), news.getLog_url(), news.getTitle(), news);
        }
    }
}
