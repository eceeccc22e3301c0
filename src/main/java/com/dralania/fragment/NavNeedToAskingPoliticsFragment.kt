/*
 * Variant of NeedToAskingPoliticsFragment for a navigation layout, with a header field for
 * choosing the politics target. The choice is held in two places: the display name in
 * mTvAskingPoliticsObjectName and the id in platid. Both are set from fragment arguments in
 * initOther and from PoliticsObjectListActivity's result in onActivityResult, and the close icon
 * clears them together. A text watcher switches that icon between close and arrow depending on
 * whether the name field has text. Submit calls the inherited onSubmit.
 */
package com.dralania.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.newsmodule.R
import com.dralania.activity.PoliticsObjectListActivity
import com.dralania.model.filter.PoliticsAuthorItem

class NavNeedToAskingPoliticsFragment : NeedToAskingPoliticsFragment() {
    override fun getLayoutResID(): Int {
        return R.layout.fragment_nav_need_to_asking_polotics
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch(this)
    }

    override fun initView() {
        super.initView()
        mTvAskingPoliticsObjectName?.text = ""
        val tvCancel = findViewById(R.id.tv_cancel) as TextView
        val imageClose = findViewById(R.id.image_close) as ImageView
        val tvSubmit = findViewById(R.id.tv_submit) as TextView
        val rlTitle = findViewById(R.id.rl_title) as RelativeLayout
        tvCancel.setOnClickListener {
        }
        tvSubmit.setOnClickListener {
            onSubmit()
        }
        // The close icon is forced visible whatever the base layout sets.
        imageClose.visibility = View.VISIBLE
        imageClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Nothing happens when both name and id are already empty; otherwise both are
                // cleared together so the shown name never outlives its id. The !! throws if the
                // view is null.
                if (TextUtils.isEmpty(mTvAskingPoliticsObjectName!!.text) &&
                        TextUtils.isEmpty(platid)) {
                } else {
                    mTvAskingPoliticsObjectName?.text = ""
                    platid = ""
                }
            }

        })
        mTvAskingPoliticsObjectName?.apply {
            text =
                context.resources.getString(R.string.please_choose_politic_object, catalogItem?.politics_identification)
        }
        mTvAskingPoliticsObjectName?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Non-empty text shows the close icon so the choice can be cleared; empty text
                // shows the arrow.
                if (mTvAskingPoliticsObjectName!!.text.toString().length > 0) {
                    imageClose.setImageResource(R.drawable.close)
                } else {
                    imageClose.setImageResource(R.drawable.ic_right)
                }
            }

        })
        // Opens the target chooser, whose result comes back through onActivityResult; the !! calls
        // throw if the fragment is detached or catalogItem is null.
        findViewById(R.id.linear_asking_politics_title)
            .setOnClickListener {
                PoliticsObjectListActivity.startChoosePoliticsObject(
                    this.activity!!,
                    catalogItem!!
                )
            }
    }

    override fun initOther() {
        super.initOther()
        // The argument is looked up under the Intent.ACTION_ATTACH_DATA key; if it is absent, the
        // name and platid keep whatever initView left.
        val mData : PoliticsAuthorItem?= fragmentArguments.getParcelable(Intent.ACTION_ATTACH_DATA)
        if (mData != null) {
            mTvAskingPoliticsObjectName?.text = mData.userName
            platid = mData.authorId
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this chooser's request code with non-null data is handled here; any other case goes
        // to the base class.
        if (requestCode == PoliticsObjectListActivity.REQUEST_CODE
            && data != null
        ) {
            // The chosen author comes back under the SELECT_MEDIA_TYPE key; a missing extra casts
            // to null and leaves the current choice unchanged.
            val authorItem =
                data.getParcelableExtra(PoliticsMediaNumberTypeListFragmentV2.SELECT_MEDIA_TYPE) as PoliticsAuthorItem?
            if (authorItem != null) {
                mTvAskingPoliticsObjectName?.text = authorItem.userName
                platid = authorItem.authorId
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }
}
