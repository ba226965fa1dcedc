/*
 * Hides the preview loading indicator after a failed preview load; the Done button stays disabled,
 * as PreviewImageTask left it.
 */
package app.telrelin;

import android.view.View;

import app.task.SimpleTask;

class HidePreviewTask extends SimpleTask {

    private final PreviewImageListener listener;

    HidePreviewTask(PreviewImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.task.fragment.binding.previewLoading.setVisibility(View.GONE);
    }
}
