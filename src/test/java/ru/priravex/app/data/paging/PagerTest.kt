/*
 * asPage turns a flat list into a page (a full page means more may follow); Pager asks the next
 * page at the server's count, de-duplicates by key and stops when no more pages are announced.
 */
package ru.priravex.app.data.paging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.priravex.app.data.api.ApiResult

class PagerTest {

    private data class Row(val id: Int, val text: String = "")

    @Test
    fun asPageAnnouncesMoreOnlyForAFullPage() {
        val full = ApiResult.Success(listOf(1, 2)).asPage(limit = 2) as ApiResult.Success
        assertEquals(Page(listOf(1, 2), serverCount = 2, hasMore = true), full.data)
        assertFalse((ApiResult.Success(listOf(1)).asPage(2) as ApiResult.Success).data.hasMore)
        val error = ApiResult.Error(500, "down")
        assertTrue(error.asPage<Int>(2) === error)
    }

    @Test
    fun pagesFollowTheServerCountAndDropDuplicates() {
        // The server's list shifted by one between the two requests: row 2 comes again.
        val server = listOf(listOf(Row(1), Row(2)), listOf(Row(2), Row(3)), listOf(Row(4)))
        val asked = mutableListOf<Int>()
        val pager = Pager(CoroutineScope(Dispatchers.Unconfined), keyOf = Row::id) { skip ->
            asked += skip
            ApiResult.Success(server[asked.size - 1]).asPage(limit = 2)
        }

        pager.refresh()
        pager.loadMore()
        assertEquals(listOf(1, 2, 3), pager.state.value.items.map { it.id })
        pager.loadMore()
        pager.loadMore()
        assertEquals(listOf(0, 2, 4), asked)
        assertEquals(listOf(1, 2, 3, 4), pager.state.value.items.map { it.id })
        assertFalse(pager.state.value.hasMore)
        assertTrue(pager.state.value.loadedOnce)

        pager.replace(Row(3, "edited"))
        assertEquals("edited", pager.state.value.items.single { it.id == 3 }.text)
    }
}
