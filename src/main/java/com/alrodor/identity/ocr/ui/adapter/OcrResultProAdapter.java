/*
 * Shows a list of key/value rows, each as a title above an editable field, and keeps what the user
 * types in the backing ItemBean list. onBindViewHolder fills a row and attaches a watcher that
 * writes typed text back to the item at the holder's current position, so getDataList reflects
 * edits. setEditEnable switches every field on or off and rebinds all rows.
 */
package com.alrodor.identity.ocr.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrodor.identity.ocr.OcrResources;
import com.alrodor.identity.ocr.widget.OcrContentTitleView;
import com.alrodor.identity.ocr.widget.OcrEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrResultProAdapter extends RecyclerView.Adapter<OcrResultProAdapter.MViewHolder> {

    /**
     * Held by reference; edited values are written into its items, so the caller's list sees them
     * too.
     */
    private List<ItemBean> dataList;
    private boolean editEnable = true;

    public OcrResultProAdapter(List<ItemBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Builds a fresh map from key to current value; row order is lost, and with duplicate keys the
     * later item's value wins.
     */
    public Map<String, Object> getDataList() {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (ItemBean itemBean : dataList) {
            hashMap.put(itemBean.key, itemBean.value);
        }
        return hashMap;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
        // A rebind is needed because the enabled state is applied only in onBindViewHolder.
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(MViewHolder mViewHolder, int i) {
        // A recycled holder drops the watcher of its previous row before its text is replaced.
        if (mViewHolder.textWatcher != null) {
            mViewHolder.identity_ocr_result_page_id_value.removeTextChangedListener(mViewHolder.textWatcher);
        }
        mViewHolder.identity_ocr_result_page_id_value.setEnabled(editEnable);
        mViewHolder.identity_ocr_result_page_id_value.setText(dataList.get(i).value);
        mViewHolder.identity_ocr_title_view.setText(dataList.get(i).key);
        // The watcher is attached only after setText above, so filling the row does not write back
        // into the data.
        mViewHolder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The position is read when the text changes rather than taken from i, since the
                // row may have moved; NO_POSITION, for example while the row is being removed,
                // skips the write.
                int position = mViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    dataList.get(position).value = editable.toString();
                }
            }
        };
        mViewHolder.identity_ocr_result_page_id_value.addTextChangedListener(mViewHolder.textWatcher);
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(OcrResources.layout.layout_id_card_pro_item, viewGroup, false);
        return new MViewHolder(itemView);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class MViewHolder extends RecyclerView.ViewHolder {

        OcrEditText identity_ocr_result_page_id_value;
        OcrContentTitleView identity_ocr_title_view;
        /**
         * Kept per holder so the next bind can detach it; otherwise watchers would pile up on a
         * reused field.
         */
        TextWatcher textWatcher;

        public MViewHolder(View itemView) {
            super(itemView);
            identity_ocr_title_view = itemView.findViewById(OcrResources.id.identity_ocr_title_view);
            identity_ocr_result_page_id_value = itemView.findViewById(OcrResources.id.identity_ocr_result_page_id_value);
        }
    }
}
