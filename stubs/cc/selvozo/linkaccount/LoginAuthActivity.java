// Stand-in for the LinkedME one-key-login SDK's auth page: masked number, privacy checkbox, one-key login button.
package cc.selvozo.linkaccount;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cc.selvozo.linkaccount.result.PreLoadResult;

public class LoginAuthActivity extends Activity {
    static LoginAuthActivity current;
    Button button;
    CheckBox checkBox;
    ProgressBar loading;
    private AuthReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinkAccount la = LinkAccount.getInstance();
        PreLoadResult r = la == null ? null : LinkAccount.getPreLoadResult(la);
        if (r == null) {
            finish();
            return;
        }
        current = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 96, 48, 48);
        TextView phone = text(R.id.linkaccount_phone_view, r.getMobile());
        phone.setTextSize(24);
        root.addView(phone);
        root.addView(text(R.id.linkaccount_slogan_view,
                new String[]{"", "中国移动", "中国联通", "中国电信"}[r.getOperatorType()] + "提供认证服务"));
        button = new Button(this);
        button.setId(R.id.linkaccount_login_btn);
        button.setText("本机号码一键登录");
        button.setOnClickListener(new LoginClickListener(this, button));
        root.addView(button);
        loading = new ProgressBar(this);
        loading.setId(R.id.linkaccount_progress_view);
        loading.setVisibility(View.GONE);
        root.addView(loading);
        LinearLayout privacy = new LinearLayout(this);
        checkBox = new CheckBox(this);
        checkBox.setId(R.id.linkaccount_privacy_checkbox);
        privacy.addView(checkBox);
        TextView terms = text(R.id.linkaccount_privacy_textview, "同意《认证服务条款》");
        terms.setOnClickListener(v -> send(40208));
        privacy.addView(terms);
        root.addView(privacy);
        TextView other = text(R.id.linkaccount_other_view, "其他方式登录");
        other.setOnClickListener(v -> {
            send(40205);
            finish();
        });
        root.addView(other);
        setContentView(root);
        receiver = new AuthReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(LinkAccount.ACTION));
    }

    private TextView text(int id, String s) {
        TextView t = new TextView(this);
        t.setId(id);
        t.setText(s);
        return t;
    }

    private void send(int code) {
        Intent intent = new Intent(LinkAccount.ACTION).putExtra("code", code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        send(40203);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    public static void showNetworkError(LoginAuthActivity a) {
        Toast.makeText(a, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
    }

    public static View getLoadingView(LoginAuthActivity a) {
        return a.loading;
    }
}
