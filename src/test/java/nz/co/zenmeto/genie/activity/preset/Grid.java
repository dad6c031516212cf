package nz.co.zenmeto.genie.activity.preset;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.StartApp;

/** What a user does on the preset grid: reads the tiles, finds one. */
final class Grid
{
    private Grid()
    {
    }

    static RecyclerView list(Activity grid)
    {
        return grid.findViewById(R.id.activity_grid_view_recycler);
    }

    /** The tile names in grid order, each as its cell shows it. */
    static List<String> names(Activity grid)
    {
        RecyclerView list = list(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
        {
            RecyclerView.ViewHolder cell = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(cell, i);
            names.add(((TextView) cell.itemView.findViewById(R.id.viewholder_grid_item_name)).getText().toString());
        }
        return names;
    }

    /** The tile with the name, scrolled into view. */
    static View tile(Activity grid, String name)
    {
        int position = names(grid).indexOf(name);
        list(grid).scrollToPosition(position);
        StartApp.pass(100);
        return list(grid).findViewHolderForAdapterPosition(position).itemView;
    }
}
