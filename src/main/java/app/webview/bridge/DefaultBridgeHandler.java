/*
 * Answers every bridge call with a fixed response string, ignoring the incoming data, and stays
 * silent when no callback is supplied.
 */
package app.webview.bridge;

import com.veldania.common.view.zx5webview.jsbridge.BridgeHandler;
import com.veldania.common.view.zx5webview.jsbridge.CallBackFunction;

public class DefaultBridgeHandler implements BridgeHandler {

    public String handlerName = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        if(function != null){
            function.onCallBack("DefaultHandler response data");
        }
    }
}
