/*
 * Adapts a list of AdItem entries for a grid. Each cell is a TextView showing the entry's name,
 * and a click on it starts an ACTION_VIEW intent with the entry's link. Positions double as item
 * ids.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** One cell per promoted entry, showing its name; a tap opens its link. */
public class AdGridAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, so the count and the cells follow whatever this list holds.
     */
    private final List<AdItem> items;

    public AdGridAdapter(Context context, List<AdItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell from the grid is reused; it is cast to TextView, which holds because
        // this adapter creates only TextViews.
        TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
        final AdItem item = items.get(position);
        cell.setText(item.name);
        // Each bind replaces the listener, so a recycled cell opens the link of its current entry.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
            }
        });
        return cell;
    }
}
