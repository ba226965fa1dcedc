/*
 * Shows a bottom sheet that lets the user take a photo or pick one from the gallery, and hands a
 * saved image path back to the parent fragment. A camera tap checks for camera hardware and
 * permission, creates a temp JPEG, wraps it in a FileProvider URI and passes it to
 * MineFixCarmenActivity. Results come back through onActivityResult: code 20001 starts a UCrop
 * crop of photoUri, and a crop result goes to handlePhotoUri, while picker results go through
 * PhotoPicker to handleGalleryUri. Both handlers re-save the image on the IO dispatcher, publish
 * the "RESULT_KEY" fragment result and dismiss. pendingRequestCode, set on a camera tap, decides
 * whether a crop result is accepted.
 */
package app.mine.avatar

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.EventTracker
import app.binding.MineAvatarWayBinding
import core.AppContext
import events.EventBus
import events.MessageEvent
import logging.Logger
import app.media.BitmapUtils
import app.media.FileUtils
import app.media.PhotoPicker
import app.media.StringUtils
import dialog.ActivityHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lokiai.facetoon.R
import com.yalantis.ucrop.UCrop
import com.bratelio.sticker.moudle.main.mine.fragment.MineFixCarmenActivity
import helper.PermissionChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

class EditUserPhotoDialog : BottomSheetDialogFragment() {

    companion object {

        /**
         * Set only in openCamera, just before MineFixCarmenActivity starts, so other code can
         * reach this dialog without keeping it alive; it is null until a camera launch and then
         * points at the last dialog that launched one.
         */
        private var lastInstance: WeakReference<EditUserPhotoDialog>? = null

        val instance: WeakReference<EditUserPhotoDialog>?
            get() = lastInstance
    }

    private var binding: MineAvatarWayBinding? = null
    /**
     * photoFile, photoUri and photoPath are filled by openCamera and createImageFile;
     * onActivityResult later reads photoUri as the source image to crop.
     */
    private var photoFile: File? = null
    private var photoUri: Uri? = null
    private var photoPath: String? = null
    /**
     * Stays -1 until the camera button is tapped, then becomes 20001 and is never reset here, so a
     * UCrop result is only accepted after a camera tap in this instance.
     */
    private var pendingRequestCode = -1
    /**
     * Target crop size, 512x512 unless setCropSize is called; the same values are passed to
     * PhotoPicker.createCrop and to the picker's maximum size.
     */
    private var cropWidth = 512
    private var cropHeight = 512
    /**
     * This is the code actually passed to requestPermissions, so the grant is handled by the
     * second when in onRequestPermissionsResult.
     */
    private val permissionRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MineAvatarWayBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListener()
    }

    private fun bindListener() {
        binding?.camera?.setOnClickListener {
            context?.let { ctx ->
                val hasCameraFeature = ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                if (!hasCameraFeature) {
                    Logger.log(TAG, "camera not available")
                    return@setOnClickListener
                }
                pendingRequestCode = 20001
                // The permission prompt appears only when PermissionChecker.hasPermission returns
                // true and the OS reports CAMERA as not granted; every other combination goes
                // straight to openCamera.
                if (PermissionChecker.hasPermission(Manifest.permission.CAMERA) &&
                    ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), permissionRequestCode)
                } else {
                    openCamera()
                }
            }
        }

        binding?.gallery?.setOnClickListener {
            if (activity != null) {
                // Passing the fragment makes the picker result arrive in this fragment's
                // onActivityResult; the click event is logged even when there is no activity.
                imagePicker.pickImage(this)
            }

            EventTracker.logEvent("Profile_Gallary_Action_Click")
        }
    }

    private val imagePicker = PhotoPicker()

    /**
     * A null URI, for example a crop result without output, closes the sheet without sending any
     * fragment result, so the parent hears nothing.
     */
    private fun handlePhotoUri(intentUri: Uri?) {
        val bundle = Bundle()
        if (intentUri == null) {
            dismissAllowingStateLoss()
        } else {
            lifecycleScope.launch {
                ActivityHelper.showLoading(context)
                // Decoding and writing the bitmap run off the main thread; lifecycleScope cancels
                // the work if the fragment is destroyed first.
                val path = withContext(Dispatchers.IO) {
                    saveGalleryFile(intentUri)
                }

                // The parent gets the source URI and the saved file path; a path of "" means
                // saveGalleryFile failed.
                bundle.putString("RESULT_KEY", intentUri.toString())
                bundle.putString("RESULT_FILE_KEY", path)
                parentFragmentManager.setFragmentResult("RESULT_KEY", bundle)
                Logger.log(TAG, "photo file exist = ${photoFile?.exists()}")
                Logger.log(TAG, "phone file path = ${photoFile?.path}")
                Logger.log(TAG, "onActivityResult uri = $intentUri")

                ActivityHelper.hideLoading(context)
                dismissAllowingStateLoss()
            }
        }
    }

    private fun handleGalleryUri(intentUri: Uri?) {
        val bundle = Bundle()
        // Same flow as handlePhotoUri without the file logging; an empty URI, as judged by
        // StringUtils.isEmpty, just dismisses.
        if (!StringUtils.isEmpty(intentUri)) {
            lifecycleScope.launch {
                ActivityHelper.showLoading(context)
                // copy图片到私有目录中，返回地址；
                val path = withContext(Dispatchers.IO) {
                    saveGalleryFile(intentUri)
                }
                // 将结果返回给上一级
                bundle.putString("RESULT_KEY", intentUri.toString())
                bundle.putString("RESULT_FILE_KEY", path)
                parentFragmentManager.setFragmentResult("RESULT_KEY", bundle)
                ActivityHelper.hideLoading(context)
                dismissAllowingStateLoss()
            }
        } else {
            Logger.log(TAG, "intentUri = null")
            dismissAllowingStateLoss()
        }
    }

    private fun saveGalleryFile(intentUri: Uri?): String {
        return try {
            // The whole image is decoded into memory, then written as
            // temp/<currentTimeMillis>.avatar.webp under FileUtils.rootDir. Any exception,
            // including a null context or URI, is logged and turns into "".
            val bitmap = MediaStore.Images.Media.getBitmap(context?.contentResolver, intentUri)
            val dir = FileUtils.rootDir + File.separator + "temp"
            FileUtils.createDir(dir)
            val targetPath = dir + File.separator + System.currentTimeMillis() + ".avatar.webp"
            BitmapUtils.saveBitmap(bitmap, targetPath)
            targetPath
        } catch (e: Exception) {
            Logger.log(TAG, "saveGalleryFile failed $e ")
            ""
        }
    }

    private fun isCameraAvailable(): Boolean {
        // Returns true only when CameraManager lists at least one camera id; with no activity the
        // result is false.
        val cameraManager = activity?.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        val cameraIdList = cameraManager?.cameraIdList
        return cameraIdList?.isNotEmpty() ?: false
    }

    @SuppressLint("SimpleDateFormat")
    private fun createImageFile(): File {
        // Gives names like JPEG_<yyyyMMdd_HHmmss>_<suffix>.jpg. createTempFile adds a unique
        // suffix, so two calls in the same second do not collide, and it falls back to the system
        // temp dir when storageDir is null.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
        photoPath = image.absolutePath
        return image
    }

    private fun openCamera() {
        EventTracker.logEvent("Profile_Camera_Action_Click")
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        context?.let { ctx ->
            if (cameraIntent.resolveActivity(ctx.packageManager) != null || isCameraAvailable()) {
                photoFile = try {
                    Logger.log(TAG, "createImageFile")
                    createImageFile()
                } catch (exp: IOException) {
                    Logger.log(TAG, "$exp")
                    null
                }
                // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
                // matches a provider declared for the app.
                val authority = AppContext.get().packageName + ".fileProvider"
                Logger.log(TAG, authority)

                photoFile?.also { file ->
                    photoUri = FileProvider.getUriForFile(ctx, authority, file)
                    // EXTRA_OUTPUT is set on cameraIntent, while the URI itself is handed to
                    // MineFixCarmenActivity.start; photoUri is non-null here because getUriForFile
                    // just returned it.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    lastInstance = WeakReference(this)

                    MineFixCarmenActivity.start(ctx, photoUri!!)
                    EventBus.getDefault().post(MessageEvent(900, "gallery_choose"))
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        Logger.log(TAG, "onRequestPermissionsResult requestCode = $requestCode permissions = $permissions grantResults = $grantResults")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, since exactly one permission is requested; a
        // denial is only logged or ignored, and the sheet stays open.
        when (requestCode) {
            20001 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    Logger.log(TAG, "user not allow use camera")
                }
            }
        }
        when (requestCode) {
            permissionRequestCode -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openCamera()
                }
            }
        }
    }

    private fun isResultOk(resultCode: Int): Boolean {
        return resultCode == AppCompatActivity.RESULT_OK
    }

    fun setCropSize(width: Int, height: Int) {
        cropWidth = width
        cropHeight = height
        imagePicker.setMaxSize(width, height)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger.log("onActivityResult", "requestCode = $requestCode resutlCode = $resultCode")

        // The checks run in order: cancel first, then the camera code, then the UCrop result gated
        // by pendingRequestCode, then crop errors and finally picker results. Moving one can send
        // a result to the wrong handler.
        if (resultCode == AppCompatActivity.RESULT_CANCELED) {
            return
        }
        // 调用裁剪
        if (requestCode == 20001) {
            // createCrop can return null, and then nothing starts; starting with this fragment
            // routes the crop result back here as UCrop.REQUEST_CROP.
            val crop = PhotoPicker.createCrop(this.photoUri, cropWidth, cropHeight)
            context?.let {
                if (crop != null) {
                    crop.start(it, this)
                }
            }
            return
        }
        //裁剪返回
        if (isResultOk(resultCode) && requestCode == UCrop.REQUEST_CROP && pendingRequestCode == 20001) {
            // A missing intent becomes a null URI, which handlePhotoUri treats as "dismiss without
            // result".
            val resultUri = if (intent != null) {
                UCrop.getOutput(intent)
            } else {
                null
            }
            Logger.log("EditUserInfoPhoto", "resultUri = $resultUri")
            handlePhotoUri(resultUri)

            return
        }

        // A crop error is logged and the sheet stays open so the user can try again.
        if (resultCode == UCrop.RESULT_ERROR) {
            Logger.log("EditUserInfoPhoto", "cropError = ${intent?.let { UCrop.getError(it) }}")
            return
        }
        if (imagePicker.isPickRequest(requestCode) && isResultOk(resultCode)) {
            val path = intent?.data
            if (path == null && requestCode == 20001) {
                intent?.data = this.photoUri
            }
            // onSuccess saves and returns the chosen image through handleGalleryUri; onCancel only
            // logs, leaving the sheet open.
            imagePicker.onActivityResult(
                this, requestCode, intent, true,
                object : PhotoPicker.ResultCallback {
                    override fun onSuccess(intentUri: Uri) {
                        Logger.log("EditUserInfoPhoto", "excuteActivityResult onSuccess uri = $intentUri")
                        Logger.log("EditUserInfoPhoto", "requestCode = $requestCode")
                        handleGalleryUri(intentUri)
                    }

                    override fun onCancel() {
                        Logger.log("EditUserInfoPhoto", "excuteActivityResult onFailed")
                    }
                })
        }
    }

}

/**
 * Shared by the Logger calls in the class, except those in onActivityResult that pass their own
 * literal tag.
 */
private const val TAG = "EditUserInfoPhoto"
