// Stand-in for the LinkedME one-key-login SDK's TokenResultListener: the app's receiver of results.
package cc.selvozo.linkaccount.callback;

public interface TokenResultListener {
    void onSuccess(int resultType, TokenResult result, String info);

    void onFailed(int resultType, String info);
}
