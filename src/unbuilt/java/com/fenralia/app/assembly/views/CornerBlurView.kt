/*
 * Stacks two full-size ImageViews inside a corner-clipping layout: bgImage, a small blurred copy
 * stretched as a backdrop, and iv, the sharp image drawn on top. Every URL overload ends in the
 * four-radius load. That load sets the corners, loads the backdrop with Glide unless img_cut is 2,
 * then posts the foreground load so that iv has been measured before a sized URL is built. With
 * img_cut 2 the backdrop is hidden, iv is center-cropped, and the holder drawable sits behind iv
 * until the real image arrives.
 */
package com.fenralia.app.assembly.views

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.leaf.corner.CornerFrameLayout
import com.fenralia.app.assembly.util.createSizeUrl
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo

class CornerBlurView(context: Context,attrs: AttributeSet?) : CornerFrameLayout(context,attrs) {
    constructor(context: Context) : this(context, null)

    var bgImage:ImageView
    var iv: ImageView
    /**
     * Holds the URL of the most recent URL load; load(Drawable) leaves it as it was.
     */
    var imageUrl: String? = null

    fun load(url: String?) {
        load(url, false)
    }

    fun load(url: String?, isRound: Boolean) {
        // Rounded means the shared defaultloading_roundradius on every corner; otherwise all
        // corners are square.
        load(url, if (isRound) resources.getDimensionPixelSize(R.dimen.defaultloading_roundradius) else 0)
    }

    fun load(url: String?, radius: Int) {
        load(url, radius.toFloat(), radius.toFloat(), radius.toFloat(), radius.toFloat())
    }

    fun load(url: String?, topLeftRadius: Float, topRightRadius: Float, bottomLeftRadius: Float, bottomRightRadius: Float) {

        imageUrl = url
        setCornderRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius)
        val holderDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        var imgCut = ServerAppConfigInfo.OtherConfig.img_cut
        val tenantId =  context.resources.getString(R.string.tenantid)
        // 如果是指定租户，按 imgCut = 2 处理
        if(tenantId == "TENANT_ID_PLACEHOLDER"){
            imgCut = 2
        }
        // In this mode no backdrop request is made, and bgImage is hidden instead.
        if (imgCut == 2) {
            bgImage.visibility = View.GONE
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            iv.background = holderDrawable
        } else {
            // The backdrop is decoded at 100 by 100, passed through BlurTransformation, then
            // stretched by FIT_XY; on failure it shows the holder drawable.
            val options = RequestOptions()
                .transform(BlurTransformation(context)).override(100, 100)
                .error(holderDrawable)
            Glide.with(context)
                .load(url).apply(options)
                .into(bgImage)
        }

        // 延迟把imageview进行加载，防止 imageview 没有宽高无法进行加载尺寸的bug
          post {
                val options = RequestOptions().error(holderDrawable).placeholder(holderDrawable)
                // iv's measured width and height feed createSizeUrl together with the original
                // url.
                val sizeUrl = createSizeUrl(context, iv.width, iv.height, url)
                // 避免崩溃
                if(context is Activity){
                    // For a destroyed Activity the foreground request is skipped entirely, since
                    // Glide rejects loads for destroyed activities; iv keeps its previous content.
                    if((context as Activity).isDestroyed){
                        // ignore  avoid crash
                    }else{
                         // The holder serves as both placeholder and error image, and the result
                         // cross-fades in over 450 ms.
                         Glide.with(context).load(sizeUrl).apply(options).transition(
                            DrawableTransitionOptions.withCrossFade(450)) //过渡
                            .listener(object : RequestListener<Drawable> {
                                // Returning false lets Glide put the error drawable into iv as
                                // usual.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean = false

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // imgCut is the value captured when load ran. In mode 2 the
                                    // holder background behind iv is removed once the real image
                                    // is ready, and returning false still lets Glide set the
                                    // image.
                                    if (imgCut == 2) {
                                        iv.background = null
                                    }
                                    return false
                                }
                            })
                            .into(iv)
                    }
                }
                else {
                    // Non-Activity contexts, such as an application context, get the same request
                    // without the destroyed check.
                    Glide.with(context).load(sizeUrl).apply(options).transition(
                            DrawableTransitionOptions.withCrossFade(450)) //过渡
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean = false

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    if (imgCut == 2) {
                                        iv.background = null
                                    }
                                    return false
                                }
                            })
                            .into(iv)
                }
            }

    }

    /**
     * Shows a ready drawable directly: no Glide request, no corner change, and the backdrop is
     * cleared.
     */
    fun load(drawable: Drawable) {
        iv.setImageDrawable(drawable)
        bgImage.setImageDrawable(null)
    }

    init {
        // bgImage is added first so that iv, added second, draws above it; both fill the layout
        // and are centered.
        bgImage = ImageView(context)
        iv = ImageView(context)
        bgImage.scaleType = ImageView.ScaleType.FIT_XY
        var layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        addView(bgImage,layoutParams)

        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        iv.adjustViewBounds = true
        addView(iv,layoutParams)

    }
}
