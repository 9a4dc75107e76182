/*
 * Static step run after a wallet payment for a flow card: it shows a toast, then closes the two
 * pay screens through ActivityStack.
 */
package f.app.wallet;

import android.app.Activity;

import com.mideto.sharingwealth.MixPayNewActivity;
import com.veldania.fenrolia.activity.FlowCardPayActivity;

import app.core.ActivityStack;
import ui.notice.ToastHelper;

/**
 * Where the app goes after a wallet payment.
 */
public class WalletNavigator {

    /**
     * A flow card (rights recharge) order is paid: tell the user, close the pay screen and the card
     * purchase screen, so the card catalogue shows again.
     */
    public static void onFlowCardPaid() {
        Activity top = ActivityStack.getTopActivity();
        // With no activity on the stack the toast is skipped, but the screens are still closed.
        if (top != null) {
            ToastHelper.showShortToast(top, "支付成功");
        }
        ActivityStack.getInstance().finishActivityOfClass(MixPayNewActivity.class);
        ActivityStack.getInstance().finishActivityOfClass(FlowCardPayActivity.class);
    }
}
