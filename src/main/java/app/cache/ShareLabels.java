/*
 * Holds share label string ids, where indexes 0 and 3 point to the same add-to-WhatsApp string.
 */
package app.cache;

import com.lokiai.facetoon.R;

public interface ShareLabels {
    public static final int[] shareLabelIds = {
            R.string.add_to_whatsapp,
            R.string.publish_pack,
            R.string.send_to_friends,
            R.string.add_to_whatsapp};
}
