package reward;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.binding.RewardTipDialogBinding;

/**
 * Offers a rewarded ad in exchange for a feature: the reward button starts it, the close button
 * declines. With showTip the tip button toggles a card explaining the offer.
 */
public class RewardDialog extends Dialog {
    private final RewardTipDialogBinding binding;

    public RewardDialog(Context context, boolean showTip, String portal) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = RewardTipDialogBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding.loginBtn.setVisibility(View.GONE);
        binding.rewardTip.setVisibility(View.GONE);
        binding.tipBtn.setVisibility(showTip ? View.VISIBLE : View.GONE);
        binding.tipBtn.setOnClickListener(v -> binding.rewardTip.setVisibility(
                binding.rewardTip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    public void setOnCloseClick(View.OnClickListener listener) {
        binding.closeBtn.setOnClickListener(listener);
    }

    public void setOnRewardClick(View.OnClickListener listener) {
        binding.rewardBtn.setOnClickListener(listener);
    }
}
