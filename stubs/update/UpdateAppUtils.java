// Replacement for UpdateAppUtils (a utility library no registry serves; it would download and
// install the apk, which is left out): update() shows the update dialog over the activity in front
// (the app's custom layout when UiConfig asks for one, else a plain AlertDialog) with the title,
// content and an update button. The button calls OnBtnClickListener; unless that returns true
// (handled), the apk address is opened with an ACTION_VIEW Intent. A forced update cannot be
// dismissed.
//
// A custom layout is searched for views with these ids (each optional): tv_update_title,
// tv_update_content (TextViews), btn_update_sure (the update button), btn_update_cancel (hidden
// when forced, dismisses otherwise).
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import listener.OnBtnClickListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {

    private static final String TAG = "UpdateAppUtils";

    private static Context appContext;
    private static Activity resumed;

    private String apkUrl;
    private CharSequence updateTitle;
    private CharSequence updateContent;
    private UpdateConfig updateConfig = new UpdateConfig();
    private UiConfig uiConfig = new UiConfig();
    private OnBtnClickListener updateBtnClickListener;

    /** Each call starts a fresh set of update settings. */
    public static UpdateAppUtils getInstance() {
        return new UpdateAppUtils();
    }

    /** Keeps the application and follows which activity is in front, to show the dialog over it. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumed == activity) {
                    resumed = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (resumed == activity) {
                    resumed = null;
                }
            }
        });
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence title) {
        this.updateTitle = title;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence content) {
        this.updateContent = content;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig config) {
        this.updateConfig = config;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig config) {
        this.uiConfig = config;
        return this;
    }

    public UpdateAppUtils setUpdateBtnClickListener(OnBtnClickListener listener) {
        this.updateBtnClickListener = listener;
        return this;
    }

    public void update() {
        final Activity activity = resumed;
        if (activity == null) {
            // Without init() no activity is followed, and with no activity in front there is
            // nothing to show the dialog over.
            Log.w(TAG, appContext == null ? "UpdateAppUtils.init(Context) has not been called"
                    : "no activity in front to show the update dialog over");
            return;
        }
        final boolean force = updateConfig.isForce();
        CharSequence title = updateTitle != null ? updateTitle : "发现新版本";
        CharSequence content = updateContent;
        if (content == null) {
            content = updateConfig.getServerVersionName() != null ? "新版本：" + updateConfig.getServerVersionName() : "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(!force);
        View custom = null;
        if ("CUSTOM".equals(uiConfig.getUiType()) && uiConfig.getCustomLayoutId() != null) {
            custom = LayoutInflater.from(activity).inflate(uiConfig.getCustomLayoutId(), null);
            TextView titleView = find(custom, "tv_update_title");
            if (titleView != null) {
                titleView.setText(title);
            }
            TextView contentView = find(custom, "tv_update_content");
            if (contentView != null) {
                contentView.setText(content);
            }
            builder.setView(custom);
        } else {
            builder.setTitle(title).setMessage(content).setPositiveButton("立即更新", null);
            if (!force) {
                builder.setNegativeButton("取消", null);
            }
        }
        final AlertDialog dialog = builder.create();
        View.OnClickListener onUpdate = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean handled = updateBtnClickListener != null && updateBtnClickListener.onClick();
                if (!handled && apkUrl != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                }
                if (!force) {
                    dialog.dismiss();
                }
            }
        };
        dialog.show();
        if (custom != null) {
            View sure = find(custom, "btn_update_sure");
            if (sure != null) {
                sure.setOnClickListener(onUpdate);
            }
            View cancel = find(custom, "btn_update_cancel");
            if (cancel != null) {
                if (force) {
                    cancel.setVisibility(View.GONE);
                } else {
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        } else {
            // Set after show() so that pressing it does not close a forced update.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onUpdate);
        }
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : (V) root.findViewById(id);
    }
}
