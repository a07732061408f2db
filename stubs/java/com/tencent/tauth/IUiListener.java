// Stand-in for the QQ Open SDK (com.tencent.tauth): listener for share results.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
