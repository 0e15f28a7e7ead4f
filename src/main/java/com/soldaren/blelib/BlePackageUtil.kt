/*
 * Frames, unframes and optionally encrypts the byte packets exchanged over one BLE characteristic,
 * using a single shared instance. Every frame is head(2), length(2), serial(2), flag(1), body and
 * checksum(1). Length counts the whole frame, and the checksum is the low byte of the sum of all
 * earlier bytes XORed with 0x33. Incoming chunks go to onParsePackage, which buffers partial
 * frames in temp and hands each accepted BlePackage to the registered callbacks; outgoing frames
 * come from onPacking or onPackingAck. Once setKeyAndIv supplies both key and iv, both directions
 * switch to a body of cmd, payload and CRC8 encrypted together by AESEncryption.
 */
package com.soldaren.blelib

import android.util.Log
import com.soldaren.blelib.utils.AESEncryption
import com.soldaren.blelib.utils.BleBaseUtil.bytes2HexString
import com.soldaren.blelib.utils.BleBaseUtil.calculateCRC8
import java.util.UUID

class BlePackageUtil {
    companion object {
        /**
         * Short UUIDs FFE0 and FFE1 in the Bluetooth base UUID form; notify and write name the
         * same characteristic, and all three are var, so callers can replace them.
         */
        var UUID_SERVICE: UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB")
        var UUID_NOTIFY: UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB")
        var UUID_WRITE: UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB")

        @JvmStatic
        val instance: BlePackageUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BlePackageUtil()
        }
        @JvmName("getInstanceValue") fun getInstance() = instance
    }

    /**
     * Bytes from a found head that did not yet make a complete frame; they are prepended to the
     * next chunk and cleared once joined.
     */
    private var temp: ByteArray? = null
    /**
     * key and iv both non-null is the single test that selects the encrypted layout for parsing
     * and packing.
     */
    private var key: ByteArray? = null
    private var iv: ByteArray? = null
    /**
     * Outbound serial, counted down per sent command; only its low 16 bits are written, so the
     * first frame carries FFFF, the next FFFE, and 0000 appears after 65535 decrements.
     */
    private var serial = 0x000FFFFF
    private val mBlePackageCallbackList = ArrayList<BlePackageCallback>()

    /**
     * Last frame that passed decryption and CRC8, kept after parsing and replayed on registration;
     * nulled when decryption or CRC8 fails.
     */
    private var mBlePackage: BlePackage? = null

    /**
     * Start marker searched for while parsing and written into outbound commands; acks copy the
     * head of the received package instead.
     */
    var headFrame = 0xAA55

    /**
     * 数据解包
     */
    fun onParsePackage(data: ByteArray?) {

        Log.i("SecurityLog", "onParsePackage " + bytes2HexString(data))
        // A null chunk returns before temp is touched, so a buffered partial frame survives.
        if (null == data) {
            return
        }

        val bData = ByteArray((temp?.size ?: 0) + data.size)
        if (temp != null && temp!!.isNotEmpty()) {
            System.arraycopy(temp, 0, bData, 0, temp!!.size)
        }
        System.arraycopy(data, 0, bData, temp?.size ?: 0, data.size)
        // temp is cleared here, so any return below that does not refill it discards the joined
        // bytes, for example when no head is found.
        temp = null
        var start = -1
        // Finds the first offset whose two bytes, read big-endian, equal headFrame; bytes before
        // it are skipped.
        for (i in bData.indices) {
            if (i + 1 < bData.size && ((bData[i].toInt() and 0xFF) shl 8 or (bData[i + 1].toInt() and 0xFF) == headFrame)) {
                start = i
                break
            }
        }
        if (start == -1) {
            return
        }
        // At least five bytes from the head are needed to read head and length; with fewer, the
        // bytes from start are kept in temp at the end.
        if (start + 4 < bData.size) {

            var head = (bData[start].toInt() and 0xFF shl 8) or (bData[start + 1].toInt() and 0xFF)
            var length =
                (bData[start + 2].toInt() and 0xFF) shl 8 or (bData[start + 3].toInt() and 0xFF)
            // Smallest frame is 7 header bytes plus checksum when encrypted, plus one cmd byte
            // when plain; a shorter length drops the whole buffer.
            val minLength = if (key != null && iv != null) 8 else 9
            if (length < minLength) {
                return
            }
            // Whole frame present. Example: a plain frame with length 11 needs start+11 bytes and
            // gives cmd at start+7, a 2-byte payload and the checksum at start+10.
            if (start + length <= bData.size) {
                mBlePackage = BlePackage()
                mBlePackage?.head = head
                mBlePackage?.length = length
                mBlePackage?.serial =
                    (bData[start + 4].toInt() and 0xFF) shl 8 or (bData[start + 5].toInt() and 0xFF)
                mBlePackage?.flag = bData[start + 6].toInt() and 0xFF
                mBlePackage?.crc = bData[start + length - 1].toInt() and 0xFF

                if (key != null && iv != null) {
                    Log.i("BLEData", "原始数据 ${bytes2HexString(bData)} <---")
                    // Ciphertext is the length-8 bytes between the flag byte and the checksum.
                    val array = ByteArray(length - 8)
                    System.arraycopy(bData, start + 7, array, 0, array.size)
                    Log.i("SecurityLog", "收到数据 " + bytes2HexString(array))
                    try {
                        val aesDecodeData = AESEncryption.decrypt(array, key!!, iv!!)
                        Log.i("SecurityLog", "解密后 " + bytes2HexString(aesDecodeData))
                        // The decrypted body ends with CRC8 over all bytes before it; on mismatch
                        // mBlePackage is nulled so no callback fires.
                        if (aesDecodeData[aesDecodeData.size - 1] == calculateCRC8(
                                aesDecodeData.copyOfRange(
                                    0,
                                    aesDecodeData.size - 1
                                )
                            )
                        ) {
                            mBlePackage?.cmd = aesDecodeData[0].toInt() and 0xFF
                            // A body of just cmd and CRC8 gives copyOfRange(1, 1), an empty
                            // payload.
                            if (aesDecodeData.size >= 2) {
                                mBlePackage?.payload =
                                    aesDecodeData.copyOfRange(1, aesDecodeData.size - 1)
                                Log.i("SecurityLog", "mBlePackage?.payload == " + bytes2HexString(mBlePackage?.payload))
                            } else {
                                mBlePackage?.payload = ByteArray(0)
                            }
                            Log.i(
                                "BLEData",
                                "解密后payload ${bytes2HexString(mBlePackage?.payload)} <---"
                            )
                        } else {
                            mBlePackage = null
                        }
                    } catch (e: Exception) {
                        Log.i("SecurityLog", "解数据异常 $e")
                        e.printStackTrace()
                        mBlePackage = null
                    }


                } else {
                    Log.i("BLEData", "${bytes2HexString(bData)} <---")
                    // Plain body: cmd at start+7, then length-9 payload bytes up to the checksum.
                    mBlePackage?.cmd = bData[start + 7].toInt() and 0xFF
                    mBlePackage?.payload = ByteArray(length - 9)
                    System.arraycopy(
                        bData,
                        start + 8,
                        mBlePackage?.payload,
                        0,
                        mBlePackage?.payload!!.size
                    )
                }
                // Example: AA 55 00 09 00 01 40 01 sums to 0x14A; XOR 0x33 gives 0x179, low byte
                // 0x79.
                var crc = 0
                for (i in 0 until length - 1) {
                    crc += (bData[start + i].toInt() and 0xFF)
                }
                crc = (crc xor 0x33) and 0xFF
                // A failed outer checksum skips the callbacks but leaves mBlePackage set, so it is
                // still replayed on registration.
                if (mBlePackage != null && crc == mBlePackage?.crc) {
                    for (buCallback in mBlePackageCallbackList) {
                        if (mBlePackage != null) {
                            buCallback.onPackage(mBlePackage!!)
                        }
                    }
                }
                // Remaining bytes are parsed recursively, so one chunk can deliver several frames
                // and leave a trailing fragment in temp.
                if (start + length < bData.size) {
                    onParsePackage(bData.copyOfRange(start + length, bData.size))
                }
                return
            }
        }
        // Incomplete frame: everything from the head onward waits for the next chunk.
        temp = ByteArray(bData.size - start)
        System.arraycopy(bData, start, temp, 0, temp!!.size)
    }

    /**
     * 未加密密文数据打包，无负载
     */
    fun onPackingAckWithoutSecurity(blePackage: BlePackage): ByteArray {
        // Plain ack of a received frame: echoes its head and serial with flag 0x40 and its cmd,
        // always 9 bytes, e.g. AA 55 00 09 00 01 40 01 79 for serial 1 and cmd 1.
        val data = ByteArray(9)
        data[0] = ((blePackage.head shr 8) and 0xFF).toByte()
        data[1] = (blePackage.head and 0xFF).toByte()
        data[2] = ((data.size shr 8) and 0xFF).toByte()
        data[3] = (data.size and 0xFF).toByte()
        data[4] = ((blePackage.serial shr 8) and 0xFF).toByte()
        data[5] = (blePackage.serial and 0xFF).toByte()
        data[6] = 0x40.toByte()
        data[7] = (blePackage.cmd and 0xFF).toByte()
        var sum = 0
        for (i in 0 until (data.size - 1)) {
            sum += (data[i].toInt() and 0xFF)
        }
        sum = (sum xor 0x33) and 0xFF
        data[8] = sum.toByte()
        return data
    }

    /**
     * 加密密文打包，无负载
     */
    fun onPackingAckWithSecurity(blePackage: BlePackage): ByteArray {

        // Encrypted ack body is cmd followed by its CRC8; key and iv must both be set, or the !!
        // below throws.
        val cmdAndPayload = ByteArray(1)
        cmdAndPayload[0] = (blePackage.cmd and 0xFF).toByte()


        val crc = calculateCRC8(cmdAndPayload)
        val beforeEncrypt = ByteArray(1 + 1)
        beforeEncrypt[0] = (blePackage.cmd and 0xFF).toByte()
        System.arraycopy(cmdAndPayload, 0, beforeEncrypt, 0, cmdAndPayload.size)
        beforeEncrypt[beforeEncrypt.size - 1] = crc
        Log.i("SecurityLog", "beforeEncrypt == " + bytes2HexString(beforeEncrypt))
        val bEncodeData: ByteArray = AESEncryption.encrypt(beforeEncrypt, key!!, iv!!)
        // Ciphertext plus 7 header bytes and the checksum; flag 0x50 marks an encrypted ack, and
        // the serial is echoed rather than taken from the counter.
        val length = bEncodeData.size + 8
        val data = ByteArray(length)
        data[0] = ((blePackage.head shr 8) and 0xFF).toByte()
        data[1] = (blePackage.head and 0xFF).toByte()
        data[2] = ((length shr 8) and 0xFF).toByte()
        data[3] = (length and 0xFF).toByte()
        data[4] = ((blePackage.serial shr 8) and 0xFF).toByte()
        data[5] = (blePackage.serial and 0xFF).toByte()
        data[6] = 0x50.toByte()
        System.arraycopy(bEncodeData, 0, data, 7, bEncodeData.size)
        var sum = 0
        for (i in 0 until (data.size - 1)) {
            sum += (data[i].toInt() and 0xFF)
        }
        sum = (sum xor 0x33) and 0xFF
        data[length - 1] = sum.toByte()
        return data
    }

    /**
     * 未加密数据打包，带负载
     */
    fun onPackingAckWithoutSecurity(blePackage: BlePackage, data: ByteArray): ByteArray {
        // Same layout as the 9-byte ack with data placed after cmd, so length is data.size + 9 and
        // the checksum lands at index data.size + 8.
        val packet = ByteArray(data.size + 9)
        val loadByteLen = data.size
        val length = loadByteLen + 9
        packet[0] = ((blePackage.head shr 8) and 0xFF).toByte()
        packet[1] = (blePackage.head and 0xFF).toByte()
        packet[2] = ((length shr 8) and 0xFF).toByte()
        packet[3] = (length and 0xFF).toByte()

        packet[4] = ((blePackage.serial shr 8) and 0xFF).toByte()
        packet[5] = (blePackage.serial and 0xFF).toByte()

        packet[6] = 0x40.toByte()
        packet[7] = (blePackage.cmd and 0xFF).toByte()
        System.arraycopy(data, 0, packet, 8, data.size)
        var sum = 0
        for (i in 0 until (packet.size - 1)) {
            sum += (packet[i].toInt() and 0xFF)
        }
        sum = (sum xor 0x33) and 0xFF
        packet[loadByteLen + 8] = sum.toByte()
        return packet
    }

    /**
     * The ack of a received frame, encrypted when a session key is set, as onPacking chooses.
     */
    fun onPackingAck(blePackage: BlePackage): ByteArray {
        return if (key != null && iv != null) onPackingAckWithSecurity(blePackage) else onPackingAckWithoutSecurity(blePackage)
    }

    /**
     * 根据秘钥及秘钥向量判读是否要加密并打包
     */
    fun onPacking(cmd: Int, data: ByteArray): ByteArray {
        if (key != null && iv != null) {
            return onPackingWithSecurity(cmd, data)
        } else {
            return onPackingWithoutSecurity(cmd, data)
        }
    }

    fun onPackingWithSecurity(cmd: Int, payload: ByteArray): ByteArray {

        // Body to encrypt is cmd, payload, then CRC8 of both; a 3-byte payload gives 5 bytes.
        val cmdAndPayload = ByteArray(1 + payload.size)
        cmdAndPayload[0] = (cmd and 0xFF).toByte()
        System.arraycopy(payload, 0, cmdAndPayload, 1, payload.size)
        Log.i("SecurityLog", "cmdAndPayload == " + bytes2HexString(cmdAndPayload))
        val crc = calculateCRC8(cmdAndPayload)
        val beforeEncrypt = ByteArray(1 + payload.size + 1)
        System.arraycopy(cmdAndPayload, 0, beforeEncrypt, 0, cmdAndPayload.size)
        beforeEncrypt[beforeEncrypt.size - 1] = crc
        Log.i("SecurityLog", "beforeEncrypt == " + bytes2HexString(beforeEncrypt))
        val bEncodeData: ByteArray = AESEncryption.encrypt(beforeEncrypt, key!!, iv!!)

        // The 16-bit length field only describes frames up to 65535 bytes.
        val length = bEncodeData.size + 8
        val data = ByteArray(length)

        data[0] = ((headFrame shr 8) and 0xFF).toByte()
        data[1] = (headFrame and 0xFF).toByte()

        data[2] = ((length shr 8) and 0xFF).toByte()
        data[3] = (length and 0xFF).toByte()

        // The counter returns to 0x000FFFFF only when the whole int reaches 0, after 0xFFFFF
        // commands.
        if (serial == 0) {
            serial = 0x000FFFFF
        }
        data[4] = ((serial shr 8) and 0xFF).toByte()
        data[5] = (serial and 0xFF).toByte()

        // Outbound commands use 0x90 encrypted and 0x80 plain, apart from the 0x40 and 0x50 acks.
        data[6] = 0x90.toByte()
        System.arraycopy(bEncodeData, 0, data, 7, bEncodeData.size)
        var sum = 0
        for (i in 0 until (data.size - 1)) {
            sum += (data[i].toInt() and 0xFF)
        }
        sum = (sum xor 0x33) and 0xFF
        data[length - 1] = sum.toByte()
        // Decremented after the frame is built, so this frame keeps the serial just written.
        serial--;
        return data
    }

    fun onPackingWithoutSecurity(cmd: Int, data: ByteArray): ByteArray {
        // An empty data array gives a 9-byte frame of header, cmd and checksum.
        val length = data.size + 9
        val packet = ByteArray(length)

        packet[0] = ((headFrame shr 8) and 0xFF).toByte()
        packet[1] = (headFrame and 0xFF).toByte()

        packet[2] = ((length shr 8) and 0xFF).toByte()
        packet[3] = (length and 0xFF).toByte()

        if (serial == 0) {
            serial = 0x000FFFFF
        }
        packet[4] = ((serial shr 8) and 0xFF).toByte()
        packet[5] = (serial and 0xFF).toByte()

        packet[6] = 0x80.toByte()
        packet[7] = (cmd and 0xFF).toByte()
        System.arraycopy(data, 0, packet, 8, data.size)
        var sum = 0
        for (i in 0 until (packet.size - 1)) {
            sum += (packet[i].toInt() and 0xFF)
        }
        sum = (sum xor 0x33) and 0xFF
        packet[length - 1] = sum.toByte()
        serial--
        return packet
    }

    //注册数据回调
    fun registerBlePackageCallback(callback: BlePackageCallback) {
        // Adding the same callback twice keeps one entry, compared with equals.
        if (!mBlePackageCallbackList.contains(callback)) {
            mBlePackageCallbackList.add(callback)
        }
        // Only the callback passed in gets the last kept package, even if it was already
        // registered.
        for (cb in mBlePackageCallbackList) {
            if (mBlePackage != null && cb === callback) {
                cb.onPackage(mBlePackage!!)
            }
        }
    }

    //注销数据回调
    fun unregisterBlePackageCallback(callback: BlePackageCallback) {
        if (mBlePackageCallbackList.contains(callback)) {
            mBlePackageCallbackList.remove(callback)
        }
    }

    //设置加密秘钥
    fun setKeyAndIv(key: ByteArray?, iv: ByteArray?) {
        // Null for either value returns parsing and packing to the plain layout.
        this.key = key
        this.iv = iv
    }

    /**
     * Called synchronously from onParsePackage for each accepted frame, and from registration with
     * the last kept one.
     */
    interface BlePackageCallback {
        //返回分析后的数据
        fun onPackage(blePackage: BlePackage)
    }

}
