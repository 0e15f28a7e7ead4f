package com.velrivik.tsmart.interfaces;

import com.velrivik.httplib.TSmartCore;
import com.velrivik.httplib.TSmartOther;
import com.velrivik.httplib.entity.TSProtocol;
import com.velrivik.httplib.entity.TSToken;
import com.velrivik.httplib.entity.TSUser;
import com.velrivik.httplib.https.action.IHttpAction;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.tsmart.cloud.TSmartDevice;
import com.velrivik.tsmart.cloud.TSmartGroup;
import com.velrivik.tsmart.cloud.TSmartMesh;
import com.velrivik.tsmart.cloud.TSmartSceneLinkage;
import com.velrivik.tsmart.cloud.entity.ProtocolDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the SDK in the older form. Its user part is served by httplib's TSmartCore; its device
 * part by {@link TSmartDevice}, its groups by {@link TSmartGroup}, its mesh by {@link TSmartMesh}.
 */
public final class TSmartApi {

    private static final ITSmartUser USER = new ITSmartUser() {
        @Override
        public String getToken() {
            TSToken token = TSmartCore.Companion.getInstance().getTSToken();
            return token == null ? null : token.getToken();
        }

        @Override
        public String getRefreshToken() {
            TSToken token = TSmartCore.Companion.getInstance().getTSToken();
            return token == null ? null : token.getRefreshToken();
        }

        @Override
        public IHttpBaseTask getProtocolList(HttpFormatCallback<List<ProtocolDetailEntity>> callback) {
            return TSmartOther.Companion.getInstance().protocolList(new com.velrivik.httplib.callback.HttpFormatCallback<List<TSProtocol>>() {
                @Override
                public void onSuccess(IHttpAction action, List<TSProtocol> data) {
                    List<ProtocolDetailEntity> list = new ArrayList<>();
                    if (data != null) {
                        for (TSProtocol protocol : data) {
                            list.add(new ProtocolDetailEntity(protocol.getType(), protocol.getUrl()));
                        }
                    }
                    callback.onSuccess(action, list);
                }

                @Override
                public void onFail(IHttpAction action, String message, int code) {
                    callback.onFail(action, message, code);
                }
            });
        }

        @Override
        public IHttpBaseTask appTokenLogin(HttpFormatCallback<?> callback) {
            return TSmartCore.Companion.getInstance().getUserInfo(new com.velrivik.httplib.callback.HttpFormatCallback<TSUser>() {
                @Override
                public void onSuccess(IHttpAction action, TSUser data) {
                    // The caller's callback reads the same reply in its own type.
                    callback.onFormatData(action, action.getContent());
                }

                @Override
                public void onFail(IHttpAction action, String message, int code) {
                    callback.onFail(action, message, code);
                }
            });
        }
    };

    private static final ITSmartDevice DEVICE = new TSmartDevice();

    private TSmartApi() {
    }

    public static ITSmartUser TSmartUser() {
        return USER;
    }

    public static ITSmartDevice TSmartDevice() {
        return DEVICE;
    }

    // Device groups and the mesh network: served by tsmart.cloud.TSmartGroup and TSmartMesh.
    private static final TSmartGroup GROUP = new TSmartGroup();
    private static final ITSmartMesh MESH = new TSmartMesh();

    public static TSmartGroup TSmartGroup() {
        return GROUP;
    }

    public static ITSmartMesh TSmartMesh() {
        return MESH;
    }

    private static final TSmartSceneLinkage SCENE_LINKAGE = new TSmartSceneLinkage();

    public static TSmartSceneLinkage TSmartSceneLinkage() {
        return SCENE_LINKAGE;
    }
}
