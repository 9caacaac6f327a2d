/*
 * Base for edit-feature screens. It reads input paths from the launching Intent and builds a top
 * bar whose right button calls save(). save() asks for storage permissions and then runs the
 * subclass's doSave(). Subclasses pass one of the two OnEditorListener factories to their editing
 * job. Those listeners move back to the UI thread, close the progress or loading UI, update the
 * media store for the output file, and then either finish the screen or notify a SaveListener.
 */
package com.elnodor.edit.mseven.activity.function;

import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.Toast;
import android.widget.VideoView;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.activity.SimplePlayer;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.util.FileUtils;
import com.elnodor.edit.mseven.util.MediaUtils;
import com.elnodor.edit.mseven.util.MyPermissionsUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

/**
 * 编辑功能页面 Activity 的基类
 *
 */
public abstract class BaseFunActivity extends AdActivity {
    /**
     * Intent extra keys; a screen that starts these activities must store its paths under these
     * exact keys, or the load methods return false.
     */
    protected static final String  VIDEO_PATH  = "videoPath";
    protected static final String  VIDEO_PATHS = "videoPaths";
    protected static final String  IMAGE_PATHS = "imagePaths";
    protected              String  videoPath;
    protected              ArrayList<String> imagePaths;
    protected              ArrayList<String> videoPaths;
    protected ProgressDialog mProgressDialog;

    /**
     * Returns false and leaves videoPath untouched when the extra is absent or empty, so the
     * caller decides whether to stop.
     */
    protected boolean loadVideoPath() {
        String videopath = getIntent().getStringExtra(VIDEO_PATH);
        if (TextUtils.isEmpty(videopath)){
            return false;
        }
        videoPath = videopath;
        return true;
    }

    /**
     * A null list and an empty list are treated alike; in both cases videoPaths keeps its earlier
     * value, null unless it was set before.
     */
    protected boolean loadVideoPaths() {
        ArrayList<String> videopaths = getIntent().getStringArrayListExtra(VIDEO_PATHS);
        if (videopaths == null || videopaths.isEmpty()){
            return false;
        }
        videoPaths = videopaths;
        return true;
    }
    
    protected boolean loadImagePaths(){
        ArrayList<String> imagepaths = getIntent().getStringArrayListExtra(IMAGE_PATHS);
        if (imagepaths == null || imagepaths.isEmpty()){
            return false;
        }
        imagePaths = imagepaths;
        return true;
    }

    /**
     * Plays in a loop: on completion it seeks to 0 and restarts.
     */
    protected void playVideo(VideoView mVideoView, String path) {
        mVideoView.setVideoPath(path);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.seekTo(0);
                mVideoView.start();
            }
        });
        mVideoView.start();
    }

    /**
     * The back button finishes the screen. The right button goes through save(), so the permission
     * request always comes before doSave().
     */
    protected void initTopBar(QMUITopBarLayout mTopBarLayout, String title) {
        mTopBarLayout.setTitle(title);

        mTopBarLayout.addLeftBackImageButton().setOnClickListener(view -> finish());
        mTopBarLayout
                .addRightImageButton(R.mipmap.ic_complete, R.id.top_bar_right_image)
                .setOnClickListener(view -> save());
    }


    protected void showProgressDialog() {
        showProgressDialog("处理中...");
    }

    /**
     * The message is applied only when the dialog is first created; while mProgressDialog is
     * non-null, a new msg is ignored. The dialog ignores back presses and outside touches, so only
     * progressDialogDismiss closes it.
     */
    protected void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(msg);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The field is nulled only after a showing dialog is dismissed, so the next showProgressDialog
     * builds a fresh dialog that takes its new message.
     */
    protected void progressDialogDismiss() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Only listeners[0] is ever called and extra entries are ignored. With successFinish true,
     * success also shows a toast and closes the screen.
     */
    protected OnEditorListener getOnEditorListener(final String output, boolean successFinish, SaveListener... listeners) {
        return new OnEditorListener() {

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                // The dialog, toast and finish() calls must run on the main thread, so each
                // callback posts its work through runOnUiThread.
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, output);
                    if (listeners != null && listeners.length > 0)
                        listeners[0].success();
                    if (successFinish) {
                        Toast.makeText(mContext, "保存成功~", Toast.LENGTH_SHORT).show();
                        BaseFunActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    progressDialogDismiss();
                    MediaUtils.refreshSystemMedia(mContext, output);
                    MediaUtils.refreshSystemMedia(mContext, output);
                    // The output file is deleted before the toast and before
                    // listeners[0].failure(), so the listener sees no leftover file.
                    FileUtils.delFile(output);
                    Toast.makeText(getApplicationContext(),"可能格式不支持或已处理过，请更换视频" , Toast.LENGTH_SHORT).show();
                    if (listeners != null && listeners.length > 0)
                        listeners[0].failure();
                });
            }

            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }
        };
    }

    /**
     * Alternative to getOnEditorListener that uses hideLoading() instead of the progress dialog.
     * On success it opens the output in SimplePlayer, titled with the text after the last '/':
     * "/a/b/out.mp4" gives "out.mp4", and a path with no '/' gives lastIndexOf -1, so the whole
     * string is used.
     */
    protected OnEditorListener onEditorListener(final String output){
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    hideLoading();
                    MediaUtils.refreshSystemMedia(mContext, output);
                    SimplePlayer.Companion.playVideo(mContext, output.substring(output.lastIndexOf("/") + 1), output);
                    finish();
                });
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                // On failure the output is removed from the gallery as both a video and a picture
                // entry, and the file is deleted. The screen stays open and no toast is shown.
                runOnUiThread(() -> {
                    hideLoading();
                    //从图库中移除
                    MediaUtils.deleteVideo(mContext, output);
                    MediaUtils.deletePicture(mContext, output);
                    //删除本地的视频文件
                    FileUtils.deleteFile(output);
                });
            }

            @Override
            public void onProgress(float progress) {
                System.out.println("progress: " + progress);
            }
        };
    }

    /**
     * doSave is passed as a callback, so it runs from the permission flow and not directly from
     * the click.
     */
    protected void save() {
        MyPermissionsUtils.
                requestPermissionsTurn(mActivity,
                        this::doSave, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Subclasses run their actual edit or export here, usually showing the progress UI and passing
     * one of the listeners above.
     */
    protected abstract void doSave();

    /**
     * Receives the outcome when getOnEditorListener is given it as the first vararg.
     */
    public interface SaveListener {
        void success();

        void failure();
    }
}
