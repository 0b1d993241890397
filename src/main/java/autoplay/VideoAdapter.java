package autoplay;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base adapter for video rows that forwards bind and lifecycle events to its holders.
 */
public abstract class VideoAdapter<VH extends VideoAdapter.VideoViewHolder>
    extends RecyclerView.Adapter<VH> {

  public VideoAdapter() {
    // Set in the constructor because RecyclerView rejects this change once an observer is
    // attached.
    setHasStableIds(true);
  }

  protected abstract Object getItem(int position);

  @Override
  public void onBindViewHolder(VH holder, int position) {
    holder.bind(this, getItem(position));
    // onBound runs after bind, so it sees the bound data.
    holder.onBound();
  }

  @Override
  public boolean onFailedToRecycleView(VH holder) {
    // By default a holder that failed to recycle is not reused. Subclasses
    // override it to allow reuse.
    return holder.onFailedToRecycleView();
  }

  @Override
  public void onViewAttachedToWindow(VH holder) {
    holder.onAttached();
  }

  @Override
  public void onViewDetachedFromWindow(VH holder) {
    holder.onDetached();
  }

  @Override
  public void onViewRecycled(VH holder) {
    holder.onRecycled();
  }

  @Override
  public long getItemId(int position) {
    // Ids come from the item itself, so they stay with it when items before it are inserted or removed.
    Object item = getItem(position);
    return item == null ? RecyclerView.NO_ID : item.hashCode();
  }

  public abstract static class VideoViewHolder extends RecyclerView.ViewHolder {

    public VideoViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Called when view is attached to window.
     */
    public abstract void onAttached();

    /**
     * Called when view is detached from window.
     */
    public abstract void onDetached();

    protected boolean onFailedToRecycleView() {
      return false;
    }

    /**
     * Called when view have been recycled.
     */
    protected void onRecycled() {
    }

    /**
     * Bind video data to holder in adapter
     */
    public abstract void bind(RecyclerView.Adapter adapter, Object video);

    /**
     * Called when holder is bound with data in onBindViewHolder
     */
    protected void onBound() {
    }
  }
}
