// Stand-in for QQ Connect SDK's IUiListener: the app's receiver of login/share outcomes.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
