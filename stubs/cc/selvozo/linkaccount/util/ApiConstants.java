// Stand-in for the LinkedME one-key-login SDK's ApiConstants: the request parameter keys.
package cc.selvozo.linkaccount.util;

public class ApiConstants {
    public enum ParamKey {
        APP_KEY("app_key"), LOG_TYPE("log_type"), ACCESS_TYPE("access_type"), ACCESS_TOKEN("access_token"),
        MOBILE("mobile");

        private final String key;

        ParamKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
