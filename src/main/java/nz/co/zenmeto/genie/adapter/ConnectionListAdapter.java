/*
 * Turns a list of devices into connection rows. Each row holder gets the shared Listener for
 * status, name, firmware, toggle and long-click actions. setDeviceItems swaps in a new list and
 * redraws every row, and each row's id comes from its device's middleware handle.
 */
package nz.co.zenmeto.genie.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import nz.co.zenmeto.genie.R;
import nz.co.zenmeto.genie.adapter.holder.ConnectionViewHolder;
import nz.co.zenmeto.genie.object.device.SyrpDevice;

public class ConnectionListAdapter extends RecyclerView.Adapter<ConnectionViewHolder> {

    public interface Listener {
        void onConnectionStatusClicked(int position, SyrpDevice device);
        void onDeviceItemLongClicked(int position, SyrpDevice device);
        void onDeviceItemToggled(int position, SyrpDevice device);
        void onDeviceNameClicked(int position, SyrpDevice device);
        void onFirmwareVersionClicked(int position, SyrpDevice device);
    }

    private Listener listener;

    private List<SyrpDevice> deviceItems;

    public ConnectionListAdapter(Listener listener, List<SyrpDevice> devices) {
        this.listener = listener;
        this.deviceItems = devices;

        // Stable ids rely on each device's middleware handle being distinct within the list.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the device list passed in has to be non-null.
        return deviceItems.size();
    }

    @Override
    public long getItemId(int position) {
        return deviceItems.get(position).middlewareDevice.handle();
    }

    public void setDeviceItems(List<SyrpDevice> devices) {
        deviceItems = devices;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ConnectionViewHolder holder, int position) {
        holder.setData(position, deviceItems.get(position));
    }

    @Override
    public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_connection_item, parent, false);
        return new ConnectionViewHolder(view, listener);
    }
}
