package com.velrivik.userlib

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.velrivik.userlib.ui.fragment.MineFragment
import com.velrivik.userlib.ui.mine.CertifiedActivity
import com.velrivik.userlib.ui.mine.FeedbackActivity
import com.velrivik.userlib.ui.mine.PersonalCenterActivity
import com.velrivik.userlib.ui.mine.UsingPlaceActivity
import com.velrivik.userlib.ui.mine.guidedoc.GuideDocActivity
import com.velrivik.userlib.ui.mine.record.ExchangeBatteryRecordActivity
import com.velrivik.userlib.ui.mine.record.MyBatteryActivity
import com.velrivik.userlib.ui.mine.record.MyOrderActivity
import com.velrivik.userlib.ui.mine.repair.RepairOrderActivity
import com.velrivik.userlib.ui.mine.setting.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The mine tab's services against the stand-in cloud.
 */
@RunWith(RobolectricTestRunner::class)
class MineServicesTest : StandInFlowTest() {

    private fun mineTab(): Pair<FragmentActivity, MineFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        return host to mine
    }

    private fun opened(host: FragmentActivity) = shadowOf(host).nextStartedActivity?.component?.className

    @Test
    fun headerShowsTheUserAndEachEntryOpensItsScreen() {
        logIn(seedAccount, seedPassword)
        val (host, mine) = mineTab()
        val binding = mine.getViewBinding()
        waitFor("the header") { binding.tvUserName.text == "Demo Rider" }
        assertEquals(seedAccount, binding.tvAccount.text)
        assertEquals(app.getString(R.string.mine_not_certified), binding.tvCertifiedFlag.text)
        assertEquals(app.getString(R.string.mine_deposit_not_pay),
            binding.layoutMyAssest.deposit.findViewById<TextView>(R.id.tv_value).text)
        // What the code hides stays hidden: the car card, the scan button and the bond.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE),
            listOf(binding.layoutMyCar.root.visibility, binding.btnScan.visibility, binding.layoutMyAssest.bond.visibility))

        val grid = binding.layoutMoreService.rcvMoreService.adapter!!
        val screens = listOf(MyOrderActivity::class, UsingPlaceActivity::class, ExchangeBatteryRecordActivity::class,
            SettingsActivity::class, GuideDocActivity::class, GuideDocActivity::class, FeedbackActivity::class,
            RepairOrderActivity::class)
        screens.forEachIndexed { position, screen ->
            val holder = grid.createViewHolder(FrameLayout(host), 0)
            grid.bindViewHolder(holder, position)
            holder.itemView.performClick()
            assertEquals(screen.java.name, opened(host))
        }
        binding.layoutPersonalMessage.performClick()
        assertEquals(PersonalCenterActivity::class.java.name, opened(host))
        binding.layoutMyAssest.myBattery.performClick()
        assertEquals(MyBatteryActivity::class.java.name, opened(host))
        // The deposit needs certification first.
        binding.layoutMyAssest.deposit.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_confirm).performClick()
        assertEquals(CertifiedActivity::class.java.name, opened(host))
    }
}
