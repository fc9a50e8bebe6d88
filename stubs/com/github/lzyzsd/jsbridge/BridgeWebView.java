// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, not served): a WebView whose page and native code
// call each other's named handlers. The page reaches native handlers through a JavaScript interface
// ("AndroidBridge"); native calls reach the page's handlers through the script window.WebViewJavascriptBridge,
// put into each page when it has loaded. Calls made before the first page has loaded wait for it.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    /**
     * Unlike the WebViewJavascriptBridge.js script that JsBridge itself puts into pages, this
     * script defines no init and no send. A page written for JsBridge that calls bridge.init to
     * set its default handler, or bridge.send to message the native default handler, therefore
     * gets a TypeError here rather than a working call.
     */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var h={},c={},n=0;"
            + "function s(d){return d==null?null:(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,fn){h[name]=fn;},"
            + "callHandler:function(name,data,cb){var id=null;if(cb){id='cb_'+(++n);c[id]=cb;}AndroidBridge.send(name,s(data),id);},"
            + "_handleResponse:function(id,data){var f=c[id];delete c[id];if(f)f(data);},"
            + "_handleMessageFromNative:function(m){var f=h[m.handlerName];if(f)f(m.data,function(r){AndroidBridge.response(m.callbackId,s(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "AndroidBridge");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "native_" + (++uniqueId);
                callbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (startupMessages != null) {
            startupMessages.add(message.toString());
        } else {
            dispatch(message.toString());
        }
    }

    void onPageLoaded() {
        evaluateJavascript(BRIDGE_JS, null);
        if (startupMessages != null) {
            List<String> messages = startupMessages;
            startupMessages = null;
            for (String message : messages) {
                dispatch(message);
            }
        }
    }

    private void dispatch(String message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ");", null);
    }

    /** What the page calls; the WebView calls it on its own thread, so the work moves to the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            if (callbackId != null) {
                                evaluateJavascript("WebViewJavascriptBridge._handleResponse("
                                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ");", null);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
