/*
 * Tests AppSigMesh against a StandInMeshNode. Each test resets the process-wide mesh and starts it
 * again through the app. The test then sets the mesh information, powers the node on, joins it at
 * address 0x0005, sets two attributes and reads them back from the node's report. A single
 * main-looper idle after each step is enough for the callbacks to have run.
 */
package com.velrivik.tsmart

import com.velrivik.lib.itv.DataTypeEnum
import com.velrivik.lib.itv.TBAttribute
import com.velrivik.standin.mesh.StandInMeshNode
import com.velrivik.tsmart.app.MyApp
import com.velrivik.tsmart.interfaces.NodeAttributeUpdateCallback
import com.velrivik.tsmart.interfaces.OnBindDeviceCallback
import com.velrivik.tsmart.mesh.NodeInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The BLE mesh through AppSigMesh, as the app starts it: a stand-in node in range is provisioned
 * and bound into the family's mesh, and an attribute set on it comes back as the node's report.
 */
@RunWith(RobolectricTestRunner::class)
class AppSigMeshTest {

    /**
     * The map pairs indexes 1 and 2 with the same types that the test later sets on them.
     */
    private val node = StandInMeshNode("A1:B2:C3:D4:E5:F6", "00112233445566778899aabbccddeeff", 1, "1.0.0", false,
        mapOf(1 to DataTypeEnum.BOOL, 2 to DataTypeEnum.SHORT))

    @Before
    fun start() {
        // The mesh is a process-wide singleton: start it afresh on this test's application.
        AppSigMesh.instance().release()
        (RuntimeEnvironment.getApplication() as MyApp).initCloud()
    }

    @After
    fun stop() {
        // The node is powered off before the mesh is released, so the next test starts with
        // neither.
        node.powerOff()
        AppSigMesh.instance().release()
    }

    @Test
    fun aProvisionedNodeReportsTheAttributeSet() {
        val mesh = AppSigMesh.instance()
        mesh.initMeshInfo("family-1", "mesh-1", "0123456789abcdef0123456789abcdef", "fedcba9876543210fedcba9876543210", 0x7FFF)
        ShadowLooper.idleMainLooper()
        node.powerOn()
        var joined: NodeInfo? = null
        // The node's address is given without colons and in lower case. The key passed is the same
        // hex text the node was built with.
        mesh.joinMesh("a1b2c3d4e5f6", 0x0005, hex("00112233445566778899aabbccddeeff"), object : OnBindDeviceCallback {
            override fun onComplete(nodeInfo: NodeInfo) {
                joined = nodeInfo
            }

            override fun onFail(meshAddress: Int, error: Int) = throw AssertionError("join failed: $error")
        })
        ShadowLooper.idleMainLooper()
        assertEquals(0x0005, joined!!.meshAddress)
        // A joined node must come back with a 16-byte device key.
        assertEquals(16, joined!!.deviceKey.size)
        assertTrue(mesh.isMeshOnline)

        val reports = mutableListOf<Map<Int, List<TBAttribute>>>()
        mesh.registerNodeAttributeUpdateCallback(object : NodeAttributeUpdateCallback {
            override fun onNodeAttributeUpdate(map: Map<Int, List<TBAttribute>>) {
                reports.add(map)
            }
        })
        assertTrue(mesh.setAttribute(0x0005, listOf(attribute(1, DataTypeEnum.BOOL, true), attribute(2, DataTypeEnum.SHORT, 80))))
        ShadowLooper.idleMainLooper()
        // Exactly one report is expected, keyed by the mesh address.
        val reported = reports.single()[0x0005]!!
        // Values come back as sent: index 1 as a Boolean and index 2 as the number 80.
        assertEquals(listOf(1 to true, 2 to 80), reported.map { it.i to it.v })
    }

    private fun attribute(i: Int, type: DataTypeEnum, v: Any) = TBAttribute.newTBAttribute().apply {
        this.i = i
        t = type.value
        this.v = v
    }

    /**
     * Reads two hex digits per byte; for example, "0aff" gives 0x0a and 0xff, which is stored as
     * -1. With odd-length text the last digit is dropped.
     */
    private fun hex(text: String) = ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
