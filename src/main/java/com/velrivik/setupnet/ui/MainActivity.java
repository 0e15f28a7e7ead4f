/*
 * Lets the user type a device UID and binds that device to the family whose id arrives as the
 * "familyId" intent extra, reporting the outcome in a toast.
 */
package com.velrivik.setupnet.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.JsonObject;
import com.velrivik.commondialoglib.dialog.SingleToast;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.tsmart.interfaces.HttpFormatCallback;
import com.velrivik.tsmart.interfaces.TSmartApi;
import com.velrivik.tsmart.setupnet.R;

public class MainActivity extends AppCompatActivity {
    AppCompatEditText et_uid;
    Button btn_bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_activity_main);
        et_uid = findViewById(R.id.et_uid);
        btn_bind = findViewById(R.id.btn_bind);

        btn_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so input made only of spaces passes the empty check.
                String uid = et_uid.getText().toString();
                if (TextUtils.isEmpty(uid)){
                    SingleToast.show(MainActivity.this, "请输入设备uid");
                    return;
                }
                // Only the UID and the intent's family id vary; the remaining arguments are always
                // the same fixed values.
                TSmartApi.TSmartDevice().familyDeviceBind(getIntent().getStringExtra("familyId"),null, uid, 0d, 0d, 1, new HttpFormatCallback<JsonObject>() {
                    @Override
                    public void onSuccess(IHttpBaseTask task, JsonObject bean) {
                        SingleToast.show(MainActivity.this, "绑定设备成功");
                    }

                    @Override
                    public void onFailure(IHttpBaseTask task, int errorCode, String errorMessage) {
                        // The error message from the callback is shown as it is.
                        SingleToast.show(MainActivity.this, errorMessage);
                    }
                });
            }
        });
    }
}
