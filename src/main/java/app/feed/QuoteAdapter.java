/*
 * Binds an array of Quote objects to QuoteView rows and pads the first and last rows by dp2px(16)
 * on their outer sides.
 */
package app.feed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.ArticleCellHolder;

import net.dratelin.core.model.Quote;
import net.dratelin.core.util.AppUtils;
import net.dratelin.item.view.QuoteView;

public class QuoteAdapter extends RecyclerView.Adapter<ArticleCellHolder> {

    private Quote[] quotes;

    public QuoteAdapter(Quote[] quotes) {
        this.quotes = quotes;
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleCellHolder holder, int position) {
        Quote quote = quotes[position];
        QuoteView quoteView = (QuoteView) holder.itemView;
        quoteView.setId(quote.id);
        quoteView.bindQuote(quote, position);
        // Left padding goes only on the first row, and every other row is reset to 0 so a reused
        // view never keeps it. The last row then adds right padding while keeping its left, so a
        // single quote gets both sides.
        if (position == 0) {
            quoteView.setPadding(AppUtils.dp2px(16), 0, 0, 0);
        } else {
            quoteView.setPadding(0, 0, 0, 0);
        }
        if (position == quotes.length - 1) {
            quoteView.setPadding(quoteView.getPaddingLeft(), 0, AppUtils.dp2px(16), 0);
        }
    }

    @NonNull
    @Override
    public ArticleCellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        QuoteView quoteView = new QuoteView(parent.getContext());
        return new ArticleCellHolder(quoteView);
    }

    @Override
    public int getItemCount() {
        return quotes.length;
    }
}
