/*
 * Local view holder base that only passes the item view up to app.sticker.items.BaseViewHolder.
 */
package sticker.adapter;

import android.view.View;

public class BaseViewHolder extends app.sticker.items.BaseViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
