/*
 * Pins BlePackageUtil's frame layout to hand-computed bytes and its parser to three stream cases:
 * a frame split across calls, a stray byte before the header, and a second frame after a complete
 * one. It also checks AES framing under a key built from the 0xA2 exchange values, and the ack
 * sizes. A separate test round-trips ITVTools records. JUnit makes a new instance for each test,
 * so every test gets a fresh util and an empty parsed list, and it asserts on that list in order.
 */
package com.soldaren.blelib

import com.soldaren.blelib.utils.BleBaseUtil
import com.velrivik.lib.itv.ITVTools
import com.velrivik.lib.itv.TSAttribute
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The frame codec of BlePackageUtil (packing, checksum, parsing, AES framing) and the ITV records of ITVTools. */
@RunWith(RobolectricTestRunner::class)
class BlePackageCodecTest {

    private val util = BlePackageUtil()
    private val parsed = ArrayList<BlePackage>()

    /**
     * Registered before each test, so every package the parser completes is appended to parsed.
     */
    @Before
    fun listen() {
        util.registerBlePackageCallback(object : BlePackageUtil.BlePackageCallback {
            override fun onPackage(blePackage: BlePackage) {
                parsed.add(blePackage)
            }
        })
    }

    /**
     * Feeds the parts into one digest in order, which gives the MD5 of their concatenation.
     */
    private fun md5(vararg parts: ByteArray) = MessageDigest.getInstance("MD5").run { parts.forEach { update(it) }; digest() }

    @Test
    fun plainFrameIsPackedWithItsChecksumAndParsedBackAcrossChunks() {
        val frame = util.onPackingWithoutSecurity(0x82, byteArrayOf(1, 2, 3))
        // Offsets 2–3 hold 12 high byte first, the full frame size: 8 bytes up to and including
        // cmd, 3 payload bytes, 1 checksum. Offset 6 holds the plain flag 0x80; offsets 4 and 5
        // are left unchecked.
        assertEquals(listOf(0xAA, 0x55, 0, 12, 0x80, 0x82), listOf(0, 1, 2, 3, 6, 7).map { frame[it].toInt() and 0xFF })
        // Unsigned sum of every byte but the last, XOR 0x33, low 8 bits; e.g. a sum of 0x1F5 gives
        // 0x1C6 and so 0xC6.
        val sum = (frame.dropLast(1).sumOf { it.toInt() and 0xFF } xor 0x33) and 0xFF
        assertEquals(sum, frame.last().toInt() and 0xFF)

        // The cut after 5 bytes falls inside the header, so the parser has to keep the first part
        // and finish the frame on the next call; single() also fails if it is emitted twice.
        util.onParsePackage(frame.copyOfRange(0, 5))
        util.onParsePackage(frame.copyOfRange(5, frame.size))
        assertEquals(0x82, parsed.single().cmd)
        assertArrayEquals(byteArrayOf(1, 2, 3), parsed.single().payload)

        // Byte 9 is a payload byte; changing it breaks the checksum match.
        frame[9] = (frame[9] + 1).toByte()
        util.onParsePackage(frame)
        assertEquals("a frame with a wrong checksum is dropped", 1, parsed.size)
    }

    @Test
    fun headerIsFoundAfterAnOddNumberOfBytes() {
        // The header starts at offset 1, so the search for 0xAA 0x55 has to try each offset.
        util.onParsePackage(byteArrayOf(0x07) + util.onPackingWithoutSecurity(0x96, byteArrayOf(3)))
        assertEquals(0x96, parsed.single().cmd)
    }

    @Test
    fun framesAfterACompleteFrameAreParsedToo() {
        val first = util.onPackingWithoutSecurity(0x82, byteArrayOf(1))
        val second = util.onPackingWithoutSecurity(0x96, byteArrayOf(3))
        util.onParsePackage(first + second)
        // The same, with the first frame completed from the buffer.
        util.onParsePackage(first.copyOfRange(0, 5))
        // This call completes the buffered frame and then goes on into the second frame in the
        // same chunk.
        util.onParsePackage(first.copyOfRange(5, first.size) + second)
        assertEquals(listOf(0x82, 0x96, 0x82, 0x96), parsed.map { it.cmd })
    }

    @Test
    fun frameIsEncryptedWithTheKeyOfTheA2Exchange() {
        val productId = BleBaseUtil.getHexData("10010001")
        val mac = BleBaseUtil.getHexData("A1:B2:C3:D4:E5:01")
        val random1 = byteArrayOf(1, 2, 3, 4)
        val random2 = byteArrayOf(9, 8, 7, 6)
        // Same formulas as the app's key exchange: key = MD5(productId, mac, random1, random2) and
        // iv = MD5(MD5(productId, mac), random1, random2).
        val key = md5(productId, mac, random1, random2)
        val iv = md5(md5(productId, mac), random1, random2)
        util.setKeyAndIv(key, iv)

        val frame = util.onPacking(0x83, byteArrayOf(0x11, 0x22))
        // Flag 0x90 marks an encrypted frame, where 0x80 marks a plain one.
        assertEquals(0x90, frame[6].toInt() and 0xFF)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        // The ciphertext runs from offset 7 to just before the checksum. cmd, two payload bytes
        // and their CRC8 make 4 bytes, which PKCS5 pads to one 16-byte block, so the frame is 7 +
        // 16 + 1 = 24 bytes.
        val plain = cipher.doFinal(frame.copyOfRange(7, frame.size - 1))
        assertArrayEquals(byteArrayOf(0x83.toByte(), 0x11, 0x22, BleBaseUtil.calculateCRC8(byteArrayOf(0x83.toByte(), 0x11, 0x22))), plain)

        // The same util decrypts with the key set above and drops the CRC8 from the payload.
        util.onParsePackage(frame)
        assertEquals(0x83, parsed.single().cmd)
        assertArrayEquals(byteArrayOf(0x11, 0x22), parsed.single().payload)
    }

    @Test
    fun plainAcksAreAsLongAsTheirHeadersSay() {
        val request = BlePackage().apply { head = 0xAA55; length = 29; serial = 0xFFF0; cmd = 0xA2 }
        val ack = util.onPackingAckWithoutSecurity(request)
        val ackWithPayload = util.onPackingAckWithoutSecurity(request, byteArrayOf(0, 9, 8, 7, 6))
        // 9 = 8 header bytes + checksum; 14 adds the 5 payload bytes, and the parser must accept
        // both sizes.
        assertEquals(listOf(9, 14), listOf(ack.size, ackWithPayload.size))
        util.onParsePackage(ack)
        util.onParsePackage(ackWithPayload)
        // The ack has flag 0x40 and echoes the request's cmd and serial.
        assertEquals(listOf(0x40, 0xA2, 0xFFF0), parsed[0].run { listOf(flag, cmd, serial) })
        assertArrayEquals(byteArrayOf(0, 9, 8, 7, 6), parsed[1].payload)
    }

    @Test
    fun itvRecordsRoundTripLowByteFirst() {
        val attributes = listOf(
            TSAttribute.newShortAttribute(153, 25), TSAttribute.newStringAttribute(227, "EB-501"),
            TSAttribute.newBoolAttribute(171, true), TSAttribute.newSignedIntAttribute(26, -2),
            TSAttribute.newIntAttribute(130, 4000000000L), TSAttribute.newFloatAttribute(47, 31.25f)
        )
        val bytes = ITVTools.parseByteArray(attributes)
        // 153 is 0x99, and the short value 25 is stored as 25 then 0, low byte first.
        assertArrayEquals(byteArrayOf(0x99.toByte(), 0, 3, 25, 0), bytes.copyOfRange(0, 5))

        val back = ITVTools.getPoints(bytes)
        // Each value comes back in its own type; -2 stays negative, and 4000000000 comes back as a
        // Long because it does not fit an Int.
        assertEquals(listOf<Any>(25, "EB-501", true, -2, 4000000000L, 31.25f), back.map { it.v })
        assertEquals(listOf(153, 227, 171, 26, 130, 47), back.map { it.i })
        // The string record's len is 6, the character count of "EB-501".
        assertEquals(6, back[1].len)
        // Seven bytes hold the first record but not all of the second, so only one point is
        // returned.
        assertEquals("a cut-off record ends the parse", 1, ITVTools.getPoints(bytes.copyOf(7)).size)
    }
}
