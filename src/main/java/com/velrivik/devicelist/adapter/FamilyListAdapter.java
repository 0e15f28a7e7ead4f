/*
 * Each FamilyEntity is bound through BaseRvAdapter to the same row layout; convert writes the name
 * and sets the TextView's selected state by comparing ids with currentFamilyId, which
 * setCurrentFamilyId changes.
 */
package com.velrivik.devicelist.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrivik.base.BaseRvHolder;
import com.velrivik.base.adapter.BaseRvAdapter;
import com.velrivik.tsmart.cloud.entity.FamilyEntity;
import com.velrivik.tsmart.devicelist.R;

import java.util.List;

/**
 * The families of the family drop-down on the home page; the current family's row is selected.
 */
public class FamilyListAdapter extends BaseRvAdapter<FamilyEntity> {

    private String currentFamilyId;

    public FamilyListAdapter(@NonNull Context context, @NonNull List<FamilyEntity> datas) {
        super(context, datas);
    }

    public void setCurrentFamilyId(String familyId) {
        // Every row is rebound because both the old and the new current row change their selected
        // state.
        currentFamilyId = familyId;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutViewId(int viewType) {
        return R.layout.device_list_item_family;
    }

    @Override
    public void convert(BaseRvHolder holder, FamilyEntity item, int position) {
        TextView name = holder.getView(R.id.text_family_name);
        name.setText(item.getFamilyName());
        // A family with a null id is never selected, and a null currentFamilyId matches no row.
        name.setSelected(item.getId() != null && item.getId().equals(currentFamilyId));
    }
}
