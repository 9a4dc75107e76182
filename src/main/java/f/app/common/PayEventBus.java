/*
 * Singleton wrapper over EventBus's default bus that posts pay results as plain strings.
 */
package f.app.common;

import org.greenrobot.eventbus.EventBus;

/**
 * Announces pay results ("2" = paid through Alipay) to whoever subscribes on the app's EventBus.
 */
public class PayEventBus {

    public static volatile PayEventBus instance;

    public static PayEventBus getInstance() {
        if (instance == null) {
            synchronized (PayEventBus.class) {
                if (instance == null) {
                    instance = new PayEventBus();
                }
            }
        }
        return instance;
    }

    public void post(String payResult) {
        // The event is the bare String, so every subscriber that takes String events receives it,
        // not only pay listeners.
        EventBus.getDefault().post(payResult);
    }
}
