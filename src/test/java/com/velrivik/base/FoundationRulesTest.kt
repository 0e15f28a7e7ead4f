/*
 * Checks the helper rules that need no screen: cutting codes out of scanned text, formatting
 * distances, building and reading back cron strings with their weekday labels, and checking
 * passwords, phone numbers and account masks. Robolectric supplies the application, so the cron
 * labels are compared with the real string resources.
 */
package com.velrivik.base

import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.velrivik.base.bean.WeekEntity
import com.velrivik.base.utils.CronUtil
import com.velrivik.base.utils.TBomsUtils
import com.velrivik.base.utils.UserVerifyUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoundationRulesTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun qrCodesGiveCabinetCodeImeiAndSerial() {
        // Only the value of the code parameter is taken; the same value under id gives null.
        assertEquals("C0012", TBomsUtils.getCabinetCodeByQRCode("https://x.example/scan?code=C0012"))
        assertNull(TBomsUtils.getCabinetCodeByQRCode("https://x.example/scan?id=C0012"))
        assertEquals("860001", TBomsUtils.getBikeIMEIByQRCode("IMEI=860001&SN=AB12"))
        assertEquals("860001", TBomsUtils.getBikeIMEIByQRCode("IMEI=860001"))
        assertEquals("AB12", TBomsUtils.getBikeSNByCode("IMEI=860001&SN=AB12"))
        assertNull(TBomsUtils.getBikeSNByCode("IMEI=860001"))
        // "SN=" before "IMEI=" cannot be cut out: the code says no IMEI rather than failing.
        assertNull(TBomsUtils.getBikeIMEIByQRCode("SN=AB12&IMEI=860001"))
    }

    @Test
    fun distancesUnderAKilometreAreWholeMetres() {
        // Under 1000 m the fraction is dropped, not rounded: 999.9 gives 999m, not 1000m.
        assertEquals("999m", TBomsUtils.formatDistance(999.9))
        // From 1000 m on, metres are divided by 1000 and printed with two decimals, so 1234.5
        // becomes 1.2345 in %.2fkm; the expected text uses the same default-locale format, so the
        // decimal mark matches.
        assertEquals(String.format("%.2fkm", 1.2345), TBomsUtils.formatDistance(1234.5))
    }

    @Test
    fun cronRoundTripsTimeAndWeekdays() {
        // Seven days numbered 1 to 7, with 2 to 6 selected.
        val week = (1..7).map { WeekEntity(it, "d$it", it in 2..6) }
        // The days go in reversed, yet the cron lists them ascending, so the result does not
        // depend on list order.
        val cron = CronUtil.getCronTime(9, 5, week.reversed())
        // The fields are seconds, minutes, hours, day of month, month, weekday and year: 0, 5, 9,
        // ?, *, 2 to 6, *.
        assertEquals("0 5 9 ? * 2,3,4,5,6 *", cron)
        assertEquals("09:05", CronUtil.getTime(cron))
        assertEquals(9, CronUtil.cronToHour(cron))
        assertEquals(5, CronUtil.cronToMinute(cron))
        // The weekdays 2 to 6 together are named by the single workday label.
        assertEquals(context.getString(R.string.device_list_timing_workday), CronUtil.getWeekCycle(context, cron))
        val days = CronUtil.cronToWeek(context, cron, isDefault = false)
        // Day n lands at index n-1, so days 2 to 6 fill indexes 1 to 5.
        assertEquals(listOf(false, true, true, true, true, true, false), days.map { it.isSelect })
    }

    @Test
    fun everyDayAndOneShotCrons() {
        val all = (1..7).map { WeekEntity(it, "d$it", true) }
        val everyDay = CronUtil.getCronTime(7, 0, all)
        // With all seven days, the weekday field becomes ? and the day of month becomes *.
        assertEquals("0 0 7 * * ? *", everyDay)
        assertEquals(context.getString(R.string.device_list_timing_everyday), CronUtil.getWeekCycle(context, everyDay))
        val weekdays = context.resources.getStringArray(R.array.weeks)
        // Any other set is spelled out: days 1 and 3 map to array entries 0 and 2, joined by a
        // full-width comma.
        assertEquals(weekdays[0] + "，" + weekdays[2], CronUtil.getWeekCycle(context, "0 0 7 ? * 1,3 *"))
        // No day selected still yields a seven-field cron whose weekday field is ?.
        val once = CronUtil.getCronTime(23, 59, (1..7).map { WeekEntity(it, "d$it", false) })
        assertEquals(7, once.split(" ").size)
        assertEquals("?", once.split(" ")[5])
    }

    @Test
    fun passwordNeedsLettersAndDigitsOfSixToTwenty() {
        assertTrue(UserVerifyUtil.isPassword("abc123"))
        assertFalse(UserVerifyUtil.isPassword("123456"))
        assertFalse(UserVerifyUtil.isPassword("abcdef"))
        assertFalse(UserVerifyUtil.isPassword("ab12"))
        // "a1" eleven times is 22 characters, over the upper bound of 20.
        assertFalse(UserVerifyUtil.isPassword("a1".repeat(11)))
        assertTrue(UserVerifyUtil.isMobileNumber("13812345678"))
        // The first three and the last four digits stay; the middle four become asterisks.
        assertEquals("138****5678", UserVerifyUtil.accountMask("13812345678"))
    }
}
