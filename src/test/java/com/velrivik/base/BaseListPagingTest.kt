/*
 * Drives BaseListActivity and BaseListFragment with a view model that fakes a paged source of size
 * items. The tests check that pages gather and refresh starts over, that an empty or failed first
 * load shows fl_empty_layout, that adapter click listeners get the bound position, and that a
 * fragment keeps its data when its view is made again. Load-more is done by hand: the test raises
 * pageIndex and calls loadListData, as the list does on scroll.
 */
package com.velrivik.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.velrivik.base.adapter.BaseRvAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseListPagingTest {

    /** Pages of 20, 20 and 5 items; page 0 of the empty list. */
    open class PagingVM : BaseListViewModel<String>() {
        var size = 45
        val asked = mutableListOf<Int>()
        /**
         * Each request is recorded in asked, so tests can count loads.
         */
        override fun loadListData(pageIndex: Int) {
            asked.add(pageIndex)
            // Page n covers items (n-1)*pageSize up to size. With a page size of 20 and size 45,
            // page 3 gives from 40 until min(45, 60), that is items 40–44; with size 0, page 1 is
            // empty. The counts below show that page 1 replaces the list and later pages append.
            val from = (pageIndex - 1) * pageSize
            listData.value = (from until minOf(size, from + pageSize)).map { "item $it" }
        }
    }

    class TextAdapter(context: Context) : BaseRvAdapter<String>(context) {
        /**
         * layout_empty serves as the row layout; its empty_tips view shows the item.
         */
        override fun getLayoutViewId(viewType: Int) = R.layout.layout_empty
        override fun convert(h: BaseRvHolder?, entity: String?, position: Int) {
            h?.getView<TextView>(R.id.empty_tips)?.text = entity
        }
    }

    class ListScreen : BaseListActivity<PagingVM, String>() {
        override fun initListAdapter(): BaseRvAdapter<String> = TextAdapter(this)
        /**
         * Runs during setup(), so one page-1 load has happened by the time setup returns.
         */
        override fun initData() {
            showTitle("Records")
            refreshList()
        }
    }

    class FailingVM : PagingVM() {
        /**
         * Fails without ever setting listData.
         */
        override fun loadListData(pageIndex: Int) {
            loadDefeat.value = true
        }
    }

    class FailingListScreen : BaseListActivity<FailingVM, String>() {
        override fun initListAdapter(): BaseRvAdapter<String> = TextAdapter(this)
        override fun initData() = refreshList()
    }

    /** A list part that loads its first page once, when it is created. */
    class ListPart : BaseListFragment<PagingVM, String>() {
        override fun initListAdapter(): BaseRvAdapter<String> = TextAdapter(requireContext())
        /**
         * Loading in onCreate, not when the view is made, keeps a view rebuild from loading again.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            refreshList()
        }
    }

    @Test
    fun pagesAreGatheredAndRefreshStartsOver() {
        val screen = Robolectric.buildActivity(ListScreen::class.java).setup().get()
        assertEquals("Records", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        // Exactly one load, for page 1, after setup.
        assertEquals(listOf(1), screen.vm.asked)
        assertEquals(20, screen.listAdapter.itemCount)
        // what a load-more does
        screen.pageIndex++
        screen.vm.loadListData(screen.pageIndex)
        screen.pageIndex++
        screen.vm.loadListData(screen.pageIndex)
        assertEquals(45, screen.listAdapter.itemCount)
        assertEquals("item 44", screen.listAdapter.getItem(44))
        // Refresh goes back to the first 20 items, not to 45.
        screen.refreshList()
        assertEquals(20, screen.listAdapter.itemCount)
        assertEquals(View.GONE, screen.findViewById<FrameLayout>(R.id.fl_empty_layout).visibility)
        // With size 0, page 1 is empty and the empty view is shown instead of the list.
        screen.vm.size = 0
        screen.refreshList()
        assertEquals(0, screen.listAdapter.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<FrameLayout>(R.id.fl_empty_layout).visibility)
    }

    @Test
    fun aListWhoseFirstLoadFailsShowsTheEmptyView() {
        val screen = Robolectric.buildActivity(FailingListScreen::class.java).setup().get()
        // A failed first load leaves no rows, so the empty view shows.
        assertEquals(View.VISIBLE, screen.findViewById<FrameLayout>(R.id.fl_empty_layout).visibility)
    }

    @Test
    fun clicksOnARowAndOnItsViewsReachTheListeners() {
        val context = Robolectric.buildActivity(ListScreen::class.java).setup().get()
        val adapter = TextAdapter(context)
        val clicks = mutableListOf<String>()
        adapter.updateList(listOf("a", "b"))
        adapter.setOnRvItemClickListener { _, position -> clicks.add("row $position") }
        // Listens on the btn_add child only; the view it receives is the clicked child.
        adapter.setOnRvViewInItemClickListener({ view, position -> clicks.add("${view.id == R.id.btn_add} $position") }, R.id.btn_add)
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        // Binding position 1 gives the row "b", so both listeners report position 1.
        adapter.onBindViewHolder(holder, 1)
        holder.itemView.performClick()
        holder.getView<View>(R.id.btn_add).performClick()
        assertEquals(listOf("row 1", "true 1"), clicks)
        assertEquals("b", holder.getView<TextView>(R.id.empty_tips).text.toString())
        // An index past the end gives null instead of throwing.
        assertTrue(adapter.getItem(2) == null)
    }

    @Test
    fun aListPartKeepsItsPagesWhenItsViewIsMadeAgain() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val part = ListPart()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, part).commitNow()
        // what a load-more does
        part.pageIndex++
        part.vm.loadListData(part.pageIndex)
        assertEquals(40, part.listAdapter.itemCount)
        // Leaving for another part and coming back (detach, attach) makes the view again.
        host.supportFragmentManager.beginTransaction().detach(part).commitNow()
        host.supportFragmentManager.beginTransaction().attach(part).commitNow()
        assertEquals(40, part.listAdapter.itemCount)
        // No reload on reattach: only the two loads that were asked for.
        assertEquals(listOf(1, 2), part.vm.asked)
    }
}
