/*
 * Shows a list of UserAddress records in a RecyclerView, one address layout per row.
 * onCreateViewHolder inflates the row, and AddressViewHolder looks up its four text views once.
 * onBindViewHolder then fills them from the address at the given position, so the list passed to
 * the constructor is read on every bind and also sets the item count.
 */
package com.lanromex.android.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanromex.android.Models.UserAddress;
import com.lanromex.android.R;
import com.lanromex.android.Utils.Strings;

import java.util.List;

public class AddressesAdapter extends RecyclerView.Adapter<AddressesAdapter.AddressViewHolder> {
    private List<UserAddress> addressList;

    public AddressesAdapter(List<UserAddress> addressList) {
        this.addressList = addressList;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address, parent, false);

        return new AddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {

        final UserAddress address = addressList.get(position);
        holder.addressName.setText(address.getAddressName());
        holder.addressLine1.setText(address.getAddressLine1());

        // Hidden when empty; it must be made visible again here because a recycled row may have
        // hidden it for an earlier address.
        if (Strings.notEmpty(address.getAddressLine2())) {
            holder.addressLine2.setVisibility(View.VISIBLE);
            holder.addressLine2.setText(address.getAddressLine2());
        } else {
            holder.addressLine2.setVisibility(View.GONE);
        }


        // Joins city, region and postal code; for example Town, ST and 12345 give "Town, ST
        // 12345".
        holder.addressCityPostal.setText(String.format("%1$s, %2$s %3$s", address.getCity(), address.getRegion(), address.getPostalCode()));
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {

        public TextView addressName, addressLine1, addressLine2, addressCityPostal;


        public AddressViewHolder(View view) {
            super(view);
            addressName = (TextView) view.findViewById(R.id.address_name);
            addressLine1 = (TextView) view.findViewById(R.id.address_line1);
            addressLine2 = (TextView) view.findViewById(R.id.address_line2);
            addressCityPostal = (TextView) view.findViewById(R.id.address_city_postal);
        }
    }

}
