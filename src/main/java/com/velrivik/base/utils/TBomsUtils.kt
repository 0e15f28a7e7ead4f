/*
 * Formats distances for display and pulls identifiers out of scanned QR code text. The parsers
 * search for a fixed key marker and return the substring after it. They return null when the text
 * is null, when the marker is missing, or when slicing throws.
 */
package com.velrivik.base.utils

object TBomsUtils {

    fun formatDistance(mile: Double): String {
        // Values under 1000 are truncated to whole metres, so 999.9 gives "999m". Larger values
        // are shown in km with two decimals in the default locale, so 1500 gives "1.50km".
        return if (mile < 1000) {
            "${mile.toInt()}m"
        } else {
            val itemMiles = String.format("%.2f", mile / 1000)
            "${itemMiles}km"
        }
    }

    fun getCabinetCodeByQRCode(qrcodeText: String?): String? {
        return try {
            if ((qrcodeText != null && qrcodeText.contains("code="))) {
                // Returns everything after the first "code=", including any later parameters.
                qrcodeText.substring(qrcodeText.indexOf("code=") + 5)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getBikeIMEIByQRCode(qrcodeText: String?): String? {
        return try {
            if ((qrcodeText != null && qrcodeText.contains("IMEI="))) {
                if (qrcodeText.contains("SN=")) {
                    // Takes the text between IMEI= and &SN=. If SN= appears without a leading & or
                    // before IMEI=, substring throws and the catch returns null.
                    qrcodeText.substring(qrcodeText.indexOf("IMEI=") + 5, qrcodeText.indexOf("&SN="))
                } else {
                    qrcodeText.substring(qrcodeText.indexOf("IMEI=") + 5)
                }

            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    fun getBikeSNByCode(qrcodeText: String?): String? {
        return try {
            if ((qrcodeText != null && qrcodeText.contains("IMEI="))) {
                // The code may carry no serial number at all
                val snIndex = qrcodeText.indexOf("SN=")
                // Returns the rest of the text after the first SN=, so "IMEI=1&SN=AB" gives "AB".
                if (snIndex >= 0) qrcodeText.substring(snIndex + 3) else null
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
