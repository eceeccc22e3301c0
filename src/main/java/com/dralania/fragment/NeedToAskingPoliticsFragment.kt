/*
 * Shows a form for sending a question, help request, complaint or suggestion, validates it,
 * uploads any chosen images and video, and then posts the form with the returned image ids and
 * video info. initArgs fills catalogItem, whose politics type and identification drive the labels,
 * the type switcher and the "type" parameter. onSubmit checks the fields in a fixed order and
 * splits the selected media into image and video lists. It then either calls addAskingPolitics
 * directly or starts the sequential image chain and the video upload side by side. The shared
 * flags imageOk and videoOk let whichever upload finishes second trigger addAskingPolitics, while
 * the progress dialog stays up until a failure or the final result.
 */
package com.dralania.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.cloudist.acplibrary.ACProgressFlower

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.config.PictureMimeType
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.fbnavsk.navPaddingTopMatch
import com.fenralia.app.model.interfaces.ILocation
import com.fenralia.app.model.interfaces.IPermissionsAgree
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.fragment.baoliao.OnDeleteListener
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoAdapter
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMSApi
import com.fenralia.app.newsmodule.fragment.baoliao.api.CrmsKit
import com.fenralia.app.newsmodule.fragment.baoliao.api.CrmsMode
import com.fenralia.app.newsmodule.fragment.baoliao.api.ProgressRequestBody
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi
import com.fenralia.app.newsmodule.fragment.baoliao.model.LocalMediaWithState
import com.fenralia.app.newsmodule.fragment.baoliao.model.polotics.PoliticsSubmitImageReturnData
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.PictureAndVideoSelectUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.mediaclound.appfactnet.utils.RxTransformerUtils
import com.model.AppfacLetterResult
import com.okpermission.PermissionLauncher
import com.dralania.activity.AppfacLetterTypeActivity
import com.dralania.activity.NeedToAskingPoliticsActivity
import com.dralania.model.TYPE_COMPLAINT
import com.dralania.model.TYPE_CONSULT
import com.dralania.model.TYPE_HELP
import com.dralania.model.TYPE_SUGGESTION
import com.sobey.tmkit.dev.track2.AutoTrackerAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.InputStream

import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener for the add-picture and location rows, as the media selector's
 * result listener through selectResult, and as the adapter's delete listener through onDelete.
 */
open class NeedToAskingPoliticsFragment : HqyNavFragment(), View.OnClickListener, PictureAndVideoSelectUtils.OnSelectResultListener, OnDeleteListener {
    protected var mTvAskingPoliticsObjectName: TextView? = null

    /**
     * Shows the value of the item chosen in the type picker, while the key of that item is kept in
     * classification and sent with the form.
     */
    protected var appfac_typelist: TextView? = null
    protected var appfac_title: TextView? = null

    protected var mTvSureCommit: TextView? = null
    private var mTvCancel: TextView? = null
    private var mRecycler: RecyclerView? = null
    private var adapter: BaoLiaoAdapter? = null
    private var mEdAskingPoliticsTitle: EditText? = null
    private var mEdAskingPoliticsContent: EditText? = null
    private var mTvAskingPoliticsContentNumber: TextView? = null
    private var mEdRealName: EditText? = null
    private var mEdPhoneNumber: EditText? = null

    internal var mTvLocation: TextView? = null
    private var mImageAddPicture: TextView? = null

    // 用于进度弹框
    internal var dialog: ACProgressFlower? = null
    /**
     * 获取上传图片是否完成
     *
     * @return 图片上传是否完成
     */
    // 判断图片上传是否完成
    var imageOk = false
    /**
     * 获取上传视频是否完成
     *
     * @return 视频是否完成
     */
    // 判断视频是否上传
    var videoOk = false
    /**
     * Created lazily in onSubmit, and only when there is media to upload, so a text-only
     * submission never builds it.
     */
    private var spiderCmsApi: SpiderCmsApi.ISpiderCmsApi? = null
    /**
     * Holds the comma-joined ids returned per uploaded image, for example "12" after the first
     * image and "12,34" after the second. It is sent as "images" only when it is non-empty.
     */
    var imageIds = ""
    // 多个图片
    internal var upImageLoadLocalMedia: MutableList<LocalMediaWithState> = mutableListOf<LocalMediaWithState>()
    /**
     * Created first in initView, and onSubmit, clearData, onActivityResult and Progress all use
     * it, so none of them may run before initView.
     */
    lateinit var mediaSelectUtils: PictureAndVideoSelectUtils
    /**
     * Holds at most one entry, which is the image currently being uploaded keyed by its media
     * item. It is cleared before each single upload so every request carries exactly one file.
     */
    internal var fileList: MutableMap<LocalMediaWithState, File> = mutableMapOf<LocalMediaWithState, File>()
    /**
     * Kept in step with fileList, with the same single key mapped to the progress callback that
     * updates that item's cell in the grid.
     */
    internal var imageProgressMap: MutableMap<LocalMediaWithState, ProgressRequestBody.UploadCallbacks> = mutableMapOf()
    /**
     * Holds the result of a successful video upload. When it is non-null, addAskingPolitics adds
     * the video fields, and onSubmit sets it back to null before every attempt.
     */
    private var crmsMode: CrmsMode? = null

    /**
     * Never null once initArgs has run, because an empty CatalogItem is used when no "catalog"
     * parcelable is found.
     */
    protected var catalogItem: CatalogItem? = null

    protected var typeDescribe: TextView? = null

    /**
     * Holds the target department sent with the form. It is taken from the "targetDepartment"
     * argument, or from the catalog catid when that argument is empty, and getPoliticsCatid may
     * later replace it.
     */
    var platid: String? = ""

    override fun getLayoutResID(): Int {
        return R.layout.fragment_need_to_asking_polotics
    }

    /**
     * Fresh fragment arguments win and are kept in saveInstanceArguments, so a later call without
     * arguments can still read "catalog" from the saved copy.
     */
    override fun initArgs() {
        super.initArgs()

        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments()
            catalogItem = saveInstanceArguments!!.getParcelable<CatalogItem>("catalog")
        } else if (saveInstanceArguments != null) {
            catalogItem = saveInstanceArguments!!.getParcelable<CatalogItem>("catalog")
        }
        if (catalogItem == null) {
            catalogItem = CatalogItem()
        }
    }

    /**
     * Each optional view is null-checked before use, so a layout without that id skips the step
     * instead of crashing.
     */
    override fun initView() {
        mediaSelectUtils = PictureAndVideoSelectUtils(requireActivity(), 9)
        mediaSelectUtils.setShowSelectionMedia(false)
        mediaSelectUtils.setSelectResultListener(this)

        // This one dialog covers location lookup and the whole submission, from the start of
        // onSubmit until an upload fails or the form post answers.
        dialog = ACProgressFlower.Builder(getActivity())
                .direction(100)
                .bgColor(0xFF555555.toInt())
                .bgAlpha(0.9f)
                .sizeRatio(0.2f)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY)
                .build()

        appfac_title = mRootView.findViewById<TextView>(R.id.appfac_title)
        appfac_typelist = mRootView.findViewById<TextView>(R.id.appfac_typelist)

        // The type row is shown only when politics_class_show is exactly 1, and any other value
        // hides it.
        if (null != catalogItem && catalogItem!!.getPolitics_class_show() == 1) {
            mRootView.findViewById<View>(R.id.appfac_type)?.visibility = View.VISIBLE
        } else {
            mRootView.findViewById<View>(R.id.appfac_type)?.visibility = View.GONE
        }

        mTvAskingPoliticsObjectName = mRootView.findViewById(R.id.tv_asking_politics_object_name)
        // Reads the object name from the TITLE argument, defaulting to "". When it stays empty,
        // onSubmit refuses to continue unless getPoliticsCatid has filled in a catname.
        mTvAskingPoliticsObjectName?.setText(getFragmentArguments()!!.getString(TITLE, ""))
        mEdAskingPoliticsTitle = mRootView.findViewById(R.id.ed_asking_politics_title)

        if (appfac_title != null) {
            appfac_title!!.setText(appfac_title!!.getContext().getResources().getString(R.string.appfac_tytpe_title, catalogItem?.getPolitics_identification()))
        }

        if (appfac_typelist != null) {
            appfac_typelist!!.hint = appfac_typelist!!.getContext().getResources().getString(R.string.choose_appfac_tytpe_title, catalogItem?.getPolitics_identification())
            // Opens the type picker and takes the result through a callback. It stores the chosen
            // key as classification and shows its val, the same as onActivityResult does for
            // REQUEST_CODE results.
            appfac_typelist!!.setOnClickListener {
                AutoTrackerAgent.onViewClick(it)
                AppfacLetterTypeActivity.startActivity(requireActivity(),
                        catalogItem ?: CatalogItem()) { item ->
                    classification = item?.key
                    appfac_typelist?.text = item?.`val`
                }
            }
        }

        if (mTvAskingPoliticsObjectName != null) {
            mTvAskingPoliticsObjectName!!.hint = mTvAskingPoliticsObjectName!!.context.resources.getString(R.string.please_choose_politic_object, catalogItem?.getPolitics_identification())
        }
        if (mEdAskingPoliticsTitle != null) {
            mEdAskingPoliticsTitle!!.hint = mEdAskingPoliticsTitle!!.getContext().getResources().getString(R.string.please_enter_the_question_title, catalogItem?.getPolitics_identification())
        }

        val pobjname = mRootView.findViewById<TextView>(R.id.pobjname)
        if (pobjname != null) {
            pobjname.text = pobjname.context.resources.getString(R.string.politics_objects, catalogItem?.getPolitics_identification())
        }

        val pobjtitle = mRootView.findViewById<TextView>(R.id.pobjtitle)
        if (pobjtitle != null) {
            pobjtitle.text = pobjtitle.context.resources.getString(R.string.polotics_asking_title, catalogItem?.getPolitics_identification())
        }

        val content = mRootView.findViewById<TextView>(R.id.content)
        if (content != null) {
            content.hint = content.context.resources.getString(R.string.please_enter_the_content_of_the_question, catalogItem?.getPolitics_identification())
        }
        val canContractYou = mRootView.findViewById<TextView>(R.id.can_contact_you)
        if (canContractYou != null) {
            // Politics types 4 and 5 get a fixed contact label without the identification, while
            // every other type has the identification formatted into can_contract_you.
            if (catalogItem != null && (catalogItem!!.getPolitics_type() == 4 || catalogItem!!.getPolitics_type() == 5)) {
                canContractYou.text = canContractYou.context.resources.getString(R.string.can_letter_contract_you)
            } else {
                canContractYou.text = canContractYou.context.resources.getString(R.string.can_contract_you, catalogItem?.getPolitics_identification())
            }
        }


        // Only the four switchable types hide the normal header and show the row that opens
        // showBottomSheetDialog. typeDescribe is looked up only here, so for other types it stays
        // null and changeTypeUI's setText on it does nothing.
        val p_type = catalogItem?.getPolitics_type()
        if (p_type == TYPE_HELP || p_type == TYPE_CONSULT || p_type == TYPE_COMPLAINT || p_type == TYPE_SUGGESTION) {
            // 显示切换类型
            mRootView.findViewById<View>(R.id.normalHeader).setVisibility(View.GONE)
            mRootView.findViewById<View>(R.id.changeTypeLayout)!!.apply {
                setVisibility(View.VISIBLE)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        AutoTrackerAgent.onViewClick(v)
                        showBottomSheetDialog()
                    }
                })
            }
            typeDescribe = mRootView.findViewById(R.id.typeDescribe)
            if (typeDescribe != null) {
                typeDescribe!!.text = catalogItem?.getPolitics_identification()
            }
        }
        mEdAskingPoliticsTitle?.setHorizontallyScrolling(true)
        mEdAskingPoliticsContent = mRootView.findViewById(R.id.content)
        mEdAskingPoliticsContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // nothing to deal
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // nothing to deal
            }

            // Recounts the whole text on each change, so pasting 37 characters shows "37/1000".
            // The counter view is found a few lines later, but before any typing can fire this
            // watcher.
            override fun afterTextChanged(s: Editable?) {
                val length = if (TextUtils.isEmpty(mEdAskingPoliticsContent?.getText())) 0 else mEdAskingPoliticsContent!!.getText().length
                mTvAskingPoliticsContentNumber?.text = "$length/1000"
            }
        }) // 监听内容编辑和数字
        mTvAskingPoliticsContentNumber = mRootView.findViewById(R.id.tv_content_number)
        mRecycler = mRootView.findViewById(R.id.recyclerView)
        if (mRecycler != null) {
            // Lays the picked media out in a grid of three per row, so seven items fill three
            // rows.
            mRecycler!!.setLayoutManager(GridLayoutManager(getActivity(), 3))
        } // 设置每行图片展示个数
        // Passes this fragment as the delete listener. selectResult later replaces the adapter's
        // selectList with the selector's list.
        adapter = BaoLiaoAdapter(context, this)

        if (mRecycler != null) {
            mRecycler!!.adapter = adapter
        } // 设置每行图片展示adapter
        // 地点定位
        mTvLocation = mRootView.findViewById(R.id.tv_location)
        mRootView.findViewById<View>(R.id.linear_location)?.setOnClickListener(this)

        // When a cached address exists it is shown at once. Otherwise a permission check and
        // location fetch start one second later.
        if (!TextUtils.isEmpty(AppFactoryGlobalConfig.getAddressStr())) {
            mTvLocation?.setText(AppFactoryGlobalConfig.getAddressStr())
        } else {
            // 显示定位
            mTvLocation?.postDelayed({
                // The delayed block can run after the fragment was removed, and these checks keep
                // requireContext from throwing in that case.
                if (!isAdded) return@postDelayed
                if (context == null) return@postDelayed
                PermissionUtil.invokeLocationPermission(
                        requireContext() as FragmentActivity,
                        object : IPermissionsAgree {
                            // 授权成功
                            override fun onAgree() {
                                PermissionUtil.getLocation(
                                        requireContext(),
                                        object : ILocation {
                                            // 定位成功
                                            override fun onLocation(location: Location) {
                                                // The Location argument itself is not read; only the
                                                // global address string is shown. A null
                                                // locationAddress or an empty string leaves the
                                                // field as it was.
                                                if (AppFactoryGlobalConfig.locationAddress == null || TextUtils.isEmpty(
                                                                AppFactoryGlobalConfig.getAddressStr()
                                                        )
                                                ) {
                                                    return
                                                }
                                                mTvLocation?.setText(AppFactoryGlobalConfig.getAddressStr())
                                            }

                                            // 定位失败
                                            override fun onFail() {

                                            }
                                        }
                                )
                            }

                            // 授权失败
                            override fun onRefuse() {


                            }

                            // 已经授权
                            override fun hasPermissions() {
                                // 继续触发获取地址行为
                                PermissionUtil.getLocation(
                                        requireContext(),
                                        object : ILocation {
                                            // 定位成功
                                            override fun onLocation(location: Location) {
                                                if (AppFactoryGlobalConfig.locationAddress == null || TextUtils.isEmpty(
                                                                AppFactoryGlobalConfig.getAddressStr()
                                                        )
                                                ) {
                                                    return
                                                }
                                                mTvLocation?.setText(AppFactoryGlobalConfig.getAddressStr())
                                            }

                                            // 定位失败
                                            override fun onFail() {

                                            }
                                        }
                                )
                            }
                        })
            }, 1000)
        }
        // 记者真实姓名
        mEdRealName = mRootView.findViewById(R.id.b_name)
        // 记者电话号码
        mEdPhoneNumber = mRootView.findViewById(R.id.b_phone)
        try {
            // 设置模板色
            mTvSureCommit?.setBackgroundColor(DefaultBgUtil.getTintColor(context))
        } catch (e: Exception) {
            // nothing
        }

        //选择图片
        this.mImageAddPicture = mRootView.findViewById<TextView?>(R.id.image_add_picture)
        this.mImageAddPicture?.setOnClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navPaddingTopMatch(this)
    }


    /**
     * Resolves the target department, then asks getPoliticsCatid to refine it unless
     * NEEDINVOKECONTENTLISTAPI was passed as false, since it defaults to true.
     */
    override fun initOther() {
        platid = arguments?.getString("targetDepartment")
        if (TextUtils.isEmpty(platid)) {
            platid = catalogItem?.getCatid()
        }

        if (getFragmentArguments()!!.getBoolean(NEEDINVOKECONTENTLISTAPI, true)) {
            getPoliticsCatid(platid)
        }
    }

    override fun onClick(v: View?) {
        AutoTrackerAgent.onViewClick(v)
        when (v?.getId()) {
            R.id.image_add_picture -> {

                // Hands picking over to mediaSelectUtils, and its results come back through
                // onActivityResult and selectResult.
                mediaSelectUtils.checkPermission(0, getActivity())


            }
            R.id.linear_location -> {

                // Requests the three location permissions with a rationale. Once they are granted,
                // the dialog shows while the location is fetched and closes on either outcome. A
                // denial does nothing.
                PermissionLauncher()
                        .with(requireContext() as FragmentActivity)
                        .granted {
                            dialog?.show()
                            PermissionUtil.getLocation(requireContext(), object : ILocation {
                                override fun onLocation(location: Location) {
                                    dialog?.dismiss()
                                    mTvLocation?.text = AppFactoryGlobalConfig.getAddressStr()
                                }

                                override fun onFail() {
                                    dialog?.dismiss()
                                    ToastUtil.show(requireContext(), "定位失败")
                                }
                            })

                        }.denied {

                        }
                        .request(
                                arrayOf(
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
                                ),
                                arrayOf("位置信息授权提示"),
                                arrayOf("为了实现问政功能的地位置反馈，须访问位置相关权限。您如果拒绝开启，将无法使用位置选取功能。")
                        )

            }
        }
    }

    /**
     * Checks login, object name, title, content, real name, phone (non-empty and passing
     * isMobileNO) and location, in that order. The first failure shows a toast and returns before
     * the dialog or any upload starts.
     */
    open fun onSubmit() {
        val user = UserInfo.getUserInfo(requireActivity())
        if (!user.isLogin()) {
            LoginUtils.invokeLogin(getActivity())
            return
        }
        val mTvAskingPoliticsObjectNameText = mTvAskingPoliticsObjectName?.getText()
        if (TextUtils.isEmpty(mTvAskingPoliticsObjectNameText.toString())) {
            ToastUtil.show(getActivity(), requireContext().resources.getString(R.string.please_choose_politic_object, catalogItem?.getPolitics_identification()))
            return
        }
        val mEdAskingPoliticsTitleText = mEdAskingPoliticsTitle?.getText()
        if (TextUtils.isEmpty(mEdAskingPoliticsTitleText.toString())) {
            ToastUtil.show(getActivity(), "请填写标题")
            return
        }
        val mEdAskingPoliticsContentText = mEdAskingPoliticsContent?.getText()
        if (TextUtils.isEmpty(mEdAskingPoliticsContentText.toString())) {
            ToastUtil.show(getActivity(), "请填写内容")
            return
        }

        val mEdRealNameText = mEdRealName?.getText()
        if (TextUtils.isEmpty(mEdRealNameText.toString())) {
            ToastUtil.show(getActivity(), "请填写真实姓名")
            return
        }

        val phoneNumber = mEdPhoneNumber?.getText().toString()
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(getActivity(), "请填写正确的手机号码")
            return
        }
        if (!Utility.isMobileNO(phoneNumber)) {
            ToastUtil.show(getActivity(), "请填写正确的手机号码")
            return
        }
        // 地点定位成功才能提交
        val mTvLocationText = mTvLocation?.getText()
        if (TextUtils.isEmpty(mTvLocationText.toString())) {
            ToastUtil.show(getActivity(), "请填写地点")
            return
        }

        dialog?.show()
        dialog?.setCanceledOnTouchOutside(false)
        // These are reset before each attempt so a retry neither submits early on flags left from
        // an earlier run, appends new ids to old ones nor sends an earlier run's video.
        imageOk = false
        videoOk = false
        imageIds = ""
        crmsMode = null
        mediaSelectUtils.getVideoList().clear()
        mediaSelectUtils.getImageList().clear()
        // Rebuilds both lists from the total selection by mime type and drops items that are
        // neither. Two images and one video, for example, give an image list of 2 and a video list
        // of 1.
        for (item in mediaSelectUtils.getTotalList()) {
            if (PictureMimeType.isHasVideo(item.localMedia.mimeType)) {
                mediaSelectUtils.getVideoList().add(item)
            } else if (PictureMimeType.isHasImage(item.localMedia.mimeType)) {
                mediaSelectUtils.getImageList().add(item)
            }
        }

// 判断是否需要上传
        if (mediaSelectUtils.getImageList().size == 0 && mediaSelectUtils.getVideoList().size == 0) { // 不需要上传图片及视频
// 直接提交表单
            addAskingPolitics()
        } else {
            // 首先上传图片
            if (spiderCmsApi == null) {
                spiderCmsApi = SpiderCmsApi.getSpiderCmsApi(getContext())
            }
            if (spiderCmsApi == null) {
                Log.e(TAG, "spiderCmsApi always null please check ")
                return
            }
            // Each call sets its own flag at once when it has nothing to upload, otherwise through
            // its callback. With images only, submitVideo sets videoOk right away and the last
            // image callback submits. With a video only, submitImage sets imageOk and the video
            // callback submits.
            submitImage() // 上传图片
            submitVideo() // 上传视频
        }
    }

    /**
     * Only fires the upload here, because the flag check for submission happens in uploadVideo's
     * callback.
     */
    private fun submitVideo() {
        if (mediaSelectUtils.getVideoList().size == 0) {
            // 如果未选择视频，直接标记上传成功就行了
            videoOk = true
        } else {
            // 如果选择了视频，直接先上传视频。
            uploadVideo()
        }
    }

    fun getCrmsMode(): CrmsMode? {
        return crmsMode
    }

    /**
     * A value set here is discarded by the next onSubmit, which sets crmsMode back to null before
     * uploading.
     */
    fun setCrmsMode(crmsMode: CrmsMode?) {
        this.crmsMode = crmsMode
    }

    /**
     * Only the first video in the list is uploaded. The file is the compressed path when
     * compressed, otherwise realPath when androidQToPath is empty, otherwise androidQToPath.
     */
    private fun uploadVideo() {
        var file: File? = null
        if (!mediaSelectUtils.getVideoList().isEmpty()) {
            val localMedia = mediaSelectUtils.getVideoList()[0].localMedia
            if (localMedia.isCompressed) {
                file = File(localMedia.compressPath)
            } else if (TextUtils.isEmpty(localMedia.androidQToPath)) {
                file = File(localMedia.realPath)
            } else {
                file = File(localMedia.androidQToPath)
            }
        }
        if (file == null) return


// 开始上传
        val context = requireContext()
        // On success the returned CrmsMode is stored and videoOk is set, and the form is submitted
        // only if the images are already done. On failure the dialog closes and the message is
        // shown. videoOk then stays false, so a later image completion cannot submit.
        CrmsKit.uploadVideSingle(context, file) { success, message, crmsMode ->
            // Dropped when the screen was left while the video uploaded.
            activity?.runOnUiThread {
                if (success) {
                    this.crmsMode = crmsMode
                    videoOk = true
                    if (imageOk && videoOk) {
                        addAskingPolitics()
                    }
                } else {
                    dialog?.dismiss()
                    ToastUtil.show(requireContext(), message)
                }
            }
        }
    }

    fun getClassification(): String? {
        return classification
    }

    fun setClassification(classification: String?) {
        this.classification = classification
    }

    /**
     * Copies the image list into the upImageLoadLocalMedia queue, prepares the head item's file
     * and progress callback, and starts the chain that upLoadImageSingle continues.
     */
    private fun submitImage() {
        // 图片上传并保存获取图片上传的id
        if (mediaSelectUtils.getImageList().size == 0) { // 如果照片没有选择，默认认为已经完成上传
            imageOk = true // 标记图片上传完毕。
            return
        } else if (mediaSelectUtils.getImageList().size > 0) { // 首先将需要上传的图片储存到新的集合
            upImageLoadLocalMedia.clear()
            upImageLoadLocalMedia.addAll(mediaSelectUtils.getImageList())
        }
        // 图片上传部分
        if (upImageLoadLocalMedia.size > 0) {
            fileList.clear()
            imageProgressMap.clear()
            // 判断是否压缩了图片
            if (upImageLoadLocalMedia.get(0).localMedia.isCompressed) {
                // 压缩了图片
                fileList.put(
                        upImageLoadLocalMedia.get(0),
                        File(upImageLoadLocalMedia.get(0).localMedia.compressPath)
                )

            } else {
                fileList.put(
                        upImageLoadLocalMedia.get(0),
                        File(upImageLoadLocalMedia.get(0).localMedia.realPath)
                )

            }
            // 创建一个进度条监听，监听上传进度并进行实时更新UI
            imageProgressMap.put(
                    upImageLoadLocalMedia.get(0),
                    this@NeedToAskingPoliticsFragment.Progress(upImageLoadLocalMedia.get(0))
            )
            // 提交一次图片
            upLoadImageSingle()
        }


    }


    /**
     * Sends one multipart request for the single file in fileList. On success it appends the first
     * returned id, removes the queue head and, if items remain, prepares the next one and calls
     * itself. Three images therefore make three requests in turn and leave imageIds as "a,b,c".
     */
    private fun upLoadImageSingle() {
        val paramsArray = HashMap<String, RequestBody>()
        // 上传。
        spiderCmsApi!!.uploadImages(
                paramsArray,
                CMSApi.filesToMultipartBodyParts(
                        fileList,
                        imageProgressMap
                ),
                getString(R.string.tenantid)
        ).enqueue(object : Callback<PoliticsSubmitImageReturnData> {
            override fun onResponse(
                    call: Call<PoliticsSubmitImageReturnData>,
                    response: Response<PoliticsSubmitImageReturnData>
            ) {
                // Responses that arrive after the fragment has lost its activity are ignored,
                // leaving imageOk false.
                if (getActivity() == null) return
                try {
                    // Any state other than 200 counts as failure. A null body throws inside the
                    // try and ends in the catch, which closes the dialog.
                    if (response.body()!!.state == 200) {
                        val returnData = response.body()!!.data
                        if (TextUtils.isEmpty(imageIds)) {
                            // Only the first id of returnIDs is used, matching the one file sent
                            // per request.
                            imageIds = returnData.returnIDs.get(0).toString()
                        } else {
                            imageIds = imageIds + "," + returnData.returnIDs.get(0)
                                    .toString()
                        }
                        if (upImageLoadLocalMedia.size > 0) {
                            upImageLoadLocalMedia.removeAt(0)
                        }
                        if (upImageLoadLocalMedia.size > 0) { // 如果链表里面还有内容，则继续准备上传图片
                            fileList.clear()
                            imageProgressMap.clear()
                            // 创建一个进度条监听，监听上传进度并进行实时更新UI
                            imageProgressMap.put(
                                    upImageLoadLocalMedia.get(0),
                                    this@NeedToAskingPoliticsFragment.Progress(
                                            upImageLoadLocalMedia.get(0)
                                    )
                            )
                            if (upImageLoadLocalMedia.get(0).localMedia.isCompressed) {
                                // 压缩了图片
                                fileList.put(
                                        upImageLoadLocalMedia.get(0),
                                        File(upImageLoadLocalMedia.get(0).localMedia.compressPath)
                                )
                            } else {
                                fileList.put(
                                        upImageLoadLocalMedia.get(0),
                                        File(upImageLoadLocalMedia.get(0).localMedia.realPath)
                                )
                            }
                            // 提交一次图片
                            upLoadImageSingle()
                        } else { // 如果图片已经全部上传完成，设置标志位，在上传文本的时候要用
                            imageOk = true
                        }

                        // This is checked after every image, but imageOk only turns true after the
                        // last one, so submission waits for the whole chain and for the video.
                        if (imageOk && videoOk) {
                            addAskingPolitics()
                        }
                    } else { // 上传失败
                        // A server-side failure stops the chain, leaving imageOk false, so the
                        // form is not posted.
                        Utility.showToast(getActivity(), response.body()!!.message)
                        if (dialog != null) dialog?.dismiss()
                    }
                } catch (e: Exception) {
                    if (dialog != null) dialog?.dismiss()
                    e.printStackTrace()
                }
            }

            // A transport failure also ends the chain with imageOk false, and the dialog is
            // closed.
            override fun onFailure(call: Call<PoliticsSubmitImageReturnData>, t: Throwable) {
                if (getActivity() == null) return
                Utility.showToast(getActivity(), getString(R.string.baoliao_upload_image_fail))
                if (dialog != null) dialog?.dismiss()
            }
        })
    }

    /**
     * Builds the form map from the current field values and posts it. It runs after all uploads,
     * so it reads imageIds and crmsMode as they stand once those callbacks have filled them.
     */
    internal fun addAskingPolitics() {
        val userInfo = UserInfo.getUserInfo(requireActivity())
        val mEdAskingPoliticsContentText = mEdAskingPoliticsContent?.getText()
        var mEdRealNameText = mEdRealName?.getText().toString()
        // When the name field is empty by the time the uploads end, the user's stored real name is
        // sent instead.
        if (TextUtils.isEmpty(mEdRealNameText)) {
            mEdRealNameText = userInfo.getRealName()
        }
        val mEdPhoneNumberText = mEdPhoneNumber?.getText()

        val paramsArray = HashMap<String, Any>()
        // Sends the politics type as a string, or "1" when catalogItem is null, so type 3 becomes
        // "3".
        paramsArray.put("type", (catalogItem?.getPolitics_type() ?: 1).toString() + "")
        // Looked up without a null check, so the layout must contain cb_allow_contact.
        val cb_allow_contact = mRootView.findViewById<CheckBox>(R.id.cb_allow_contact)

        val allowConnection = cb_allow_contact.isChecked
        // Name and phone are re-checked only when contact is allowed, and the check uses the
        // fallback name from above.
        if (allowConnection) {
            if (TextUtils.isEmpty(mEdPhoneNumberText.toString()) || TextUtils.isEmpty(
                            mEdRealNameText
                    )
            ) {
                ToastUtil.showCustomView(requireActivity(), "姓名和联系电话不能为空")
                return
            }

        }

        // classification is sent only after a type was chosen in the picker, and stays absent
        // otherwise.
        if (!TextUtils.isEmpty(classification)) {
            paramsArray.put("classification", classification.toString())
        }
        paramsArray.put("allowConnection", if (allowConnection) "1" else "0")
        paramsArray.put("nickName", userInfo.getNickname())
        paramsArray.put("realyName", mEdRealNameText)
        paramsArray.put("mobile", mEdPhoneNumberText.toString())
        paramsArray.put("avatar", userInfo.getAvatar())
        paramsArray.put("address", mTvLocation?.getText().toString())
        paramsArray.put("userId", userInfo.getUserid())
        paramsArray.put("title", mEdAskingPoliticsTitle?.getText().toString())
        paramsArray.put("content", mEdAskingPoliticsContentText.toString())


        // With a video, interactionInfoFileName is a JSON object mapping the video url to its
        // title. contentSourceInfos is a one-element array holding contentSourceId, type 1,
        // originUrl and originName.
        if (crmsMode != null) {
            // 上传视频后得到的中台视频地址及来源信息
            val interactionInfoObject = JSONObject()
            interactionInfoObject.put(crmsMode!!.url, crmsMode!!.title)
            val interactionInfo = interactionInfoObject.toString()


            paramsArray.put("interactionInfoVideoUrl", crmsMode!!.url)
            paramsArray.put("interactionInfoFileName", interactionInfo)
            val crmsMode_JsonArray = JSONArray()
            val crmsMode_JsonObject = JSONObject()
            crmsMode_JsonObject.put("contentSourceId", crmsMode!!.contentSourceId)
            crmsMode_JsonObject.put("type", 1)
            crmsMode_JsonObject.put("originUrl", crmsMode!!.url)
            crmsMode_JsonObject.put("originName", crmsMode!!.title)
            crmsMode_JsonArray.put(crmsMode_JsonObject)
            paramsArray.put(
                    "contentSourceInfos",
                    crmsMode_JsonArray.toString()
            )
        }

        if (!TextUtils.isEmpty(imageIds)) {
            paramsArray.put("images", imageIds)
        }
        if (!TextUtils.isEmpty(platid)) {
            paramsArray.put("targetDepartment", platid!!)
        }
        // Success is the boolean "state" of the reply, which optBoolean reads as false when
        // missing. On success the server message is shown and onAddAskingPoliticsSuccess runs. On
        // failure a toast is shown and the form keeps its contents for another try.
        DataInvokeUtil.getZiMeiTiApi()
                .addPolitics(paramsArray)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(object : Observer<JSONObject> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: JSONObject) {
                        if (dialog != null) dialog?.dismiss()
                        val isSucess = t.optBoolean("state")
                        if (isSucess) {
                            val message = t.optString("message")
                            Utility.showToast(getActivity(), message)
                            Log.d(TAG, "addPolitics onNext result : $t")
                            onAddAskingPoliticsSuccess()
                        } else {
                            Utility.showToast(
                                    getActivity(),
                                    "上传失败"
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.d(TAG, "addPolitics  error " + e.message)
                        if (dialog != null) dialog?.dismiss()
                        Utility.showToast(getActivity(), "上传失败")
                    }

                    override fun onComplete() {}
                })
    }

    /**
     * Subclasses can override this. The default finishes the host only when it is
     * NeedToAskingPoliticsActivity or NavigateActivity, then clears the form either way.
     */
    protected open fun onAddAskingPoliticsSuccess() {
        if (getActivity() is NeedToAskingPoliticsActivity || getActivity() is NavigateActivity) { // 如果是当前Activity，则关闭，否则不关闭
            getActivity()?.finish()
        }

        clearData()
    }

    /**
     * Clears the four text fields and every media list, then refreshes the grid. Location, object
     * name and classification keep their values, and imageIds is reset only at the next onSubmit.
     */
    fun clearData() {
        mRootView.findViewById<TextView>(R.id.ed_asking_politics_title).setText("")
        mRootView.findViewById<TextView>(R.id.content).setText("")
        mRootView.findViewById<TextView>(R.id.b_name).setText("")
        mRootView.findViewById<TextView>(R.id.b_phone).setText("")

        adapter?.selectList?.clear()
        mediaSelectUtils.getImageList().clear()
        mediaSelectUtils.getTotalList().clear()
        mediaSelectUtils.getVideoList().clear()
        adapter?.notifyDataSetChanged()
    }

    /**
     * 根据栏目获取问政对象的栏目id和名称
     */
    fun getPoliticsCatid(catid: String?) {
        // Requests the content list for the given catid and reads data.meta from the reply. A meta
        // catid replaces platid, and a non-empty catname fills the object name. A missing meta
        // catid keeps the same value through the optString default, and a missing data or meta
        // changes nothing. Errors are ignored.
        if (TextUtils.isEmpty(catid)) return

        DataInvokeUtil.getZiMeiTiApi().getContentList(catid, 1, 1, "")
                .compose(RxUtils.schedulersTransformer<InputStream>())
                .compose(RxTransformerUtils.rsj2j<JSONObject>())
                .subscribe({
                    val newCatid = it?.optJSONObject("data")?.optJSONObject("meta")
                            ?.optString("catid", catid)
                    if (newCatid != null && newCatid.length > 0) {
                        platid = newCatid
                        val catname = it.optJSONObject("data")?.optJSONObject("meta")
                                ?.optString("catname", "")
                        if (!TextUtils.isEmpty(catname)) {
                            mTvAskingPoliticsObjectName?.text = catname
                        }

                    }
                    Log.w("APPTAG", newCatid.toString())

                }, {

                })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The media selector gets the first chance at every result, and when it takes one the grid
        // is refreshed and nothing else runs.
        if (mediaSelectUtils.onActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult deal by pictureAndVideoSelectUtils")
            adapter?.notifyDataSetChanged()
            return
        }
        if (requestCode == 12358 && data != null) {
            return
        } else if (requestCode == AppfacLetterTypeActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data?.getParcelableExtra<AppfacLetterResult.LetterItem>(Intent.ACTION_ATTACH_DATA) != null) {
                    val item = data?.getParcelableExtra<AppfacLetterResult.LetterItem>(Intent.ACTION_ATTACH_DATA)

                    if (item != null) {
                        classification = item?.key

                        appfac_typelist?.text = item?.`val`
                    }
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The adapter shares this list. Progress takes positions from getTotalList and indexes
     * adapter.selectList with them, so both must hold the items in the same order.
     */
    override fun selectResult(totalList: MutableList<LocalMediaWithState>) {
        adapter?.selectList = totalList
    }

    override fun onDelete(deleteItem: LocalMediaWithState) {
        // Removing an item here while it uploads makes its Progress lookups return -1.
        mediaSelectUtils.removeItem(deleteItem)
    }

    /**
     * Null until a type is picked, and addAskingPolitics omits the field while it is empty.
     */
    private var classification: String? = null

    /**
     * Shows a bottom sheet with four buttons, each mapped to one of the switchable types. Every
     * button applies its type through changeTypeUI and closes the sheet.
     */
    private fun showBottomSheetDialog() {
        val bottomSheetDialog =
                BottomSheetDialog(requireContext(), R.style.PoliticsTypeBottomSheetStyle)
        val contentView: View = LayoutInflater.from(requireContext())
                .inflate(R.layout.bottom_sheet_layout_potitcs_type, null)

        bottomSheetDialog.setContentView(contentView)

        val btn11 = contentView.findViewById<View>(R.id.btn11)
        val btn12 = contentView.findViewById<View>(R.id.btn12)
        val btn13 = contentView.findViewById<View>(R.id.btn13)
        val btn14 = contentView.findViewById<View>(R.id.btn14)
        btn11.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AutoTrackerAgent.onViewClick(v)
                changeTypeUI("求助", TYPE_HELP)
                bottomSheetDialog.dismiss()
            }
        })

        btn12.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AutoTrackerAgent.onViewClick(v)
                changeTypeUI("咨询", TYPE_CONSULT)
                bottomSheetDialog.dismiss()
            }
        })
        btn13.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AutoTrackerAgent.onViewClick(v)
                changeTypeUI("投诉", TYPE_COMPLAINT)
                bottomSheetDialog.dismiss()
            }
        })
        btn14.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AutoTrackerAgent.onViewClick(v)
                changeTypeUI("建议", TYPE_SUGGESTION)
                bottomSheetDialog.dismiss()
            }
        })
        bottomSheetDialog.show();

    }

    /**
     * Writes the new type and identification into catalogItem, so later labels and the posted
     * "type" follow the choice. The contact label here always uses can_contract_you, without
     * initView's special case for types 4 and 5. Inside NavigateActivity the screen title changes
     * too.
     */
    private fun changeTypeUI(title: String, type: Int) {
        catalogItem?.setPolitics_identification(title)
        catalogItem?.setPolitics_type(type)

        typeDescribe?.setText(title)
        val pobjtitle = mRootView.findViewById<TextView>(R.id.pobjtitle)
        if (pobjtitle != null) {
            pobjtitle.text = pobjtitle.context.resources.getString(R.string.polotics_asking_title, catalogItem?.getPolitics_identification())
        }

        if (mEdAskingPoliticsTitle != null) {
            mEdAskingPoliticsTitle!!.hint = mEdAskingPoliticsTitle!!.getContext().getResources().getString(R.string.please_enter_the_question_title, catalogItem?.getPolitics_identification())
        }
        val content = mRootView.findViewById<TextView>(R.id.content)
        if (content != null) {
            content.hint = content.context.resources.getString(R.string.please_enter_the_content_of_the_question, catalogItem?.getPolitics_identification())
        }
        val canContractYou = mRootView.findViewById<TextView>(R.id.can_contact_you)
        if (canContractYou != null) {
            canContractYou.text = canContractYou.context.resources.getString(R.string.can_contract_you, catalogItem?.getPolitics_identification())
        }

        if (getActivity() != null && getActivity() is NavigateActivity) {
            (getActivity() as NavigateActivity).setTitle(title)
        }

    }


    /**
     * Each instance is tied to one media item and updates that item's cell as its single-file
     * request progresses.
     */
    inner class Progress(var localMedia: LocalMediaWithState) : ProgressRequestBody.UploadCallbacks {
        override fun onProgressUpdate(percentage: Int) {
            // 更新UI的方法来自这里
            try {
                // After the item was deleted, indexOf gives -1, and the failed list access is
                // caught and printed instead of updating any cell.
                val position = mediaSelectUtils.getTotalList().indexOf(localMedia)
                adapter!!.selectList[position].progress = percentage
                adapter!!.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onError() {
            Log.d(TAG, "Progress  onError ")
        }

        /**
         * Marks the item complete at 100 with its state set to true, so its cell shows as
         * uploaded.
         */
        override fun onFinish() {
            Log.d(TAG, "Progress  onFinish position")
            val position = mediaSelectUtils.getTotalList().indexOf(localMedia)
            // -1 once the item was deleted while it uploaded.
            if (position < 0) return
            adapter!!.selectList[position].progress = 100
            adapter!!.selectList[position].setState(true)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Argument keys: TITLE holds the object name shown at start, and NEEDINVOKECONTENTLISTAPI
     * switches the catid lookup in initOther.
     */
    companion object {
        const val TITLE = "title"
        const val NEEDINVOKECONTENTLISTAPI = "needInvokeContentListApi"
    }
}
