/*
 * Checks and requests a PermissionType from an Activity, optionally showing a PrePermissionDialog
 * first, and reports a PermissionResult to the caller's listener. checkAndRequest chooses between
 * returning the current state, showing the dialog, reporting denial, or calling
 * requestPermissionsInternal, which runs the request through the holder built by the type and
 * tracks each step with trackRequestEvent. A permanent denial is remembered in Prefs per
 * permission list, and the next permanent denial of the same list hands over to
 * PermissionPrompter. The delegates are shared state set through setDelegates.
 */
package app.permission

import ak.ImageDelegate
import ak.SkipAdDelegate
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.permission.dialog.PrePermissionDialog
import app.session.Prefs
import com.calrolin.permission.dialog.PermissionResumeRequestConfig
import logging.Logger
import xi.RequestListener
import permissions.UserPackItemViewHolder

internal object PermissionManager {

    /**
     * Readable anywhere but written only through setDelegates.
     */
    var imageDelegate: ImageDelegate? = null
        private set

    @JvmStatic
    var skipAdDelegate: SkipAdDelegate? = null
        private set

    @JvmStatic
    fun setDelegates(imageDelegate: ImageDelegate, skipAdDelegate: SkipAdDelegate) {
        this.imageDelegate = imageDelegate
        this.skipAdDelegate = skipAdDelegate
    }

    @JvmStatic
    fun checkAndRequest(
        activity: Activity?,
        fragmentManager: FragmentManager?,
        permissionType: PermissionType,
        permissionRequestScene: String?,
        showPrePermission: Boolean,
        resultCallback: PermissionResultListener?
    ) {
        // A null or empty scene is tracked as "unknown".
        val scene = permissionRequestScene?.takeIf(String::isNotEmpty) ?: "unknown"
        if(activity == null) {
            Logger.d("PermissionRequester", "request activity is null")
            return
        }
        // On this path a partial grant counts as done, while the direct path below asks again
        // unless all is granted.
        if (showPrePermission) {
            if (permissionType.isGranted(activity) || permissionType.isPartiallyGranted(activity)) {
                Logger.d("PermissionRequester", "PrePermission already granted all!")
                resultCallback?.onResult(permissionType.getPermissionState(activity))
                return
            }

            Logger.d("PermissionRequester", "PrePermission start")

            // Returns without calling resultCallback, as the null-activity check above does.
            if (fragmentManager == null) {
                Logger.d("PermissionRequester", "PrePermission fragmentManager null")
                return
            }

            val resumeRequestConfig: PermissionResumeRequestConfig? = permissionType.fetchResumeConfig()

            // Without a resume config the request runs directly with reportResult false, so a
            // repeated permanent denial reports DENIED instead of going to PermissionPrompter.
            if (resumeRequestConfig == null) {
                Logger.d("PermissionRequester", "PrePermission rc null type = ${permissionType.name}")
                requestPermissionsInternal(activity, scene, false, permissionType, resultCallback)
                return
            }

            val displayTime =
                PrePermissionDialog.getDisplayCount(permissionType)

            // A missing image value counts as 0, which sends the flow to the DENIED branch below.
            val rcTime = resumeRequestConfig.image?.toInt() ?: 0

            Logger.d("PermissionRequester", "PrePermission displayTime = $displayTime rcTime = $rcTime")

            // The dialog shows only while it has been shown fewer times than the configured count:
            // with rcTime 3, a displayTime of 2 shows it and 3 reports DENIED; rcTime 0 always
            // reports DENIED.
            if (displayTime < rcTime && rcTime > 0) {
                Logger.d("PermissionRequester", "PrePermission will show")
                // Tracking codes follow the steps: 0 before the dialog, 2 on dismiss, 1 on
                // confirm, then 3 at request start and 4 with the outcome inside
                // requestPermissionsInternal.
                permissionType.trackRequestEvent(
                    0,
                    null,
                    scene
                )
                val dialog = PrePermissionDialog.show(fragmentManager, permissionType)
                // Dismissing the dialog ends the flow with DENIED and no system request.
                dialog.setOnDismissCallback {
                    Logger.d("PermissionRequester", "PrePermission denied")
                    permissionType.trackRequestEvent(
                        2,
                        null,
                        scene
                    )
                    resultCallback?.onResult(PermissionResult(PermissionState.DENIED))
                }
                // Only a confirm reaches the request, with reportResult true so a later repeated
                // permanent denial can go to PermissionPrompter.
                dialog.setOnConfirmCallback {
                    Logger.d("PermissionRequester", "PrePermission granted")
                    permissionType.trackRequestEvent(
                        1,
                        null,
                        scene
                    )
                    requestPermissionsInternal(activity, scene, true, permissionType, resultCallback)
                }
            } else {
                Logger.d("PermissionRequester", "PrePermission rc times over")
                notifyDenied(resultCallback)
            }
        } else {
            if (permissionType.isGranted(activity)) {
                Logger.d("PermissionRequester", "Permission already granted all!")
                resultCallback?.onResult(permissionType.getPermissionState(activity))
                return
            }
            requestPermissionsInternal(activity, scene, true, permissionType, resultCallback)
        }
    }

    @JvmStatic
    fun requestFromFragment(
        fragment: Fragment?,
        fragmentManager: FragmentManager?,
        permissionType: PermissionType,
        permissionRequestScene: String?,
        showPrePermission: Boolean,
        resultCallback: PermissionResultListener?
    ) {
        checkAndRequest(
            fragment?.activity,
            fragmentManager,
            permissionType,
            permissionRequestScene,
            showPrePermission,
            resultCallback
        )
    }

    private fun notifyDenied(resultCallback: PermissionResultListener?) {
        resultCallback?.onResult(PermissionResult(PermissionState.DENIED))
    }

    @JvmStatic
    fun checkPermission(context: Context?, type: PermissionType): PermissionResult {
        return type.getPermissionState(context)
    }

    /**
     * reportResult matters only on a permanent denial that was already recorded: true hands over
     * to PermissionPrompter, false reports DENIED.
     */
    private fun requestPermissionsInternal(
        activity: Activity,
        scene: String,
        reportResult: Boolean,
        permissionType: PermissionType,
        resultCallback: PermissionResultListener?,
    ) {
        Logger.d("PermissionRequester", "Request start")
        // buildRequest yields the holder that runs the request and the list of permissions it asks
        // for; the list is later matched against each callback's list.
        val (requestHolder, permissList) = permissionType
            .buildRequest(UserPackItemViewHolder.from(activity)!!)
        Logger.d("PermissionRequester", "Request permissListSize = ${permissList.size} first = ${permissList.firstOrNull()}")

        permissionType.trackRequestEvent(3, null, scene)
        try {
            requestHolder
                .request(object : RequestListener {
                    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                        super.onDenied(permissions, never)
                        // Callbacks for any other list are ignored; List equality needs the same
                        // names in the same order.
                        if (permissList == permissions) {
                            val permissionResult = permissionType.getPermissionState(activity)
                            // The key is per permission list, e.g. permissions A and B give
                            // "permission_is_do_not_ask:A,B", so each list keeps its own flag.
                            val doNotAskKey =
                                "permission_is_do_not_ask:${permissList.joinToString(",")}"
                            // Reached when the user denies permanently again after the branch
                            // below has stored the flag.
                            if (never && Prefs.get().getBoolean(doNotAskKey, false)) {
                                //引导用户去设置页
                                if (reportResult) {
                                    // onSkipAd runs before PermissionPrompter takes over, and the
                                    // prompter's result, not the earlier state, is tracked and
                                    // reported.
                                    PermissionManager.skipAdDelegate?.onSkipAd()
                                    PermissionPrompter.request(
                                        activity,
                                        permissionType,
                                        object : PermissionResultListener {
                                            override fun onResult(permissionResult: PermissionResult) {
                                                permissionType.trackRequestEvent(
                                                    4,
                                                    permissionResult,
                                                    scene
                                                )
                                                resultCallback?.onResult(permissionResult)
                                            }
                                        })
                                } else {
                                    notifyDenied(resultCallback)
                                }
                            } else if (never) {
                                //用户勾选了不再提醒
                                Prefs.get().putBoolean(doNotAskKey, true)
                                // The first permanent denial stores the flag and reports the state
                                // as it is now, so only a later one reaches PermissionPrompter.
                                permissionType.trackRequestEvent(
                                    4,
                                    permissionResult,
                                    scene
                                )
                                resultCallback?.onResult(permissionResult)
                            } else {
                                permissionType.trackRequestEvent(
                                    4,
                                    permissionResult,
                                    scene
                                )
                                resultCallback?.onResult(permissionResult)
                            }
                            Logger.d("PermissionRequester", "Request denied doNotAskAgain = $never")
                        }
                    }

                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        // The all flag is not read; the reported state comes from
                        // getPermissionState on the activity.
                        if (permissList == permissions) {
                            Logger.d("PermissionRequester", "Request granted")
                            val permissionResult = permissionType.getPermissionState(activity)
                            permissionType.trackRequestEvent(
                                4,
                                permissionResult,
                                scene
                            )
                            resultCallback?.onResult(permissionResult)
                        }
                    }
                })
        } catch (t: Throwable) {
            // Anything thrown while starting the request is logged and reported as DENIED, so the
            // caller still gets an answer.
            Logger.e("PermissionRequester", t)
            resultCallback?.onResult(PermissionResult(PermissionState.DENIED))
        }
    }
}
