/*
 * Checks the picker adapter's filter and click handling. The filter runs asynchronously, so the
 * test waits on the main thread for the item count. It then binds a view holder and clicks it to
 * see which item reaches the callback.
 */
package com.ixrevan.sns.internal.features.presentation.simplepicker

import android.widget.FrameLayout
import com.ixrevan.sns.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PickerAdapterTest {

    @Test
    fun theQueryFiltersTitlesWithoutCaseAndABlankOneShowsAll() {
        val items = listOf(PickerItem("DE", "Germany"), PickerItem("GE", "Georgia"), PickerItem("NG", "Niger"))
        var picked: PickerItem? = null
        val adapter = PickerAdapter(items) { item: PickerItem -> picked = item }

        // The surrounding spaces are dropped and case is ignored, so Germany and Niger match;
        // Georgia does not contain ger.
        adapter.filter.filter(" GER ")
        awaitMain { adapter.itemCount == 2 }
        assertEquals(listOf("Germany", "Niger"), adapter.currentList.map { (it as PickerItem).title })

        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        // Position 1 in the filtered list is Niger, so the click passes NG to the callback.
        adapter.onBindViewHolder(holder, 1)
        holder.itemView.performClick()
        assertEquals("NG", picked?.id)

        // A query of only spaces restores all three items.
        adapter.filter.filter("   ")
        awaitMain { adapter.itemCount == 3 }
    }
}
