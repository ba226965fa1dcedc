/*
 * Captures a photo with the system camera into a Uri given by the caller, then passes the result
 * on. start sends the Uri as a string extra, and onCreate starts the capture with request code
 * 20001. onActivityResult hands that result to the open EditUserPhotoDialog, posts event 900
 * "gallery_choose" and closes the screen.
 */
package com.bratelio.sticker.moudle.main.mine.fragment

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import app.mine.avatar.EditUserPhotoDialog
import beldetro.BaseActivity
import events.EventBus
import events.MessageEvent

class MineFixCarmenActivity : BaseActivity() {

    companion object {
        /**
         * NEW_TASK lets a non-Activity context, such as the application context, start this
         * screen.
         */
        fun start(context: Context, photoUri: Uri) {
            val starter = Intent(context, MineFixCarmenActivity::class.java)
            starter.putExtra("PHOTO_URI", photoUri.toString())
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }

    // true when the device reports at least one camera
    private fun hasNoCamera(): Boolean {
        val info = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        return !info.cameraIdList.isNullOrEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the capture started in onCreate is forwarded, and only if a dialog instance is
        // available; otherwise the result is dropped.
        if (requestCode == 20001) {
            val instance = EditUserPhotoDialog.instance?.get()
            instance?.onActivityResult(requestCode, resultCode, data)
        }
        EventBus.getDefault().post(
            MessageEvent(
                900,
                "gallery_choose"
            )
        )
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // If the extra is missing, parse throws and the catch below finishes the screen.
            val uri = Uri.parse(intent.getStringExtra("PHOTO_URI"))
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (captureIntent.resolveActivity(packageManager) != null || hasNoCamera()) {
                // EXTRA_OUTPUT makes the camera app write the full image to this Uri instead of
                // returning a thumbnail in data.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                startActivityForResult(captureIntent, 20001)

                EventBus.getDefault().post(
                    MessageEvent(
                        900,
                        "gallery_choose"
                    )
                )
            }

        } catch (e: Exception) {
            finish()
        }
    }
}
