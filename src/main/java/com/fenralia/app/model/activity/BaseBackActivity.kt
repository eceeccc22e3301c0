package com.fenralia.app.model.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fenralia.app.model.view.LoadingView
import com.fenralia.app.reslib.R

/**
 * A screen with a title bar whose back button finishes it, above the layout of getLayoutResID.
 * Subclasses choose whether the bar shows, whether the content fits the system windows and the
 * status bar colour; the state view is the one a subclass puts in loadingView.
 */
abstract class BaseBackActivity : AppCompatActivity() {
    lateinit var loadingView: LoadingView

    abstract fun getLayoutResID(): Int

    open fun showTitleBar(): Boolean = true

    open fun getFitSystemWindow(): Boolean = true

    open fun getStatusBarColor(): Int = 0xFFFFFFFF.toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_back)
        val content = findViewById<ViewGroup>(R.id.baseContent)
        LayoutInflater.from(this).inflate(getLayoutResID(), content, true)
        findViewById<View>(R.id.baseTitleBar).visibility = if (showTitleBar()) View.VISIBLE else View.GONE
        findViewById<View>(R.id.baseBack).setOnClickListener { finish() }
        findViewById<View>(R.id.baseRoot).fitsSystemWindows = getFitSystemWindow()
        window.statusBarColor = getStatusBarColor()
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.baseTitle).text = title
    }

    fun showStateView(type: String, transparent: Boolean) {
        loadingView.show(type, transparent)
    }

    fun closeStateView() {
        loadingView.close()
    }
}
