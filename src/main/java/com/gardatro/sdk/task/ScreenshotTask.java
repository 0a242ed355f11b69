/*
 * Turns a dialog's on-screen content into a PNG file, writing the file on a background thread. It
 * then dismisses the dialog, can report a finished login, and shows a toast only when the image
 * went to the public folder. The bitmap is captured in the constructor, so the dialog must already
 * be laid out when the task is built.
 */
package com.gardatro.sdk.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.gardatro.sdk.account.DialogManager;
import com.gardatro.sdk.widget.ToastUtil;
import com.gardatro.sdk.widget.dialog.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;

public final class ScreenshotTask extends AsyncTask {

    private BaseDialog dialog;
    private View view;
    private Bitmap bitmap;
    private Context context;
    /**
     * When true, onPostExecute tells DialogManager the login succeeded after dismissing the
     * dialog. The two-argument constructor passes true.
     */
    private boolean reportLogin;

    public ScreenshotTask(Context context, BaseDialog dialog) {
        this(context, dialog, true);
    }

    public ScreenshotTask(Context context, BaseDialog dialog, boolean reportLogin) {
        this.context = context;
        this.dialog = dialog;
        this.reportLogin = reportLogin;
        // The decor view must already have a nonzero width and height, because Bitmap.createBitmap
        // throws for a zero dimension.
        this.view = this.dialog.getWindow().getDecorView();
        // Drawn here, on the main thread that shows the dialog; the task only writes the file
        this.bitmap = Bitmap.createBitmap(this.view.getWidth(), this.view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(this.bitmap);
        this.view.draw(canvas);
    }

    // Returns true only when the image was saved to the public screenshots folder
    private Boolean saveScreenshot() {
        // This flag holds both the permission check and the method's result, and it is cleared
        // again if any step throws.
        Boolean available = false;
        try {
            String path = "";
            boolean permission = ActivityCompat.checkSelfPermission(this.context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (permission) {
                available = true;
            }
            if (available) {
                path = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
            } else {
                // Without write permission the file goes to the app's own external files folder
                // and the result stays false. The image is saved but no toast is shown, and a null
                // folder ends up in the catch block.
                path = this.context.getExternalFilesDir("images").getAbsolutePath();
            }

            // A millisecond timestamp in the name keeps repeated screenshots from overwriting each
            // other.
            File pictureFile = new File(path + File.separator + "screen_" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(pictureFile);
            this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Asking the media scanner to index the file lets gallery apps list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pictureFile));
            this.context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            available = false;
        }
        return available;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return saveScreenshot();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean available = (Boolean) result;
        // Dismissal and the login report happen whether or not the save worked.
        DialogManager.getInstance().dismissDialog(this.dialog);
        if (this.reportLogin) {
            DialogManager.getInstance().onLoginSuccess(this.context);
        }
        if (available) {
            ToastUtil.showToast("账号密码已截图保存到相册");
        }
    }
}
