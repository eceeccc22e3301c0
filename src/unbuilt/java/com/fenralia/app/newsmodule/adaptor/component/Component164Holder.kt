/*
 * Drives a horizontally swiping audio carousel inside a feed row. Items parsed from the bound
 * component's JSON element are shown in a snapping, centering list, and the item that comes to
 * rest is the one played. Each time the list settles, the scroll listener maps the snapped adapter
 * position to an index in itemList. The first settle after a bind only shows that item's title and
 * logo; later settles that change the index call playWithIndex, which stops current audio, waits a
 * second, and has sendPlayCMD and startPlay hand a stream address to AudioLivePlayService and open
 * the floating reader. Play state lives in isPlay and the two status icons, which togglePlayStatus
 * sets from direct calls and from Boolean events on the default EventBus.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.lzf.easyfloat.permission.PermissionUtils
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.audio.AudioAdapter
import com.fenralia.app.newsmodule.service.AudioLivePlayService
import com.fenralia.app.newsmodule.utils.AudioCenterLayoutManager
import com.fenralia.app.newsmodule.utils.load
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.utils.read.ReadNewsObject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject

class Component164Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Last bound item, compared by bindViewHolder so that binding the same item again changes
     * nothing.
     */
    private var componentItem: ComponentItem? = null
    /**
     * Read by both status buttons to choose between pause and playWithIndex, and written only by
     * togglePlayStatus.
     */
    var isPlay = false
    private var recyclerView: RecyclerView
    private var iv_pre: ImageView
    private var iv_status: ImageView
    private var iv_next: ImageView
    internal var img_logo: ImageView
    private var iv_status_blue: ImageView
    internal var text_name: TextView
    private var layout_bottom: ConstraintLayout

    val centerLayoutManager: AudioCenterLayoutManager

    val mAdapter: AudioAdapter

    init {
        recyclerView = itemView.findViewById(R.id.recyclerView)
        iv_pre = itemView.findViewById(R.id.iv_pre)
        iv_status = itemView.findViewById(R.id.iv_status)
        iv_next = itemView.findViewById(R.id.iv_next)
        img_logo = itemView.findViewById(R.id.img_logo)
        iv_status_blue = itemView.findViewById(R.id.img_status_blue)
        text_name = itemView.findViewById(R.id.text_name)
        layout_bottom = itemView.findViewById(R.id.layout_bottom)
        // Registration makes togglePlayStatus receive every Boolean posted on the default bus.
        EventBus.getDefault().register(this)

        centerLayoutManager = AudioCenterLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = centerLayoutManager
        // The snap helper makes one item settle at a time, so findSnapView in the idle callback
        // has a single view to return.
        val helper = LinearSnapHelper()
        helper.attachToRecyclerView(recyclerView)
        mAdapter = AudioAdapter(R.layout.item_component_audio)
        mAdapter.bindToRecyclerView(recyclerView)

        recyclerView.parent.requestDisallowInterceptTouchEvent(true)

        // A tap only scrolls the item into place; playback then comes from the idle callback once
        // the scroll settles on it.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            recyclerView.smoothScrollToPosition(position)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a finished scroll with children shown is handled, so intermediate scroll
                // states never trigger playback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.childCount > 0) {
                    val snapView = helper.findSnapView(centerLayoutManager)
                    if (snapView != null) {
                        val index = recyclerView.getChildAdapterPosition(snapView)
                        val pos = mAdapter.getRealPosition(index)
                        Log.e("wywy", "$pos")
                        // currentPosition keeps the adapter position, not the real index, because
                        // the previous and next buttons step through adapter positions.
                        currentPosition = index
                        if (isFirstLoad) {
                            isFirstLoad = false
                            if (pos != -1) {
                                val item = itemList[pos]
                                text_name.text = item.title
                                img_logo.load(item.logo, 0, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), null)
                            }
                        } else {
                            // A settle that lands on the item already started does not stop and
                            // restart it.
                            if (pos != indexPosition) {
                                indexPosition = pos
                                playWithIndex(pos)
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * Real index last started by a settle, -1 until the first one.
     */
    var indexPosition = -1

    fun bindViewHolder(componentItem: ComponentItem) {
        // Rebinding the same item keeps the current list position and the play state instead of
        // resetting them.
        if (componentItem == this.componentItem && this.componentItem != null) {
            return
        }
        this.componentItem = componentItem
        // A new item's first settle only shows its title and logo again.
        isFirstLoad = true
        val element = componentItem.getElement()
        JSONArray(element)
        itemList = JSON.parseArray(element, ArticleItem::class.java) as ArrayList<ArticleItem>
        mAdapter.setNewData(itemList)
        iv_pre.setOnClickListener {
            // For example, from 1073741820 this moves to 1073741819. The scroll that follows
            // settles on a new item, so the listener plays it.
            currentPosition--
            recyclerView.smoothScrollToPosition(currentPosition)
            centerLayoutManager.smoothScrollToPosition(
                recyclerView,
                RecyclerView.State(),
                currentPosition - 1,
                currentPosition
            )
        }

        iv_next.setOnClickListener {
            currentPosition++
            recyclerView.smoothScrollToPosition(currentPosition)
            centerLayoutManager.smoothScrollToPosition(
                recyclerView,
                RecyclerView.State(),
                currentPosition - 1,
                currentPosition
            )
        }

        iv_status.setOnClickListener {
            if (isPlay) {
                pause()
            } else {
                // Playback restarts from the snapped item through playWithIndex rather than
                // resuming the paused stream.
                playWithIndex(mAdapter.getRealPosition(currentPosition))
            }
        }

        iv_status_blue.setOnClickListener {
            if (isPlay) {
                pause()
            } else {
                playWithIndex(mAdapter.getRealPosition(currentPosition))
            }
        }

        layout_bottom.setOnClickListener {
            val realPosition = mAdapter.getRealPosition(currentPosition)
            // -1 while the list is empty or has not settled yet.
            if (realPosition < 0) return@setOnClickListener
            val item = itemList[realPosition]
            NewsItemClickUtils.OpenItemNewsHandle(itemView.context, item.type, item, CatalogItem())
        }

        // Start far into the list so it can be scrolled endlessly in both directions
        recyclerView.scrollToPosition(1073741823)

        // 1073741820 is three positions before the initial jump. The delayed smooth scroll makes
        // the list settle once, and that first settle sets currentPosition and shows the title and
        // logo without playing.
        recyclerView.postDelayed({
            currentPosition = 1073741820
            recyclerView.smoothScrollToPosition(currentPosition)
            centerLayoutManager.smoothScrollToPosition(
                recyclerView,
                RecyclerView.State(),
                currentPosition - 1,
                currentPosition
            )
        }, 500)
    }

    var currentPosition = -1

    var isFirstLoad = true

    var autoFlag = false

    var scorllFlag = false

    var itemList =  ArrayList<ArticleItem>()

    companion object {}

    /**
     * Returns early on a null or empty url. Otherwise it stores the url on the item, then drives
     * the shared ReadNewsObject in the order used here: clear the completed flag, set the item,
     * mark it as audio or video, show, and play.
     */
    fun startReadNews(url: String?, articleItem: ArticleItem?) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        articleItem?.let {
            it.text_audio_url = url
        }

        ReadNewsObject.getInstance(itemView.context).setCompleted(false)
        ReadNewsObject.getInstance(itemView.context).setArticleItem(articleItem!!)
        ReadNewsObject.getInstance(itemView.context).setIsVideoOrAudio(true)
        ReadNewsObject.getInstance(itemView.context).show()
        ReadNewsObject.getInstance(itemView.context).play()
    }

    /**
     * The floating reader opens only when PermissionUtils.checkPermission passes; otherwise
     * playback runs in the service without it.
     */
    fun sendShowFloaWinMsg(url: String?, articleItem: ArticleItem?) {
        val context = itemView.context
        if (PermissionUtils.checkPermission(context)) {
            startReadNews(url, articleItem)
        }
    }

    fun pause() {
        togglePlayStatus(false)
        KillMusicUtils.stopAudioPlay(itemView.context)
    }

    /**
     * Stops current audio at once, but the playing icon, the title and logo, and the play command
     * all wait 1000 ms.
     */
    fun playWithIndex(index: Int) {
        KillMusicUtils.stopAudioPlay(itemView.context)
        itemView.postDelayed({
            togglePlayStatus(true)
            if (index != -1) {
                val item = itemList[index]
                text_name.text = item.title
                img_logo.load(item.logo, 0, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), null)
                sendPlayCMD(item)
            }
        }, 1000)
    }

    /**
     * Reads the item's audio field as a JSON object. The ANDROID url list is used when present,
     * otherwise the PC list, and only the url of the first entry is played.
     */
    fun sendPlayCMD(articleItem: ArticleItem) {
        try {
            val contentObj = JSONObject(articleItem.audio)
            var cdnEncrypt = contentObj.optString("cdnConfigEncrypt")
            var urlArray = if (contentObj.has("ANDROID")) contentObj.optJSONArray(
                "ANDROID"
            ) else {
                // 针对无完美android 地址处理
                if (contentObj.has("PC"))
                    contentObj.optJSONArray("PC")
                else null
            }
            // With neither key present this throws, and the catch below ends the call without
            // playing and shows the play icon again, as does an empty list.
            if (urlArray!!.length() > 0) {
                val url = urlArray!!.optJSONObject(0).optString("url")
                startPlay(url, articleItem, cdnEncrypt, false)
            } else togglePlayStatus(false)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            togglePlayStatus(false)
        }
    }


    /**
     * Starts AudioLivePlayService with the stream url, the item, the encryption flag and the
     * configured CDN key and iv, with isReplay under the ATTACH_DATA key. It then asks
     * sendShowFloaWinMsg to show the reader.
     */
    fun startPlay(url: String?, articleItem: ArticleItem?, cdnEncrypt: String?, isReplay: Boolean) {
        val intent = Intent()
        intent.putExtra("android.intent.action.ATTACH_DATA", isReplay)
        intent.putExtra("Action", 1)
        intent.putExtra("url", url)
        intent.putExtra("data", articleItem as Parcelable?)
        intent.putExtra("cdnEncrypt", cdnEncrypt)
        intent.putExtra("cdn_iv", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv)
        intent.putExtra("cdn_key", AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key)
        intent.putExtra("catalog", CatalogItem() as Parcelable)
        intent.setClass(itemView.context, AudioLivePlayService::class.java)
        itemView.context.startService(intent)
        sendShowFloaWinMsg(url, articleItem)
    }

    /**
     * Delivered on the main thread for any Boolean posted to the default bus, so every registered
     * holder updates its icons. It is also called directly by pause, playWithIndex and
     * sendPlayCMD.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun togglePlayStatus(value: Boolean) {
        isPlay = value
        if (value) {
            iv_status.setImageResource(R.drawable.icon_audio_pause)
            iv_status_blue.setImageResource(R.drawable.icon_audio_pause_blue)
        } else {
            iv_status.setImageResource(R.drawable.icon_audio_play)
            iv_status_blue.setImageResource(R.drawable.icon_audio_play_blue)
        }
    }

}
