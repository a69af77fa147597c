// Stand-in for FlutterBoost's FlutterFragment: no engine renders the page; the fragment shows the page's url.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.flutter.embedding.android.FlutterView;

import java.util.HashMap;
import java.util.Map;

public class FlutterFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        // The params and the transparency mode in the arguments are set by the builder, but
        // nothing here reads them.
        page.setText(getArguments() == null ? "" : getArguments().getString("url"));
        return page;
    }

    public static class NewEngineFragmentBuilder {
        private String url = "";
        private Map params = new HashMap();
        private FlutterView.TransparencyMode mode = FlutterView.TransparencyMode.transparent;

        public NewEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineFragmentBuilder params(Map params) {
            this.params = params == null ? new HashMap() : params;
            return this;
        }

        public NewEngineFragmentBuilder transparencyMode(FlutterView.TransparencyMode mode) {
            this.mode = mode;
            return this;
        }

        public FlutterFragment build() {
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putSerializable("params", new HashMap(params));
            args.putString("flutterview_transparency_mode", mode.name());
            FlutterFragment fragment = new FlutterFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
