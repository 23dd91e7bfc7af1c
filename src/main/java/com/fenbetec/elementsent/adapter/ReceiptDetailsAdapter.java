/*
 * Lists receipt detail entries as numbered cards and adds an add-receipt card at the end while
 * there are fewer than maxReceipt entries. Taps go to a ReceiptDetailsCellListener. Edit and image
 * taps report the tapped row, remove taps report the row plus the index to select next, and add
 * taps carry no data. selectedIndex is shared by the click handlers, updateSelectedIndex and
 * deleteReceipt, and decides which card's number gets the selected circle when rows are bound.
 */
package com.fenbetec.elementsent.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.ReceiptDetails;
import com.fenbetec.elementsent.ui.view.ElementsTextView;

import java.util.List;

public class ReceiptDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static enum ReceiptDetailsItemType {
        ITEM(0),
        ADD_BUTTON(1);

        public final int value;

        ReceiptDetailsItemType(int t) {
            this.value = t;
        }
    }

    private final ReceiptDetailsCellListener listener;
    /**
     * Kept by reference, and deleteReceipt removes from it directly, so the caller's list shrinks
     * too.
     */
    private final List<ReceiptDetails> detailsList;
    /**
     * Index whose count circle is highlighted. Changing it triggers no rebind here, so the
     * highlight moves only when rows are next bound.
     */
    private int selectedIndex;
    /**
     * At or above this count the add card is not part of the list.
     */
    private int maxReceipt;

    public interface ReceiptDetailsCellListener {
        /**
         * newSelectedIndex is the row before the removed one, or 0 when the first row is removed.
         */
        void onRemoveReceiptDetails(int newSelectedIndex, int targetIndex, ReceiptDetails receiptDetails);
        void onEditReceiptDetails(int targetIndex, ReceiptDetails receiptDetails);
        void onAddReceiptDetails();
    }

    public ReceiptDetailsAdapter(List<ReceiptDetails> detailsList, int selectedIndex, int maxReceipt, ReceiptDetailsCellListener listener) {
        this.detailsList = detailsList;
        this.selectedIndex = selectedIndex;
        this.maxReceipt = maxReceipt;
        this.listener = listener;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ElementsTextView countTextView;
        private final AppCompatImageView receiptImageView;
        private final AppCompatImageView removeButton;
        private final AppCompatImageView editButton;
        private final ElementsTextView shopTextView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.countTextView = itemView.findViewById(R.id.countTextView);
            this.receiptImageView = itemView.findViewById(R.id.receiptImageView);
            this.removeButton = itemView.findViewById(R.id.removeBtn);
            this.editButton = itemView.findViewById(R.id.editBtn);
            this.shopTextView = itemView.findViewById(R.id.shopTextView);
        }
    }

    public static class AddButtonViewHolder extends RecyclerView.ViewHolder {
        private final CardView addButton;

        public AddButtonViewHolder(@NonNull View itemView) {
            super(itemView);
            this.addButton = itemView.findViewById(R.id.addButton);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ReceiptDetailsItemType.ADD_BUTTON.value) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_add_receipt_details, parent, false);
            return new AddButtonViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_receipt_details, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ReceiptDetails details = detailsList.get(position);

            View.OnClickListener clickItemCallback = v -> {
                // The position is read at click time, not captured at bind, because deletions
                // shift rows without rebinding every holder.
                // A row that is being removed has no position any more.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                selectedIndex = holder.getAdapterPosition();
                listener.onEditReceiptDetails(selectedIndex, detailsList.get(selectedIndex));
            };

            ItemViewHolder viewHolder = (ItemViewHolder) holder;

            // Numbers are 1-based and tied to the position at bind time, which is why
            // deleteReceipt must rebind the rows after a removed one.
            String countString = String.format("%s", position + 1);
            viewHolder.countTextView.setText(countString);
            int countDrawable = selectedIndex == position ? R.drawable.circle_receipt_index_selected : R.drawable.circle_receipt_index;
            viewHolder.countTextView.setBackgroundResource(countDrawable);
            // A null path passes null, which clears any image left on a recycled holder.
            viewHolder.receiptImageView.setImageURI(details.shopReceiptPath == null ? null : Uri.parse(details.shopReceiptPath));
            viewHolder.receiptImageView.setOnClickListener(clickItemCallback);
            viewHolder.removeButton.setOnClickListener(v -> {
                int position1 = holder.getAdapterPosition();
                if (position1 == RecyclerView.NO_POSITION) return;
                ReceiptDetails obj = detailsList.get(position1);
                // Removing row 2 selects row 1, and removing row 0 keeps 0. This handler only
                // reports the removal; the list itself is changed by deleteReceipt.
                selectedIndex = Math.max(0, position1 - 1);
                listener.onRemoveReceiptDetails(selectedIndex, position1, obj);
            });
            viewHolder.editButton.setOnClickListener(clickItemCallback);
            viewHolder.shopTextView.setText(details.shopName);
        } else if (holder instanceof AddButtonViewHolder) {
            AddButtonViewHolder viewHolder = (AddButtonViewHolder) holder;
            viewHolder.addButton.setOnClickListener(v -> {
                listener.onAddReceiptDetails();
            });
        }
    }

    @Override
    public int getItemCount() {
        if (detailsList.size() < maxReceipt) {
            return detailsList.size() + 1;
        }
        return detailsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add card exists only below the cap. With 3 entries and a cap of 3, position 3 is
        // never requested and every row is an item.
        if (detailsList.size() < maxReceipt && position == detailsList.size()) {
            return ReceiptDetailsItemType.ADD_BUTTON.value;
        }
        return ReceiptDetailsItemType.ITEM.value;
    }

    public void updateSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * The order matters: first the removal notice, then the add card's return, then a rebind from
     * the removed index onward so that later rows renumber.
     */
    public void deleteReceipt(int position) {
        ReceiptDetails obj = detailsList.get(position);
        detailsList.remove(position);
        notifyItemRemoved(position);
        // Below the cap again, the add cell comes back as the last row.
        if (detailsList.size() == maxReceipt - 1) notifyItemInserted(detailsList.size());
        // Example with a cap of 3 and three entries, deleting index 1: one entry shifts to index
        // 1, the add card is inserted at 2, rows 1 and 2 rebind, and the selection becomes 0.
        notifyItemRangeChanged(position, detailsList.size());
        selectedIndex = Math.max(0, position - 1);
    }
}
