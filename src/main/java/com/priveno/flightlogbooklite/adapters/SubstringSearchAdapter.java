/*
 * String adapter whose filter does not narrow the list. Any non-null query yields every held item,
 * a null query yields empty results, and publishing only asks for a redraw. Each row's text is
 * drawn black, and addAll appends directly into the backing list that ArrayAdapter also reads.
 */
package com.priveno.flightlogbooklite.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class SubstringSearchAdapter extends ArrayAdapter<String>
{
    ArrayList<String> items;

    public SubstringSearchAdapter(Context context, int resource, ArrayList<String> items)
    {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public Filter getFilter()
    {
        return customFilter;
    }

    Filter customFilter = new Filter()
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults filterResults = null;
            if(constraint != null)
            {
                filterResults = new FilterResults();
                // values is the backing list itself, not a filtered copy, and count is its full
                // size.
                filterResults.values = items;
                filterResults.count = items.size();
            }
            else
            {
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // The results and the constraint are ignored here; the adapter is only told to redraw
            // from its current list.
            notifyDataSetChanged();
        }
    };


    @Override
    public void addAll(String[] collection)
    {
        // Appends to the list passed to the constructor and does not trigger a redraw; new strings
        // appear once the adapter is next notified.
        items.addAll( Arrays.asList(collection) );
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout resource must contain a TextView with id android.R.id.text1, the same view
        // ArrayAdapter's default binding fills.
        View result = super.getView(position, convertView, parent);
        ((TextView) result.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

        return result;
    }
}
