/*
 * Binds a list of EVoucher records to RecyclerView rows, each with a name, available quantity,
 * expiry, selected count and plus/minus icons for changing the selection. Binding shows the
 * per-transaction error panel and dims the icons from flags kept on each EVoucher, so the state
 * follows the data across rebinds. The plus handler checks the selected count against the
 * per-transaction maximum and the quantity. It sets hitMaxPerTransaction or hitQuentity, and calls
 * onPlusClick only while no limit flag is set; the minus handler clears the flags and calls
 * onMinusClick. The adapter never writes the selected count itself, and clicks do nothing until
 * setClickListener supplies a listener.
 */
package com.fenbetec.elementsent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbetec.elementsent.R;
import com.fenbetec.elementsent.model.EVoucher;
import com.fenbetec.elementsent.utils.PreferenceUtil2;

import java.util.List;

public class EVoucherSelectListAdapter extends RecyclerView.Adapter<EVoucherSelectListAdapter.ViewHolder> {

    /**
     * The same EVoucher objects are read for display, and the click handlers write their limit
     * flags in place.
     */
    private List<EVoucher> eVouchers;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    public EVoucherSelectListAdapter(Context context, List<EVoucher> eVouchers) {
        this.mInflater = LayoutInflater.from(context);
        this.eVouchers = eVouchers;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_cell_select_evouchers, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final EVoucher eVoucher = eVouchers.get(position);
        PreferenceUtil2.getLanguage(context);

        holder.tv_evoucher_name.setText(eVoucher.getGift().getName(context));
        holder.tv_quantity.setText(String.format(context.getString(R.string.evoucher_quantity), eVoucher.eVoucherQuantity));
        holder.tv_valid_till.setText(eVoucher.getExpiryDatetime(context));
        holder.tv_num_of_evoucher_selected.setText(String.valueOf(eVouchers.get(position).eVoucherSelected));
        // The error panel follows hitMaxPerTransaction, and its message is filled in from the
        // voucher's per-transaction maximum.
        if (eVoucher.hitMaxPerTransaction) {
            holder.layout_error.setVisibility(View.VISIBLE);
            holder.tv_error_per_transaction.setText(String.format(context.getString(R.string.evoucher_select_evouchers_error2), String.valueOf(eVoucher.getMaxNumberPerEVoucherPerTransaction())));
        } else {
            holder.layout_error.setVisibility(View.GONE);
        }

        // Alpha 0.2 marks a disabled icon. Minus is dimmed at zero selected, and plus is dimmed
        // when something is selected and a limit flag is already set.
        if (eVoucher.eVoucherSelected == 0){
            holder.imgPlus.setAlpha(1.0f);
            holder.imgMinus.setAlpha(0.2f);
        } else if (eVoucher.eVoucherSelected > 0 && (eVoucher.hitMaxPerTransaction || eVoucher.hitQuentity)) {
            holder.imgPlus.setAlpha(0.2f);
            holder.imgMinus.setAlpha(1f);
        } else {
            holder.imgPlus.setAlpha(1.0f);
            holder.imgMinus.setAlpha(1.0f);
        }

        holder.imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null){
                    // Only a maximum above -1 counts as a per-transaction limit; any lower value
                    // leaves the quantity as the only cap.
                    if (eVoucher.getMaxNumberPerEVoucherPerTransaction() > -1){
                        if (eVoucher.geteVoucherSelected() < eVoucher.getMaxNumberPerEVoucherPerTransaction() && eVoucher.geteVoucherSelected() < eVoucher.geteVoucherQuantity()) {
                            eVoucher.hitMaxPerTransaction = false;
                        } else {
                            // At or past a limit. For example, max 3, quantity 5 and selected 3
                            // fail the test above, and since 3 < 5 the per-transaction error
                            // naming 3 is shown. With max 5, quantity 5 and selected 5, only
                            // hitQuentity is set.
                            holder.imgPlus.setAlpha(0.2f);
                            if (eVoucher.getMaxNumberPerEVoucherPerTransaction() < eVoucher.geteVoucherQuantity()) {
                                eVoucher.hitMaxPerTransaction = true;
                                holder.layout_error.setVisibility(View.VISIBLE);
                                holder.tv_error_per_transaction.setText(String.format(context.getString(R.string.evoucher_select_evouchers_error2), String.valueOf(eVoucher.getMaxNumberPerEVoucherPerTransaction())));
                            } else {
                                eVoucher.hitQuentity = true;
                            }
                        }
                    } else {
                        if (eVoucher.geteVoucherSelected() < eVoucher.geteVoucherQuantity()) {
                            eVoucher.hitQuentity = false;
                        } else {
                            eVoucher.hitQuentity = true;
                            holder.imgPlus.setAlpha(0.2f);
                        }
                    }
                    // The listener hears of the click only when no flag is set;
                    // hitMaxPerTransactionPerDay is read here and cleared on minus, but this
                    // adapter never sets it.
                    if(!eVoucher.hitQuentity && !eVoucher.hitMaxPerTransaction && !eVoucher.hitMaxPerTransactionPerDay) {
                        mClickListener.onPlusClick(position);
                    }
                    // These checks run after the forward and re-read the count. They mark the row
                    // full when selected equals quantity, or when it equals a maximum that is
                    // itself the quantity.
                    if (eVoucher.geteVoucherSelected() == eVoucher.geteVoucherQuantity()){
                        eVoucher.hitQuentity = true;
                        holder.imgPlus.setAlpha(0.2f);
                    }
                    if (eVoucher.geteVoucherSelected() == eVoucher.getMaxNumberPerEVoucherPerTransaction() && eVoucher.getMaxNumberPerEVoucherPerTransaction() == eVoucher.geteVoucherQuantity()) {
                        eVoucher.hitMaxPerTransaction = true;
                        holder.imgPlus.setAlpha(0.2f);
                    }
                }
            }
        });

        holder.imgMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null){
                    holder.imgPlus.setAlpha(1.0f);
                    // At zero, the minus tap only dims its icon. Otherwise every limit flag is
                    // cleared, since one fewer selected can no longer be past a cap, and then the
                    // listener is told.
                    if (eVoucher.geteVoucherSelected() > 0) {
                        eVoucher.hitQuentity = false;
                        eVoucher.hitMaxPerTransactionPerDay = false;
                        eVoucher.hitMaxPerTransaction = false;
                        mClickListener.onMinusClick(position);
                        holder.layout_error.setVisibility(View.GONE);
                    } else {
                        holder.imgMinus.setAlpha(0.2f);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return eVouchers.size();
    }

    /**
     * Replaces the backing list without notifying observers and returns this for chaining; rows
     * refresh only once the adapter is notified.
     */
    public EVoucherSelectListAdapter setEVouchers(List<EVoucher> eVouchers) {
        this.eVouchers = eVouchers;
        return this;
    }

    public EVoucher getItem(int position){
        return eVouchers.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_evoucher_name, tv_num_of_evoucher_selected, tv_quantity, tv_valid_till, tv_error_per_transaction;
        ImageView imgMinus, imgPlus;
        View layout_error;

        public ViewHolder(View itemView){
            super(itemView);

            tv_evoucher_name = (TextView) itemView.findViewById(R.id.tv_evoucher_name);
            imgMinus = (ImageView) itemView.findViewById(R.id.imgMinus);
            tv_num_of_evoucher_selected = (TextView) itemView.findViewById(R.id.tv_num_of_evoucher_selected);
            imgPlus = (ImageView) itemView.findViewById(R.id.imgPlus);
            tv_quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            tv_valid_till = (TextView) itemView.findViewById(R.id.tv_valid_till);

            layout_error = itemView.findViewById(R.id.layout_error);
            tv_error_per_transaction = (TextView) itemView.findViewById(R.id.tv_error_per_transaction);
        }
    }

    public void setClickListener(ItemClickListener itemClickListener){
        this.mClickListener = itemClickListener;
    }
    /**
     * Receives the adapter position of the row whose minus or plus tap was accepted.
     */
    public interface ItemClickListener {
        void onMinusClick(int position);
        void onPlusClick(int position);
    }
}
