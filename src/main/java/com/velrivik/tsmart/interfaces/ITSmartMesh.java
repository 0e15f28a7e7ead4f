package com.velrivik.tsmart.interfaces;

import com.google.gson.JsonObject;
import com.velrivik.lib.httplib.http.impl.HttpTask;
import com.velrivik.tsmart.cloud.entity.MeshEntity;

/**
 * The mesh part of TSmartApi: a family's mesh network, the addresses of its nodes, and the nodes and
 * gateways it holds. Addresses travel as hex text.
 */
public interface ITSmartMesh {

    HttpTask getUnicastAddress(String meshUUID, int elementCount, HttpFormatCallback<String> callback);

    HttpTask addMeshNode(String productId, String mac, String meshUUID, String unicastAddr, String roomId,
                         String deviceKey, String deviceUuid, int elementCount, HttpFormatCallback<JsonObject> callback);

    HttpTask meshGatewayAdd(String deviceUid, String meshUUID, String mac, String productId, String familyId,
                            String unicastAddr, HttpFormatCallback<String> callback);

    HttpTask deleteMeshNode(String deviceId, HttpFormatCallback<JsonObject> callback);

    HttpTask meshGatewayRemove(String meshUUID, String gatewayUid, String familyId, HttpFormatCallback<JsonObject> callback);

    HttpTask meshCreateOrGet(String familyId, String meshName, HttpFormatCallback<MeshEntity> callback);
}
