/*
 * Shows a horizontal strip of the public numbers the logged-in user follows, or a placeholder that
 * opens the subscribe-more screen when the user is logged out or follows nothing.
 * setViewHolderData stores the component item on the holder and calls getData. Any AttentionEvent
 * posted on the default EventBus while the view is attached calls getData again. getData picks the
 * visible view from the login state, then requests the list with the user's access token and, on a
 * response, refills the nested adapter on the UI thread.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.zimeiti.activity.XSubscribeMoreActivity
import com.zimeiti.controler.AttentionEvent
import com.zimeiti.details.MediaAuthorDetailActivity
import com.zimeiti.model.attentionlist.PublicNumber
import com.zimeiti.model.attentionlist.PublicNumberList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//每媒号
class ComponentView49(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    /**
     * Placeholder shown when logged out, when a reload returns no items, or when a request fails
     * with nothing listed.
     */
    private val empty: View
    private val attentionList: View
    private val mRecyclerView: RecyclerView
    private val holder: XAbsComponentHolder
    private var emptyMore: TextView
    private val adapter: SpiderAdapter


    init {
        LayoutInflater.from(context).inflate(R.layout.component_view_49, this, true)
        empty = findViewById(R.id.empty)
        attentionList = findViewById(R.id.attentionList)
        mRecyclerView = findViewById(R.id.mRecyclerView)
        // getData replaces this listener with one that passes the tv_more text as the "title"
        // extra once a logged-out load runs.
        empty.setOnClickListener {
            startActivity(context, XSubscribeMoreActivity::class.java.name)
        }

        // Its onClick opens XSubscribeMoreActivity with the holder's titleMoreTv text as the
        // "title" extra.
        holder = object : XAbsComponentHolder(this@ComponentView49) {

            override fun onClick(v: View?) {
                val intent = Intent(itemView.context, XSubscribeMoreActivity::class.java)
                intent.putExtra("title", this.titleMoreTv.text)
                itemView.context.startActivity(intent)
            }

            override fun isDetail(): Boolean {
                return false
            }

        }
        emptyMore = findViewById(R.id.tv_more)
        adapter = SpiderAdapter(context)
        // Horizontal and not reversed, so followed accounts scroll left to right.
        mRecyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.adapter = adapter

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // onAttachedToWindow can run again after a detach, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Events posted while the view is detached are not received, so there is no reload while
        // it is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun setViewHolderData(componentItem: ComponentItem) {
        holder.component = componentItem
        getData()
    }

    /**
     * MAIN delivery is needed because getData changes view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun attention(event: AttentionEvent) {
        Log.e("AAAAAXXXXX","attention ${System.currentTimeMillis()} ${hashCode()}")
        getData()
    }

    private fun getData() {
        val userInfo = UserInfo.getUserInfo(context)
//        根据是否登录设置数据
        if (userInfo.isLogin) {
            attentionList.visibility = View.VISIBLE
            empty.visibility = View.GONE
        } else {
            attentionList.visibility = View.GONE
            empty.visibility = View.VISIBLE
            empty.setOnClickListener {
                val intent = Intent(context, XSubscribeMoreActivity::class.java)
                intent.putExtra("title", emptyMore.text)
                context.startActivity(intent)
            }
            return
        }
        val params=HashMap<String,String>()
        // The token is the only request parameter.
        params["access_token"]=userInfo.access_token
        val call = DataInvokeUtil.getZiMeiTiApi().getMyAttentionPublicNumberList(params)
        //        数据请求
        call.enqueue(object : Callback<JSONObject> {
            override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                // A null body or a detached view leaves the current list and visibility unchanged.
                if (response.body() != null && this@ComponentView49.isAttachedToWindow) {
                    // post queues the parsing and the adapter update on this view's message queue,
                    // so they run on the UI thread.
                    this@ComponentView49.post {
                        val publicNumberList =
                            Gson().fromJson(response.body().toString(), PublicNumberList::class.java)
                        // Clearing first replaces the list on each reload, so repeated events
                        // don't append duplicates.
                        adapter.data.clear()
                        publicNumberList.data?.meta?.forEach {
                            adapter.data.add(it as PublicNumber)
                        }
                        adapter.notifyDataSetChanged()
                        // The list is already visible from the logged-in branch, so only the empty
                        // case needs switching.
                        if (adapter.data.size == 0) {
                            attentionList.visibility = View.GONE
                            empty.visibility = View.VISIBLE
                        }
                    }

                }
            }

            override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                // With nothing listed, the placeholder shows in place of the list.
                if (adapter.data.size == 0) {
                    attentionList.visibility = View.GONE
                    empty.visibility = View.VISIBLE
                }
            }

        })


    }

    class SpiderAdapter(val context: Context) : RecyclerView.Adapter<SpiderHolder>() {
        /**
         * Filled only by the outer view, which must call notifyDataSetChanged after changing it.
         */
        val data=mutableListOf<PublicNumber>()
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SpiderHolder = SpiderHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.component_49item, viewGroup, false))

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(spiderHolder: SpiderHolder, position: Int) {
            val item = data[position]
            load(spiderHolder.spiderAvatar,item.userImage)
            spiderHolder.spiderName.text = item.userName
            // The listener is set on every bind, so a recycled row opens the author of its current
            // item.
            spiderHolder.itemView.setOnClickListener {
                MediaAuthorDetailActivity.start(context,item.userId)
            }
        }



    }


    class SpiderHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val spiderAvatar: ImageView = view.findViewById(R.id.spiderAvatar)
        val spiderName: TextView = view.findViewById(R.id.spiderName)
    }

}
