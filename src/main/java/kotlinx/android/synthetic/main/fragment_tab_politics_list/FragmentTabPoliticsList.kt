package kotlinx.android.synthetic.main.fragment_tab_politics_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.fenralia.app.newsmodule.R

// The views of layout fragment_tab_politics_list, by id, in a fragment that shows it (what the
// retired Kotlin Android Extensions plugin generated).

val Fragment.recyclerView: RecyclerView
    get() = requireView().findViewById(R.id.recyclerView)

val Fragment.viewpager: ViewPager
    get() = requireView().findViewById(R.id.viewpager)
