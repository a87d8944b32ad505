package app.listeners

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.selectservice.EditServiceFragment
import ru.sysavik.client.AppActivity
import ru.sysavik.client.start.await
import ru.sysavik.client.start.idleUntil
import ru.sysavik.client.start.launchToMainScreen
import ru.sysavik.client.start.passMainScreen
import ru.sysavik.express.android.R

/** HOME as the program's start shows it: the map's address, the main screen's first service. */
internal fun homeFromStart(): Pair<AppActivity, CatalogFragment> {
    val activity = launchToMainScreen().get()
    activity.passMainScreen()
    return activity to activity.await<CatalogFragment>()!!
}

/** HOME's service line opens the change-service sheet: the sheet and its list of services, filled. */
internal fun AppActivity.serviceSheetFromHome(home: CatalogFragment): Pair<EditServiceFragment, RecyclerView> {
    val service = home.requireView().findViewById<TextView>(R.id.serviceTextView)
    idleUntil { service.text.isNotEmpty() }
    service.performClick()
    val sheet = await<EditServiceFragment>()!!
    val list = sheet.requireView().findViewById<RecyclerView>(R.id.serviceRecyclerView)
    idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
    return sheet to list
}

/** The list laid out on a phone-wide screen: its shown rows in their order. */
internal fun RecyclerView.laidOut(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    // Views the item animator is still taking out have no adapter position: only the shown
    // items count, in their order.
    return (0 until childCount).map { getChildAt(it) }
        .filter { getChildAdapterPosition(it) != RecyclerView.NO_POSITION }
        .sortedBy { getChildAdapterPosition(it) }
}

/** The titles of a product grid's cells; a placeholder cell, which shows none, gives an empty one. */
internal fun RecyclerView.cellTitles(): List<String> = laidOut()
    .mapNotNull { it.findViewById<TextView>(R.id.titleTextView) }
    .map { if (it.visibility == View.VISIBLE) it.text.toString() else "" }
