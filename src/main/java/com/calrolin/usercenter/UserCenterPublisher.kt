/*
 * Replays stored publish requests once a user is logged in. loginSuccessToPublish reads two string
 * arrays from Prefs on an IO coroutine and parses each entry as JSON into a task. Under a class
 * lock it also removes each key whose uploader is set, then passes every task's fields to the
 * matching uploader callback. Simple DIY tasks are all handled before edit-save tasks, and tasks
 * whose uploader is null are read but not uploaded.
 */
package com.calrolin.usercenter

import app.session.Prefs
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import typetoken.TypeToken

/**
 * 发布内容到个人中心
 * 目前只执行简单diy和编辑保存
 */
object UserCenterPublisher {


    private val gson: Gson = Gson()

    /**
     * Any login type other than NOT_LOGIN triggers a replay.
     */
    fun publishIfLoggedIn(): Unit {if(UserManager.getInstance().getLoginType() != UserManager.LoginType.NOT_LOGIN) loginSuccessToPublish()}

    /**
     * Receives each simple DIY task's fields in the order of the record; while null, those tasks
     * are skipped.
     */
    private var simpleDiyUploader: ((styleTemplate:String?, imgUri:String?, portal:String?, publish:Boolean,
                                     bgPath:String?, styleTid:String?, classification:String?, tags:List<String>?, sendEditorSaveUploadSucc:Boolean) -> Unit)? =null
    private var editSaveUploader: ((templateId:String?, imgUri:String?, portal:String?, publish:Boolean,
                                    bgId:String?, bgPath:String?, styleTid:String?, classification:String?) -> Unit)? =null


    /**
     * Each call creates a new CoroutineScope tied to no lifecycle, so the work runs to the end
     * even if the caller goes away, and the uploaders are invoked on an IO thread.
     */
    @JvmStatic
    fun loginSuccessToPublish() {
        //整个扫描以及添加catch 都在异步线程做
        // 检查文件里的PublishTask是否存在
        CoroutineScope(Dispatchers.IO).launch {
            val simpleDIYPublishTasks : MutableList<SimpleDIYPublishTask> = ArrayList()
            val editSavePublishTasks : MutableList<EditSavePublishTask> = ArrayList()
            // Locking on the class object makes read-and-remove atomic across concurrent calls, so
            // two calls cannot both read the same records; uploads run after the lock is released.
            synchronized(UserCenterPublisher::class.java) {
                try {
                    // The anonymous subclass carries the generic type that is passed to fromJson.
                    val type = object : TypeToken<SimpleDIYPublishTask>() {}.type
                    // If the key is absent or any entry fails to parse, no task of this kind is
                    // queued, but the key is still removed below when its uploader is set.
                    simpleDIYPublishTasks.addAll(Prefs.getInstance().getStringArray("UserUploadTask:SimpleDIYRecord")!!.map {
                        gson.fromJson<SimpleDIYPublishTask>(it, type)
                    })
                } catch (_: Exception) {
                }
                try {
                    val type = object : TypeToken<EditSavePublishTask>() {}.type
                    editSavePublishTasks.addAll(Prefs.getInstance().getStringArray("UserUploadTask:EditSaveRecord")!!.map {
                        gson.fromJson<EditSavePublishTask>(it, type)
                    })
                } catch (_: Exception) {
                }
                // A key is cleared right after reading only when its uploader is set, so each
                // stored record is dispatched at most once and, without an uploader, stays for a
                // later call.
                if (simpleDiyUploader != null) Prefs.getInstance().remove("UserUploadTask:SimpleDIYRecord")
                if (editSaveUploader != null) Prefs.getInstance().remove("UserUploadTask:EditSaveRecord")
            }

            // Tasks are uploaded in stored order, and the image URI of each is logged before its
            // upload.
            for(diyPublishTask in simpleDIYPublishTasks){
                Logger.log("UserCenterPublisher","upload SimpleDIY PublishTask : ${diyPublishTask.imgUri}")
                simpleDiyUploader?.invoke(
                    diyPublishTask.styleTemplate,
                    diyPublishTask.imgUri,
                    diyPublishTask.portal,
                    diyPublishTask.publish,
                    diyPublishTask.bgPath,
                    diyPublishTask.styleTid,
                    diyPublishTask.classification,
                    diyPublishTask.tags,
                    diyPublishTask.sendEditorSaveUploadSucc
                )
            }
            for(editSavePublishTask in editSavePublishTasks){
                Logger.log("UserCenterPublisher","upload EditSave PublishTask : ${editSavePublishTask.imgUri}")
                editSaveUploader?.invoke(
                    editSavePublishTask.templateId,
                    editSavePublishTask.imgUri,
                    editSavePublishTask.portal,
                    editSavePublishTask.publish,
                    editSavePublishTask.bgId,
                    editSavePublishTask.bgPath,
                    editSavePublishTask.styleTid,
                    editSavePublishTask.classification
                )
            }

        }
    }




}
