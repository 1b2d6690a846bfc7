package com.evbelor.world.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.RelativeLayout;

import com.evbelor.world.R;

/**
 * Dialog that shows the progress loader.
 */

public class ProgressLoaderViewController extends Dialog {

    private Context mActivity;
    private GifWebView webView;
    private RelativeLayout layout;

    public ProgressLoaderViewController(Context context) {
        super(context);
        this.mActivity = context;
    }

    public ProgressLoaderViewController(Context context, int theme) {
        super(context, theme);
        // The loader has no title bar. Window features must be requested before content is set,
        // so this runs here rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_loader);

        layout = findViewById(R.id.progress_loader);
        layout.setGravity(Gravity.CENTER);

        setTitle("");

        getWindow().setBackgroundDrawableResource(R.drawable.alert_dialog_full_screen_shade);
        // The screen behind the loader is dimmed only slightly, at 0.2 on a 0 to 1 scale.
        getWindow().setDimAmount(0.2f);

    }

}
