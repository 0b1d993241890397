// Stands in for com.tonicartos:stickygridheaders StickyGridHeadersGridView (not served by the registry).
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import widget.grouped.GroupableListAdapter;
import widget.grouped.GroupingAdapter;
import widget.grouped.SectionedAdapterWrapper;
import widget.grouped.SectionedListAdapter;

/**
 * A GridView whose items come in sections, each opened by a header row as wide as the grid. The
 * adapter is a SectionedListAdapter; a GroupableListAdapter is grouped by its group ids and any
 * other ListAdapter is shown without headers. Rows follow the count given to setNumColumns
 * (auto-fit counts as one column). Sticky headers pin the current section's header to the top
 * while its header row is scrolled away.
 */
public class StickyGridHeadersGridView extends GridView {

    public interface OnHeaderClickListener {
        void onHeaderClick(AdapterView<?> parent, View view, long id);
    }

    private SectionedGridAdapter gridAdapter;
    // Set from GridView's constructor too, so it has no initializer that would overwrite it.
    private int numColumns;
    private boolean areHeadersSticky = true;
    private OnHeaderClickListener onHeaderClickListener;
    private View stickyHeader;
    private int stickySection = -1;

    public StickyGridHeadersGridView(Context context) {
        super(context);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
        if (gridAdapter != null) {
            gridAdapter.rebuild();
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (gridAdapter != null) {
            gridAdapter.detach();
            gridAdapter = null;
        }
        clearStickyHeader();
        if (adapter != null) {
            SectionedListAdapter sectioned;
            if (adapter instanceof SectionedListAdapter) {
                sectioned = (SectionedListAdapter) adapter;
            } else if (adapter instanceof GroupableListAdapter) {
                sectioned = new GroupingAdapter((GroupableListAdapter) adapter);
            } else {
                sectioned = new SectionedAdapterWrapper(adapter);
            }
            gridAdapter = new SectionedGridAdapter(sectioned);
        }
        super.setAdapter(gridAdapter);
    }

    public void setAreHeadersSticky(boolean useStickyHeaders) {
        if (areHeadersSticky != useStickyHeaders) {
            areHeadersSticky = useStickyHeaders;
            clearStickyHeader();
            invalidate();
        }
    }

    public boolean areHeadersSticky() {
        return areHeadersSticky;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    /**
     * The library works out an auto-fit column count from the column width; this stub does not, so
     * AUTO_FIT, zero or any count below one lays out as a single column.
     */
    private int columns() {
        return Math.max(1, numColumns);
    }

    private int rowWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void clearStickyHeader() {
        stickyHeader = null;
        stickySection = -1;
    }

    /**
     * The library pushes the pinned header up as the next section's header row arrives, and passes
     * taps on it to the header click listener; this stub draws it fixed at the top padding with no
     * touch handling, so only header rows within the grid report clicks.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!areHeadersSticky || gridAdapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = gridAdapter.sectionAt(first);
        View firstChild = getChildAt(0);
        boolean headerRowShown = gridAdapter.isHeaderRow(first) && firstChild.getTop() >= getPaddingTop();
        if (section < 0 || headerRowShown) {
            return;
        }
        if (stickyHeader == null || stickySection != section) {
            stickyHeader = gridAdapter.sectioned.getGroupedView(section, null, this);
            stickySection = section;
        }
        if (stickyHeader == null) {
            return;
        }
        int width = rowWidth();
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        stickyHeader.layout(0, 0, width, stickyHeader.getMeasuredHeight());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        stickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Holds a section's header and spans the whole row, though the grid lays it out in the first
     * column.
     */
    private class HeaderHolder extends FrameLayout {
        HeaderHolder(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = rowWidth();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec) * columns();
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    /**
     * Takes the height of the view it stands beside, since the grid takes each row's height from
     * the row's last view.
     */
    private static class FillerView extends View {
        View measureTarget;

        FillerView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = measureTarget != null ? measureTarget.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class SectionedGridAdapter extends BaseAdapter {
        private static final int HEADER = 0;
        private static final int HEADER_FILLER = 1;
        private static final int ITEM = 2;
        private static final int ITEM_FILLER = 3;

        final SectionedListAdapter sectioned;
        private final List<int[]> slots = new ArrayList<>();
        private final List<Integer> slotSections = new ArrayList<>();
        private HeaderHolder lastHeader;
        private View lastItem;

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
                clearStickyHeader();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                rebuild();
                clearStickyHeader();
                notifyDataSetInvalidated();
            }
        };

        SectionedGridAdapter(SectionedListAdapter sectioned) {
            this.sectioned = sectioned;
            sectioned.registerDataSetObserver(observer);
            rebuild();
        }

        void detach() {
            sectioned.unregisterDataSetObserver(observer);
        }

        /**
         * Lays out the slots: per section a header row (the header, then fillers), the section's
         * items, then fillers up to the end of the last row.
         */
        void rebuild() {
            slots.clear();
            slotSections.clear();
            int sections = sectioned.getSectionCount();
            if (sections == 0) {
                for (int i = 0; i < sectioned.getCount(); i++) {
                    add(ITEM, i, -1);
                }
                return;
            }
            int item = 0;
            for (int s = 0; s < sections; s++) {
                add(HEADER, s, s);
                for (int c = 1; c < columns(); c++) {
                    add(HEADER_FILLER, s, s);
                }
                int count = sectioned.getItemCountInSection(s);
                for (int i = 0; i < count; i++) {
                    add(ITEM, item++, s);
                }
                int rest = count % columns();
                for (int c = rest == 0 ? columns() : rest; c < columns(); c++) {
                    add(ITEM_FILLER, s, s);
                }
            }
        }

        private void add(int kind, int ref, int section) {
            slots.add(new int[]{kind, ref});
            slotSections.add(section);
        }

        int sectionAt(int position) {
            return position >= 0 && position < slotSections.size() ? slotSections.get(position) : -1;
        }

        boolean isHeaderRow(int position) {
            if (position < 0 || position >= slots.size()) {
                return false;
            }
            int kind = slots.get(position)[0];
            return kind == HEADER || kind == HEADER_FILLER;
        }

        @Override
        public int getCount() {
            return slots.size();
        }

        @Override
        public Object getItem(int position) {
            int[] slot = slots.get(position);
            return slot[0] == ITEM ? sectioned.getItem(slot[1]) : null;
        }

        @Override
        public long getItemId(int position) {
            int[] slot = slots.get(position);
            return slot[0] == ITEM ? sectioned.getItemId(slot[1]) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return sectioned.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int[] slot = slots.get(position);
            return slot[0] == ITEM && sectioned.isEnabled(slot[1]);
        }

        @Override
        public int getViewTypeCount() {
            return sectioned.getViewTypeCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            int[] slot = slots.get(position);
            if (slot[0] == ITEM) {
                return sectioned.getItemViewType(slot[1]);
            }
            return sectioned.getViewTypeCount() + slot[0] - (slot[0] == ITEM_FILLER ? 1 : 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int[] slot = slots.get(position);
            switch (slot[0]) {
                case HEADER: {
                    HeaderHolder holder = convertView instanceof HeaderHolder
                            ? (HeaderHolder) convertView : new HeaderHolder(getContext());
                    View old = holder.getChildCount() > 0 ? holder.getChildAt(0) : null;
                    holder.removeAllViews();
                    final int section = slot[1];
                    final View header = sectioned.getGroupedView(section, old, parent);
                    if (header != null) {
                        if (header.getParent() instanceof ViewGroup) {
                            ((ViewGroup) header.getParent()).removeView(header);
                        }
                        holder.addView(header);
                    }
                    holder.setOnClickListener(v -> {
                        if (onHeaderClickListener != null) {
                            onHeaderClickListener.onHeaderClick(StickyGridHeadersGridView.this,
                                    header != null ? header : v, section);
                        }
                    });
                    lastHeader = holder;
                    return holder;
                }
                case HEADER_FILLER:
                case ITEM_FILLER: {
                    FillerView filler = convertView instanceof FillerView
                            ? (FillerView) convertView : new FillerView(getContext());
                    filler.measureTarget = slot[0] == HEADER_FILLER ? lastHeader : lastItem;
                    return filler;
                }
                default: {
                    View view = sectioned.getView(slot[1], convertView, parent);
                    lastItem = view;
                    return view;
                }
            }
        }
    }
}
