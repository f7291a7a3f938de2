/*
 * A RecyclerView adapter that creates one of three row kinds by view type: an add row for type 1,
 * a foreign-address row for type 2 and an info row for type 0. onCreateViewHolder inflates the
 * matching layout without a parent and wraps it in the holder that looks up that row's child
 * views. Any other view type yields a null holder.
 */
package com.zalmetra.orphan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.mobileshop.R;

@Deprecated
public class AddressIdentifyAdapter extends RecyclerView.Adapter  {
    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public int getItemViewType(int position) {
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == 0) {
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 1) {
            // Layouts are inflated with a null parent, so the root's layout params from XML are
            // not applied against the RecyclerView.
            return new AddViewHolder(from.inflate(R.layout.address_identify_add, null));
        }
        if (viewType == 2) {
            return new ForeignViewHolder(from.inflate(R.layout.address_identify_foreign, null));
        }
        if (viewType == 0) {
            return new InfoViewHolder(from.inflate(R.layout.address_identify_info, null));
        }
        return null;
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    class ForeignViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up by id in the constructor; a row click flips its checked state.
         */
        CheckBox foreignCheckBox;
        /**
         * Looked up by id in the constructor and kept on the holder.
         */
        View selectedView;


        public ForeignViewHolder(View view) {
            super(view);
            this.selectedView = view.findViewById(R.id.identify_foreign_selected);
            this.foreignCheckBox = (CheckBox) view.findViewById(R.id.address_edit_foreign_checkbox);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox is toggled by hand on a row click, unchecking it when checked
                    // and checking it otherwise.
                    if (ForeignViewHolder.this.foreignCheckBox.isChecked()) {
                        ForeignViewHolder.this.foreignCheckBox.setChecked(false);
                        throw null;
                    }
                    ForeignViewHolder.this.foreignCheckBox.setChecked(true);
                    throw null;
                }
            });
        }
    }

    class InfoViewHolder extends RecyclerView.ViewHolder {
        /**
         * These three text views are found once in the constructor so that binding can reuse them
         * without further lookups.
         */
        TextView checkView;
        TextView cardNumView;
        TextView nameView;


        public InfoViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.identify_name);
            this.checkView = (TextView) view.findViewById(R.id.identify_check);
            this.cardNumView = (TextView) view.findViewById(R.id.identify_card_num);
        }
    }
}
