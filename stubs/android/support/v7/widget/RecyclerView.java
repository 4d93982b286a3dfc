// Stand-in for the support library's RecyclerView, under the shrunk names its callers use (adapter
// a, holder v, data observable b) and the plain names Adapter/ViewHolder. A platform GridView shows
// one item view per adapter item, in as many columns as the layout manager's span count.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One column for a LinearLayoutManager, the span count for a GridLayoutManager. */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setNumColumns(layoutManager.spanCount);
    }

    /** A hint for the real widget's layout; nothing changes here. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Inside a scrolling parent the height is open: take every row, the parent scrolls them.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Adapter: a() counts the items, a(ViewGroup) makes a holder, a(v, int) binds it; a.a() says the data changed. */
    public abstract static class a extends BaseAdapter {
        public final b a = new b(this);

        public abstract int a();

        public abstract v a(ViewGroup parent);

        public abstract void a(v holder, int position);

        @Override
        public int getCount() {
            return a();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            v holder;
            if (convertView == null) {
                holder = a(parent);
                holder.itemView.setTag(holder);
            } else {
                holder = (v) convertView.getTag();
            }
            holder.position = position;
            a(holder, position);
            return holder.itemView;
        }
    }

    /** The data of an adapter: a() shows its items again. */
    public static final class b {
        private final BaseAdapter adapter;

        b(BaseAdapter adapter) {
            this.adapter = adapter;
        }

        public void a() {
            adapter.notifyDataSetChanged();
        }
    }

    /** Holder of one item view; d() is the position it was last bound to. */
    public abstract static class v {
        public final View itemView;
        int position = -1;

        public v(View itemView) {
            this.itemView = itemView;
        }

        public final int d() {
            return position;
        }
    }

    /** The adapter under its plain member names. */
    public abstract static class Adapter extends a {

        @Override
        public abstract ViewHolder a(ViewGroup parent);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        @Override
        public final int a() {
            return getItemCount();
        }

        @Override
        public final void a(v holder, int position) {
            onBindViewHolder((ViewHolder) holder, position);
        }
    }

    public abstract static class ViewHolder extends v {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
