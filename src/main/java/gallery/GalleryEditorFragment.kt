/*
 * Shows device images in a three-column staggered grid fed by the paging flow in GalleryViewModel,
 * and gates the grid on gallery permission with an empty view styled from remote config. A tapped
 * image goes either to the UCrop crop screen or to makerProcess's free-hand crop. Results return
 * through onActivityResult, where crop output is copied into app files and passed to
 * makerProcess.openVirtualSticker with a classification and source tag derived from portal and
 * SelectionHolder. Two fields carry state across calls: memeTag is set on tap and read when the
 * crop result arrives, and cameraUri is set before the capture intent starts and read when its
 * result comes back.
 */
package gallery

import app.analytics.EventParams
import app.analytics.EventTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import core.AppContext
import base.BaseFragment
import app.binding.MakeSheetBinding
import com.lokiai.facetoon.R
import com.yalantis.ucrop.UCrop
import com.bratelio.sticker.moudle.maker.ToolsMakerProcess
import app.config.RemoteConfigManager
import events.EventBus
import events.MessageEvent
import helper.PermissionChecker
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import media.canCropImage
import app.permission.PermissionManager
import app.permission.PermissionResult
import app.permission.PermissionType
import app.settings.SelectionHolder
import beldetro.CurrentActivityProvider
import app.media.ImageLoader
import app.media.PhotoPicker
import app.media.StringUtils
import app.media.UuidUtils

class GalleryEditorFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every method that touches views takes
     * a local copy and returns early when it is null.
     */
    private var binding: MakeSheetBinding? = null
    @get:JvmName("portalArg")
    private val portal: String by lazy { arguments?.getString("portal") ?: "" }
    private val viewModel: GalleryViewModel by viewModels()
    private val adapter by lazy { GalleryAdapter(this) }

    /**
     * Set to the tapped item's path just before the crop starts; on a crop result, a non-empty
     * value makes the "meme_tag" argument get copied into makerProcess extras.
     */
    private var memeTag: String? = null

    /**
     * initData copies this into viewModel.currentPosition, so it must be set before the view is
     * created. It also names the Cut_Open portal: 0 gives "Stickers" and 1 gives "Photos".
     */
    var tabType: Int = 0
    /**
     * A non-null value only switches on the extra Dlg_Item_Click event when an item is tapped.
     */
    var sourceName: String? = null

    private var maxWidth = 512
    private var maxHeight = 512

    /**
     * When true, the next onResume just clears it and skips the empty-list refresh check.
     */
    private var skipNextResume = false
    /**
     * Invoked from the result with request code 100101: (true, path) when that result is OK and
     * carries a non-empty LOCAL_STICKER, and (false, null) in every other case.
     */
    private var permissionCallback: ((granted: Boolean, filePath: String?) -> Unit)? = null
    var onCutCompleteCallback: (() -> Unit)? = null
    var onFinishCallback: (() -> Unit)? = null
    var onCameraResultCallback: (() -> Unit)? = null
    /**
     * initData sets its tool to "NGallery"; flag 1 on it turns the source into "MakePack" in
     * resolveSourceTag and in the tap event.
     */
    var makerProcess: ToolsMakerProcess = ToolsMakerProcess.create()
    /**
     * openCamera fills these before it launches the capture intent, because the camera writes to
     * the uri it was given and the result handler reads cameraUri instead of the returned intent.
     */
    private var cameraFile: File? = null
    private var cameraUri: Uri? = null

    init { Logger.d("TAG", "GalleryEditorFragment has been created code = ${hashCode()}") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = MakeSheetBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    /**
     * initView runs before initData so the adapter is attached before paging data arrives. Any
     * MediaStore image change refreshes the adapter while the fragment is added. The permission
     * request here skips the pre-permission screen, and updateEmptyView shows the current state
     * before any permission answer comes in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        observeMediaChanges(uri) {
            if (isAdded) {
                adapter.refresh()
            }
        }
        PermissionManager.requestFromFragment(
            fragment = this,
            fragmentManager = parentFragmentManager,
            permissionType = PermissionType.GALLERY,
            permissionRequestScene = "NGallery_" + portal + "_Resume",
            showPrePermission = false
        ) {
            onPermissionResult(it)
        }
        updateEmptyView()
    }

    @Throws(CameraAccessException::class)
    private fun hasCamera(): Boolean {
        val systemService = activity?.let { it.getSystemService(Context.CAMERA_SERVICE) as CameraManager }
        val cameraIdList = systemService?.cameraIdList
        if (cameraIdList == null || cameraIdList.isEmpty()) {
            return false
        }
        return true
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The name is "JPEG_" plus the timestamp plus "_"; createTempFile adds a unique suffix and
        // ".jpg". If the context is null the directory is null, and Java then uses the default
        // temp directory.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val fileName = "JPEG_${timeStamp}_"
        val fileDir = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(fileName, ".jpg", fileDir)
    }

    private fun generateClassification(): String {
        // "Activity" as portal wins over the selection. A selected index of 20001, the same value
        // used as the camera request code, gives "camera". Callers must run this before
        // SelectionHolder is reset to -1.
        val classification = when {
            StringUtils.isEqual(portal, "Activity") -> "activity"
            SelectionHolder.getSelectedIndex() == 20001 -> "camera"
            else -> "ngallery"
        }
        Logger.d("TAG", "generateClassification = $classification")
        return classification
    }

    /**
     * Checks run in order: "Activity", then the MakePack flag, then the portal. "AdsFB" and
     * "AdsGG" are returned unchanged, and so are "push_x" or "link_x" portals. Any other portal,
     * empty included, becomes "Camera" when the selected index is 20001 and "NGallery" otherwise.
     */
    private fun resolveSourceTag(): String {
        if (StringUtils.isEqual("Activity", portal)) {
            return "Activity"
        }
        if (makerProcess.hasFlag(1)) {
            return "MakePack"
        }
        if ((!TextUtils.equals(portal, "AdsFB")) && (!TextUtils.equals(portal, "AdsGG"))) {
            if (!TextUtils.isEmpty(portal)) {
                if (portal.startsWith("push_")) {
                    return portal
                }
                if (portal.startsWith("link_")) {
                    return portal
                }
            }
            return if (SelectionHolder.getSelectedIndex() == 20001) "Camera" else "NGallery"
        }
        return portal
    }

    private fun initData() {
        viewModel.currentPosition = tabType
        // collectLatest cancels a pending submitData when newer PagingData arrives, and the view
        // lifecycle scope stops collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.mediaFiles.collectLatest {
                adapter.submitData(it)
            }
        }
        makerProcess.tool = "NGallery"
    }

    private fun initView() {
        val binding = binding ?: return
        binding.container.setOnClickListener(null)
        binding.contentList.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        binding.contentList.adapter = adapter
        binding.contentList.itemAnimator = null

        // The tap handler logs events, then chooses the crop path per item inside the view
        // lifecycle scope, since canCropImage is awaited there.
        adapter.setItemClickListener { mediaFile ->
            if (sourceName != null) {
                EventTracker.sendEvent("NGallery_Dlg_Item_Click", EventParams.factory.putPortal("Gallery"))
            }

            Logger.d("NGallery", "onTapItem uri = ${mediaFile.uri}")
            val activity = activity ?: return@setItemClickListener
            val uri = mediaFile.uri
            val name = mediaFile.name
            // This local shadows the portal property. tabType is checked before the MakePack flag,
            // so tabs 0 and 1 never report "MakePack".
            val portal =
                when {
                    tabType == 0 -> "Stickers"
                    tabType == 1 -> "Photos"
                    makerProcess.hasFlag(1) -> "MakePack"
                    else -> "NGallery"
                }
            EventTracker.logEventWithParams("NGallery_Cut_Open", mapOf(
                "portal" to portal
            ))
            viewLifecycleOwner.lifecycleScope.launch {
                // A croppable image gets UCrop options, started with this fragment so the result
                // returns to onActivityResult here. Otherwise free-hand crop opens directly and
                // the parent sheet is dismissed when it is a GalleryContentFragment.
                if (canCropImage(uri, requireContext())) {
                    val options = PhotoPicker.buildCropToCache(uri, false)
                    memeTag = mediaFile.path
                    options?.start(activity, this@GalleryEditorFragment)
                } else {
                    makerProcess.openFreeHandCrop(requireContext(), uri, "ngallery", "NGallery")
                    (parentFragment as? GalleryContentFragment)?.dismissAllowingStateLoss()
                }
            }
        }

        binding.allowButton.setOnClickListener {
            EventTracker.sendEvent("Gallery_Permission_Allow_Click", EventParams.factory.putPortal(portal))
            // Same request as on entry, but with the pre-permission screen shown, since the user
            // tapped allow explicitly.
            PermissionManager.requestFromFragment(
                fragment = this,
                fragmentManager = parentFragmentManager,
                permissionType = PermissionType.GALLERY,
                permissionRequestScene = "NGallery_" + portal + "_Allow",
                showPrePermission = true
            ) {
                onPermissionResult(it)
            }
        }
    }

    private fun onPermissionResult(result: PermissionResult) {
        // Runs in the fragment scope rather than the view scope, so it re-checks view and isAdded.
        // Only a full grant refreshes, but the empty view is updated either way.
        lifecycleScope.launch {
            if (view != null && isAdded && result.isGrantedAll) {
                refreshAdapter()
            }
            updateEmptyView()
        }
    }

    fun refreshAdapter() {
        adapter.refresh()
    }

    private fun updateEmptyView() {
        val binding = binding ?: return
        val context = requireContext()
        // A full grant shows the list. Otherwise the empty view shows, and each remote config
        // field overrides the layout default only when it is non-empty, or above zero for the
        // ratio.
        if (PermissionManager.checkPermission(context, PermissionType.GALLERY).isGrantedAll) {
            binding.emptyContainer.visibility = View.INVISIBLE
            binding.contentList.visibility = View.VISIBLE
            return
        }
        binding.emptyContainer.visibility = View.VISIBLE
        binding.contentList.visibility = View.INVISIBLE
        val config = RemoteConfigManager.instance.permissionGalleryEmptyConfig ?: return
        if ((config.imageRatio ?: 0.0f) > 0.0f) {
            binding.emptyImageContainer.setRatio(config.imageRatio!!)
        }
        if (!TextUtils.isEmpty(config.image)) {
            ImageLoader.loadUrlWithPlaceholder(binding.emptyImage, config.image, R.drawable.icon_ngallery_permission_empty)
        }
        if (!TextUtils.isEmpty(config.title)) {
            binding.emptyTitle.text = config.title
        }
        if (!TextUtils.isEmpty(config.subtitle)) {
            binding.emptySubtitle.text = config.subtitle
        }
        if (!TextUtils.isEmpty(config.action)) {
            binding.emptyButton.text = config.action
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes only when permission is granted and the list is empty, for example after
        // permission was granted in system settings while this screen was in the background.
        if (skipNextResume) {
            skipNextResume = false
        } else if (PermissionManager.checkPermission(requireContext(), PermissionType.GALLERY).isGrantedAll && adapter.itemCount <= 0) {
            adapter.refresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("TAG", "NGallery onActivityResult")
        // Result of the crop screen
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // The portal extra falls back to "Other" when the crop intent did not carry one.
            val portalStr = data?.getStringExtra("com.yalantis.ucrop.Portal") ?: "Other"
            EventTracker.logEventWithParams("NGallery_Cut_Complate", mapOf(
                "portal" to portalStr
            ))
            val output: Uri? = data?.let {
                // From API 33 on, the typed getParcelableExtra overload is used; older versions
                // cast the untyped result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra("com.yalantis.ucrop.OutputUri", Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra<Parcelable>("com.yalantis.ucrop.OutputUri") as? Uri
                }
            }

            val animProcess = data?.getBooleanExtra("com.yalantis.ucrop.animProcess", false) ?: false
            // An animated result is copied by pickAnimPicture, and only while this fragment is
            // attached and its activity is not finishing. Otherwise the regular UCrop output path
            // runs.
            if (output != null && animProcess) {
                if (view != null && isAdded && activity != null && !requireActivity().isFinishing) {
                    pickAnimPicture(output)
                }
            } else if (data != null) {
                val resultUri = UCrop.getOutput(data)
                val activity = activity
                if (resultUri != null && activity != null) {
                    val stableUri = copyToStableUri(activity, resultUri)
                    // A failed copy falls back to the uri UCrop returned.
                    val actualUri = stableUri ?: resultUri

                    val classification = generateClassification()
                    val tag = resolveSourceTag()

                    // Reset only after classification and tag are computed, because both read the
                    // selected index.
                    SelectionHolder.setSelectedIndex(-1)

                    val uriString = actualUri.toString()

                    makerProcess.run {
                        if (!TextUtils.isEmpty(memeTag)) {
                            extras.putString("meme_tag", arguments?.getString("meme_tag"))
                        }
                        openVirtualSticker(
                            activity,
                            this@GalleryEditorFragment,
                            uriString,
                            classification,
                            tag
                        )
                    }
                }
            }

            // This runs for every OK crop result, even one that opened nothing. The return keeps
            // the camera and 100101 branches from also running.
            onCutCompleteCallback?.invoke()
            return
        }

        // The output comes from cameraUri, not from data, because the capture intent was given an
        // output uri.
        if (resultCode == Activity.RESULT_OK && requestCode == 20001) {
            cameraUri?.let { uri ->
                val context = requireContext()
                makerProcess.openFreeHandCrop(context, uri, "camera", "Camera")
            }
            onCameraResultCallback?.invoke()
        } else if (requestCode == 100101) {
            if (resultCode == Activity.RESULT_OK) {
                val filePath = data?.getStringExtra("LOCAL_STICKER")
                if (!TextUtils.isEmpty(filePath)) {
                    permissionCallback?.invoke(true, filePath)
                } else {
                    permissionCallback?.invoke(false, null)
                }
            } else {
                permissionCallback?.invoke(false, null)
            }
        }
    }

    /**
     * Expects a file uri. A null path or any copy error ends in null, and the caller then falls
     * back. The copy overwrites filesDir/ngallery/<same name>, and copyTo creates the missing
     * parent folder.
     */
    private fun copyToStableUri(context: Context, sourceUri: Uri): Uri? = runCatching {
        val sourceFile = File(sourceUri.path!!)
        val fileName = sourceFile.name
        val destDir = context.filesDir
        val destFile = File(destDir, "ngallery/$fileName")
        sourceFile.copyTo(destFile, true)
        Uri.fromFile(destFile).also {
            Logger.d("TAG", "stableFilePath = $it exist = ${destFile.exists()}")
        }
    }.getOrNull()

    fun requestCamera() {
        val context = this.context ?: return
        // Asks for CAMERA with code 20001 only when PermissionChecker.hasPermission returns true
        // and the runtime permission is not granted (non-zero). The answer arrives in
        // onRequestPermissionsResult. In every other case the camera opens directly.
        if (PermissionChecker.hasPermission("android.permission.CAMERA") &&
            ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") != 0
        ) {
            requestPermissions(arrayOf("android.permission.CAMERA"), 20001)
        } else {
            openCamera()
        }
    }

    fun openCamera() {
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        val context = this.context ?: return
        runCatching {
            // Proceeds when some app handles the capture intent or a camera exists. Any exception
            // inside runCatching is dropped silently, including a FileProvider authority mismatch,
            // and then nothing launches.
            if (intent.resolveActivity(context.packageManager) != null || hasCamera()) {
                cameraFile = try {
                    Logger.d("GalleryEditorList", "createImageFile")
                    createImageFile()
                } catch (e: IOException) {
                    Logger.d("GalleryEditorList", e.toString())
                    null
                }
                val authority = AppContext.appContext.packageName + ".fileProvider"
                Logger.d("GalleryEditorList", authority)
                // Without a file nothing launches. The "output" extra tells the camera app to
                // write the full image to that content uri.
                cameraFile?.let {
                    val uriForFile = FileProvider.getUriForFile(context, authority, it)
                    cameraUri = uriForFile
                    intent.putExtra("output", uriForFile)
                    startActivityForResult(intent, 20001)
                    EventBus.getInstance().post(MessageEvent(900, "gallery_choose"))
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.d("GalleryEditorList", "onRequestPermissionsResult requestCode = $requestCode permissions = $permissions grantResults = $grantResults")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 20001) {
            // An empty grantResults, as happens when the request is cancelled, is treated as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                Logger.d("GalleryEditorList", "user not allow use camera")
            }
        }
    }

    private fun pickAnimPicture(uri: Uri) {
        // MainScope is not tied to this fragment's lifecycle, so the work uses the application
        // context and CurrentActivityProvider instead of the fragment's activity.
        MainScope().launch {
            // Copies the picked content into the app's files so it has a stable file uri
            val uri = withContext(Dispatchers.IO) {
                try {
                    AppContext.appContext.contentResolver.openInputStream(uri)?.use { stream ->
                        File("${AppContext.appContext.filesDir}/ngallery/").apply {
                            if (!exists()) {
                                mkdirs()
                            }
                        }.let {
                            // Each pick gets a fresh UUID-named .webp file, and the whole stream
                            // is read into memory before writing. A null stream or any Throwable
                            // yields null, and the flow stops.
                            File(it, "${UuidUtils.randomUuidNoDash()}.webp").apply {
                                writeBytes(stream.readBytes())
                            }
                        }.let(Uri::fromFile)
                    }
                } catch (e: Throwable) {
                    null
                }
            }

            if (uri == null) return@launch

            // Stops when no current activity is available. The steps below repeat the regular crop
            // path, with the selection reset after classification and tag.
            val context = CurrentActivityProvider.currentActivity() ?: return@launch
            val classification = generateClassification()
            val tag = resolveSourceTag()

            SelectionHolder.setSelectedIndex(-1)

            val uriString = uri.toString()

            makerProcess.run {
                if (!TextUtils.isEmpty(memeTag)) {
                    extras.putString("meme_tag", arguments?.getString("meme_tag"))
                }

                openVirtualSticker(
                    context,
                    this@GalleryEditorFragment,
                    uriString,
                    classification,
                    tag
                )
            }
        }
    }

    companion object
}
