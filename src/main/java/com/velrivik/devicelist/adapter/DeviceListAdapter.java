/*
 * Binds each TBDevice into a device list row: name, room, image, online status, a "new" badge, a
 * quick on/off indicator and a selection checkbox. The map passed in holds the selected devices
 * keyed by device id; convert only reads it, so callers change the map and refresh. setOperation
 * switches an operation mode that shows the checkboxes and hides the on/off indicator, then
 * redraws every row. Each view is set for both outcomes of its condition, so a holder bound for
 * another device does not keep that device's state.
 */
package com.velrivik.devicelist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velrivik.base.BaseRvHolder;
import com.velrivik.base.adapter.BaseRvAdapter;
import com.velrivik.base.utils.SPHelper;
import com.velrivik.tsmart.cloud.entity.LineTypeEnum;
import com.velrivik.tsmart.cloud.entity.TBAttributeRec;
import com.velrivik.tsmart.cloud.entity.TBDevice;
import com.velrivik.tsmart.devicelist.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: 首页设备列表适配器
 */
public class DeviceListAdapter extends BaseRvAdapter<TBDevice> {

    /**
     * Holds the selected devices keyed by device id; this class only checks membership.
     */
    private Map<String,TBDevice> map;
    private boolean isOperation = false;

    public DeviceListAdapter(@NonNull Context context, @NonNull List<TBDevice> datas, @NonNull Map<String, TBDevice> map) {
        super(context, datas);
        this.map = map;
    }

    /**
     * 是否进入操作模式
     */
    public void setOperation(boolean b){
        isOperation = b;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutViewId(int position) {
        return R.layout.device_list_item_device_list;
    }

    @Override
    public void convert(BaseRvHolder holder, TBDevice item, int position) {
        ImageView imageView = holder.getView(R.id.iv_device_list_item_device_image);
        TextView deviceNameText = holder.getView(R.id.tv_device_list_device_name);
        TextView deviceOnlineText = holder.getView(R.id.tv_device_list_device_status);
        ImageView deviceNewImage = holder.getView(R.id.iv_device_list_new);
        TextView roomNameText = holder.getView(R.id.text_room_name);
        View lineView = holder.getView(R.id.line);
        CheckBox checkBox = holder.getView(R.id.cb_device);
        ImageView ivState = holder.getView(R.id.image_onoff);
        View vOnline = holder.getView(R.id.v_online);
        // The badge shows when the stored uid string contains this device's uid as a substring.
        // Both must be non-empty, since an empty uid would be contained in any string.
        if (!TextUtils.isEmpty(SPHelper.getDeviceUid()) && !TextUtils.isEmpty(item.getDeviceUid())
                && SPHelper.getDeviceUid().contains(item.getDeviceUid())){
            deviceNewImage.setVisibility(View.VISIBLE);
        }else{
            deviceNewImage.setVisibility(View.GONE);
        }

        checkBox.setVisibility(isOperation ? View.VISIBLE : View.GONE);
        checkBox.setChecked(map.containsKey(item.getDeviceId()));
        // The box is not clickable, so taps reach the row instead of toggling it, and its checked
        // state comes only from the map.
        checkBox.setClickable(false);

        // Shown only outside operation mode, for devices whose onoff flag is set and that are
        // online either directly or over mesh.
        ivState.setVisibility(!isOperation && item.getOnoff() && (item.isOnline() || item.isMeshOnline()) ? View.VISIBLE : View.GONE);
        // 根据快捷开关类型来获取设备当前开关状态
        Map<String, TBAttributeRec> mapConfig = item.getQuickSwichConfigDataMap();
        Map<String, TBAttributeRec> mapPoint = item.getPointDataMap();
        // Reset first so that a device with no quick-switch config shows as unselected.
        ivState.setSelected(false);
        if (mapConfig != null) {
            Iterator iterator = mapConfig.entrySet().iterator();
            if (iterator.hasNext()) {
                // 只取第一个值
                Map.Entry<String, TBAttributeRec> entry = (Map.Entry<String, TBAttributeRec>) iterator.next();
                // Only the first entry in the map's iteration order is used. If point data has the
                // same key, its live value wins over the config's own value.
                ivState.setSelected(mapPoint.containsKey(entry.getKey())
                        ? mapPoint.get(entry.getKey()).getAsBoolean() : entry.getValue().getAsBoolean());
            }
        }

        roomNameText.setText(item.getRoomName());
        deviceNameText.setText(item.getDeviceName());

        // Paths ending in "_icon" name a drawable in the app and are resolved by name. Any other
        // path is loaded by Glide as a path or URL, with the default image as placeholder and
        // error fallback.
        if (!TextUtils.isEmpty(item.getImagePath()) && item.getImagePath().endsWith("_icon")) {
            int imageResource = context.getResources().getIdentifier(item.getImagePath(), "drawable", context.getPackageName());
            Glide.with(context).load(imageResource).into(imageView);
        } else {
            Glide.with(context).load(item.getImagePath())
                    .apply(RequestOptions.errorOf(R.drawable.home_equipmentdefault_image1))
                    .apply(RequestOptions.placeholderOf(R.drawable.home_equipmentdefault_image1))
                    .into(imageView);
        }

        if (item.isOnline() || item.isMeshOnline()) {
            deviceOnlineText.setText(R.string.device_text_for_status_on_line);
            vOnline.setVisibility(View.GONE);
        }else {
            deviceOnlineText.setText(R.string.device_text_for_status_off_line);
            vOnline.setVisibility(View.VISIBLE);
        }
        deviceOnlineText.setSelected(item.isOnline() || item.isMeshOnline());

        // Bluetooth devices hide both the status text and the offline marker, overriding the
        // branch above.
        if (item.getLineType() != LineTypeEnum.BLUETOOTH.getValue()){
            deviceOnlineText.setVisibility(View.VISIBLE);
        }else {
            vOnline.setVisibility(View.GONE);
            deviceOnlineText.setVisibility(View.GONE);
        }

        // This reads the visibility set just above, so it must stay after the line-type check. The
        // divider shows only when there is a room name and the status text is visible.
        if ((TextUtils.isEmpty(item.getRoomName()) || deviceOnlineText.getVisibility() == View.GONE)){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
    }
}
