/*
 * Builds and starts the sticker detail screen for one sticker id on a ThreadUtils task. run first
 * does the shared robot check and, if asked, confirms that an online sticker exists. It then picks
 * extras by portal: a tenor sticker with preload data, a mix sticker, or a local file under the
 * app's files directory. The intent is recorded through BeldeTro before its block check, and the
 * preview counter rises only when the screen starts.
 */
package beldetro;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.media.StringUtils;
import app.session.Prefs;
import app.sticker.api.OnlineStickerApi;
import com.bratelio.sticker.moudle.detail.SimpleSticker;
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailPreLoadData;
import com.bratelio.sticker.moudle.stickers.detail.StickerDetailStyle1Activity;
import com.bratelio.sticker.pojo.MixSticker;
import com.bratelio.sticker.pojo.VirtualSticker;

import logging.Logger;
import files.FileBytesReader;
import core.AppContext;
import task.Task2;

import java.io.File;

/**
 * The constructor sets every field once; portal is the only mutable field, because run rewrites
 * it.
 */
class OpenStickerDetailTask extends Task2 {
        final String stickerId;
        final boolean force;
        final Context context;
        String portal;
        final StickerDetailPreLoadData preLoadData;
        final MixSticker mixSticker;
        final String module;
        final int hdFlag;
        final int isGif;
        final String source;


        @Override
        public void run() {
            if (TextUtils.isEmpty(stickerId)) {
                return;
            }

            BeldeTro.runRobotCheck();

            // When force is set and no local file exists for the id, the online lookup must return
            // non-null or nothing opens. The returned object is only checked, never used.
            if (!FileBytesReader.from(stickerId).exists() && force) {
                Object from = OnlineStickerApi.fetchStickerInfo(stickerId, 10000L);
                if (from == null) {
                    return ;
                }
            }
            Context context = this.context;
            if (context == null) {
                context = AppContext.getContext();
            }

            try{
                Intent intent = new Intent(context, StickerDetailStyle1Activity.class);
                intent.putExtra("sticker", stickerId);
                // The branches are tried in order: a tenor portal that has preload data, then a
                // mix sticker, then the local-sticker portal. For example, portal "tenor" with
                // null preload data falls through to the mix sticker check.
                if("tenor".equals(portal) && preLoadData!=null){
                    VirtualSticker virtualSticker =new VirtualSticker(preLoadData.getUrl());
                    virtualSticker.setSecondPath(preLoadData.getSecondUrl());
                    virtualSticker.setTenorId(stickerId);
                    intent.putExtra("virtualSticker", virtualSticker);
                } else if(this.mixSticker!=null){
                    intent.putExtra("mixToolSticker", mixSticker);
                }else if("mineLocalSticker".equals(portal)){
                    // Rewriting the field means the "portal" extra, and any later run of this
                    // task, sees "Mine".
                    portal="Mine";
                    // The preload url is treated as a path relative to the app's files directory.
                    Uri uri=Uri.fromFile(new File(AppContext.getContext().getFilesDir(),preLoadData.getUrl()));
                    Logger.debug("BeldeTro","mine local path = "+uri);
                    intent.putExtra("mineLocalSticker", (Parcelable) new SimpleSticker(stickerId,uri,false,false));
                }
                // templateId comes from module and docName from source, and docName is added only
                // when source is non-empty.
                intent.putExtra("portal", portal);
                intent.putExtra("templateId", module);
                intent.putExtra("isHd", hdFlag);
                intent.putExtra("isAnim", isGif);
                if(!StringUtils.isEmpty(source)){
                    intent.putExtra("docName", source);
                }

                if(preLoadData!=null){
                    intent.putExtra("preview", preLoadData);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BeldeTro.saveLastIntent(intent);

                if (BeldeTro.shouldBlockPreview()) {
                    return;
                }
                ContextCompat.startActivity(context,intent,new Bundle());
                // The count rises only after a successful start; a blocked or failed open leaves
                // it unchanged.
                Prefs.getInstance().increment("sticker_detail_preview_count");
            }catch (Throwable e){
                Logger.debug("BeldeTro",e.getMessage());
            }
        }

        OpenStickerDetailTask(String stickerId, boolean force, Context context, String portal, StickerDetailPreLoadData preLoadData,MixSticker mixSticker,String module,int hdFlag,int isGif,String source) {
            this.stickerId = stickerId;
            this.force = force;
            this.context = context;
            this.portal = portal;
            this.preLoadData = preLoadData;
            this.mixSticker=mixSticker;
            this.module =module;
            this.hdFlag=hdFlag;
            this.isGif=isGif;
            this.source=source;
        }
    }
