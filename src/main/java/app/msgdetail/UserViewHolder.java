/*
 * View holder for a user row: the constructor looks up the avatar and name views once, and bind
 * resets them to the default avatar and an empty name so a reused holder shows nothing from an
 * earlier row.
 */
package app.msgdetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.sticker.items.BaseViewHolder;
import app.sticker.items.DefaultMaterials;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lokiai.facetoon.R;

import debug.StickerDebug;

public class UserViewHolder extends BaseViewHolder {
    private SimpleDraweeView avatarView;
    private TextView nameView;

    public UserViewHolder(@NonNull View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.user_avatar);
        nameView = itemView.findViewById(R.id.user_name);
    }

    public void bind(DefaultMaterials m, DetailAdapter.Callback callback) {
        avatarView.setImageResource(R.drawable.default_avatar);

        nameView.setText("");

        StickerDebug.log("logic lossed");
    }
}
