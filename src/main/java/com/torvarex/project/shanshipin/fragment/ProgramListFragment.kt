/*
 * Lists one day's programs of a channel and reports a chosen one to the player. getInstance puts
 * the day's list, the channel's ArticleItem and the player's hashCode into the arguments. The tap
 * handler sends the last two back inside ProgramClick on EventBus, and itemUpdate lets the owner
 * move the highlight to whatever now plays.
 */
package com.torvarex.project.shanshipin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.listadpter.ProgramAdapter
import org.greenrobot.eventbus.EventBus

/**
 * One day's programs. A tap on a past or live program posts ProgramClick with it.
 */
class ProgramListFragment : Fragment() {
    private val adapter = ProgramAdapter(R.layout.item_program)

    @Suppress("UNCHECKED_CAST")
    private val programList by lazy {
        // Read once, on first use, from the arguments, so the fragment must be made through
        // getInstance; reading it before arguments are set throws.
        requireArguments().getSerializable("programList") as ArrayList<ProgramListItem>
    }

    companion object {
        @JvmStatic
        fun getInstance(programList: ArrayList<ProgramListItem>, articleItem: ArticleItem, hashCode: Int): ProgramListFragment {
            val fragment = ProgramListFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("programList", programList)
                putParcelable("articleItem", articleItem)
                putInt("hashCode", hashCode)
            }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = inflater.inflate(R.layout.fragment_program_list, container, false) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setNewData(programList)
        adapter.setOnItemClickListener { _, _, position ->
            val item = programList[position]
            val state = ProgramListItem.getItemState(item)
            // Upcoming programs can't be played: a tap on one neither moves the highlight nor
            // posts an event.
            if (state == ProgramListItem.GuideItemState.REPLAY || state == ProgramListItem.GuideItemState.LIVE) {
                adapter.selectedIndex = position
                adapter.notifyDataSetChanged()
                EventBus.getDefault().post(ProgramClick(item, requireArguments().getParcelable("articleItem"), requireArguments().getInt("hashCode")))
            }
        }
        return recyclerView
    }

    /** Marks the program that plays, if it is one of this day's. */
    fun itemUpdate(item: ProgramListItem?) {
        // Programs are matched by start time and name rather than by identity, since the item may
        // be another copy; a null item or no match sets the index to -1.
        adapter.selectedIndex = programList.indexOfFirst { item != null && it.startLong == item.startLong && it.name == item.name }
        adapter.notifyDataSetChanged()
    }
}
