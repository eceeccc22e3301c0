/*
 * Applies a component's title styling. It picks a title color from the component's JSON settings,
 * and blackTitle can override that color with a fixed dark gray. The divider image is shown only
 * when the settings enable a title line and the item's title_type is 1.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.utils.DefaultBgUtil
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object CMPKit {

    @JvmStatic
   public fun showLine(titleTV: TextView?, lineView: ImageView, other_field: JSONObject?, item: ComponentItem?, blackTitle: Boolean = false) {
        // Black remains the color when other_field is null.
        var color = Color.BLACK

        if (other_field != null) {
            // A title_color_type of 1 uses the configured title_color, black when it is missing or
            // unreadable. Any other value uses the app tint color.
            color = if (other_field.optInt("title_color_type") == 1) {
                runCatching { Color.parseColor(other_field.optString("title_color")) }.getOrDefault(Color.BLACK)
            }else{
                DefaultBgUtil.getTintColor(lineView.context)
            }
        }
        if (blackTitle) {
            titleTV?.setTextColor(Color.parseColor("#333333"))
        }else titleTV?.setTextColor(color)

        // Any other case, including a null item or null settings, hides the line with GONE.
        if (other_field != null && other_field.optInt("hava_title_line", 0) == 1 && (item != null && item.title_type == 1)) {
            lineView.visibility = View.VISIBLE
        } else lineView.visibility = View.GONE
    }
}
