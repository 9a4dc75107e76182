// Stand-in for Tencent X5 (TBS) ConsoleMessage: one line of a page's console (read from android.webkit.ConsoleMessage).
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();

    String sourceId();

    int lineNumber();
}
