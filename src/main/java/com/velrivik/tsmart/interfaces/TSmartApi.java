/*
 * Hands out the SDK's parts, each as one static instance made when the class is first used and
 * shared by every caller. Only the user part is built here. Its methods read httplib's login state
 * afresh on each call and keep nothing themselves. Its replies reach the caller's older-form
 * callback, which is also an httplib callback, either converted or through httplib's own onSuccess
 * and onFail. The simple requests post a field map to the user API base through BaseApi's doPost
 * and wrap the result in an HttpTask.
 */
package com.velrivik.tsmart.interfaces;

import com.velrivik.httplib.TSmartCore;
import com.velrivik.httplib.TSmartEnvironment;
import com.velrivik.httplib.TSmartOther;
import com.velrivik.httplib.api.BaseApi;
import com.velrivik.httplib.entity.TSProtocol;
import com.velrivik.httplib.entity.TSToken;
import com.velrivik.httplib.entity.TSUser;
import com.velrivik.httplib.https.action.IHttpAction;
import com.velrivik.lib.httplib.http.IHttpBaseTask;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.tsmart.cloud.TSmartDevice;
import com.velrivik.tsmart.cloud.TSmartGroup;
import com.velrivik.tsmart.cloud.TSmartMesh;
import com.velrivik.tsmart.cloud.TSmartSceneLinkage;
import com.velrivik.tsmart.cloud.TSmartFamily;
import com.velrivik.tsmart.cloud.TSmartMessage;
import com.velrivik.tsmart.cloud.entity.AdEntity;
import com.velrivik.tsmart.cloud.entity.ProtocolDetailEntity;
import com.velrivik.tsmart.cloud.entity.SetupNetEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry to the SDK in the older form. Its user part is served by httplib's TSmartCore (one login
 * state) and the user API; its device part by {@link TSmartDevice}, its groups by {@link TSmartGroup},
 * its mesh by {@link TSmartMesh}.
 */
public final class TSmartApi {

    /**
     * The one user part returned by every TSmartUser() call.
     */
    private static final ITSmartUser USER = new User();

    /**
     * Extends BaseApi to use its doPost; it holds no fields, so every answer comes from TSmartCore
     * or the server.
     */
    private static final class User extends BaseApi implements ITSmartUser {
        @Override
        public String getToken() {
            // The token object is fetched on each call, so a later login or logout shows up at
            // once; with no token object the result is null.
            TSToken token = TSmartCore.Companion.getInstance().getTSToken();
            return token == null ? null : token.getToken();
        }

        @Override
        public String getRefreshToken() {
            TSToken token = TSmartCore.Companion.getInstance().getTSToken();
            // The same lookup as getToken, returning the refresh token instead.
            return token == null ? null : token.getRefreshToken();
        }

        @Override
        public IHttpBaseTask getProtocolList(HttpFormatCallback<List<ProtocolDetailEntity>> callback) {
            // Wraps the caller's callback in one typed to httplib's TSProtocol list and converts
            // the reply before handing it on.
            return TSmartOther.Companion.getInstance().protocolList(new com.velrivik.httplib.callback.HttpFormatCallback<List<TSProtocol>>() {
                @Override
                public void onSuccess(IHttpAction action, List<TSProtocol> data) {
                    List<ProtocolDetailEntity> list = new ArrayList<>();
                    // A null reply becomes an empty list, never null; two protocols become two
                    // entries, each keeping only its type and url.
                    if (data != null) {
                        for (TSProtocol protocol : data) {
                            list.add(new ProtocolDetailEntity(protocol.getType(), protocol.getUrl()));
                        }
                    }
                    // Calls the older callback's IHttpAction overload, which passes the action on
                    // as the task to onSuccess(task, data).
                    callback.onSuccess(action, list);
                }

                @Override
                public void onFail(IHttpAction action, String message, int code) {
                    // The older callback's onFail turns a null message into "" and calls onFailure
                    // with the code before the message.
                    callback.onFail(action, message, code);
                }
            });
        }

        @Override
        public IHttpBaseTask appTokenLogin(HttpFormatCallback<?> callback) {
            // The TSUser parsed here is not passed on; the caller's wildcard-typed callback parses
            // the raw content itself.
            return TSmartCore.Companion.getInstance().getUserInfo(new com.velrivik.httplib.callback.HttpFormatCallback<TSUser>() {
                @Override
                public void onSuccess(IHttpAction action, TSUser data) {
                    // The caller's callback reads the same reply in its own type.
                    callback.onFormatData(action, action.getContent());
                }

                @Override
                public void onFail(IHttpAction action, String message, int code) {
                    // Failure reaches the caller unchanged, through the same onFail as in
                    // getProtocolList.
                    callback.onFail(action, message, code);
                }
            });
        }

        @Override
        public ITBUser loginUser() {
            // TSmartCore's TSUser is returned as it is, so the ITBUser handed out is httplib's own
            // user object.
            return TSmartCore.Companion.getInstance().getTSUser();
        }

        @Override
        public HttpTask getAdList(HttpFormatCallback<ArrayList<AdEntity>> callback) {
            // Posts an empty field map; the reply is parsed into the callback's type.
            return new HttpTask(doPost(TSmartEnvironment.Companion.getInstance().getUserApi(), "/smart/ad/list",
                    new HashMap<>(), callback));
        }

        @Override
        public HttpTask setupNetInfo_224(String productId, HttpFormatCallback<SetupNetEntity> callback) {
            // The only field sent is productId, and setupNetHelp below sends the same single
            // field.
            Map<String, Object> map = new HashMap<>();
            map.put("productId", productId);
            return new HttpTask(doPost(TSmartEnvironment.Companion.getInstance().getUserApi(), "/smart/setupNet/info",
                    map, callback));
        }

        @Override
        public HttpTask setupNetHelp(String productId, HttpFormatCallback<String> callback) {
            Map<String, Object> map = new HashMap<>();
            map.put("productId", productId);
            return new HttpTask(doPost(TSmartEnvironment.Companion.getInstance().getUserApi(), "/smart/setupNet/help",
                    map, callback));
        }

        @Override
        public HttpTask scanLoginTV(String inviteId, HttpFormatCallback<com.google.gson.JsonObject> callback) {
            Map<String, Object> map = new HashMap<>();
            // The scanned login code is sent as the single field inviteId.
            map.put("inviteId", inviteId);
            return new HttpTask(doPost(TSmartEnvironment.Companion.getInstance().getUserApi(), "/smart/tv/login",
                    map, callback));
        }
    }

    private static final ITSmartDevice DEVICE = new TSmartDevice();

    /**
     * Private, so the parts are reached only through the static accessors.
     */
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
    /**
     * Held by its interface type, so callers see only the ITSmartMesh methods.
     */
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

    // ---- families, messages, repair bills -------------------------------------------------------------

    private static final ITSmartFamily FAMILY = new TSmartFamily();
    private static final TSmartMessage MESSAGE = new TSmartMessage();
    /**
     * Named in full because the simple name TSmartOther already refers to httplib's imported
     * TSmartOther.
     */
    private static final com.velrivik.tsmart.cloud.TSmartOther OTHER = new com.velrivik.tsmart.cloud.TSmartOther();

    public static ITSmartFamily TSmartFamily() {
        return FAMILY;
    }

    public static TSmartMessage TSmartMessage() {
        return MESSAGE;
    }

    public static com.velrivik.tsmart.cloud.TSmartOther TSmartOther() {
        return OTHER;
    }
}
