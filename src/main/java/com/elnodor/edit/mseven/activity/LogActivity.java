/*
 * Edits or creates one LogModel record holding a title, text and an image path, stored with
 * LitePal. showDetail opens it with an existing model for editing; opened without one, it creates
 * a new record. init fills the fields, registers the image picker and shows banner ads. The top
 * bar's save button runs save, which checks the text, then updates or inserts and closes the
 * screen.
 */
package com.elnodor.edit.mseven.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.entity.LogModel;
import com.elnodor.edit.mseven.entity.PickerMediaParameter;
import com.elnodor.edit.mseven.util.Util;
import com.elnodor.edit.mseven.view.PickerMediaContract;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.litepal.LitePal;

/**
 * 添加记录
 */
public class LogActivity extends AdActivity {
    /**
     * The top bar and banner ids come from lucky.turntable.pro.R, while the other views use this
     * package's R.
     */
    @BindView(lucky.turntable.pro.R.id.topBar)
    QMUITopBarLayout topBar;
    /**
     * 记录标题
     */
    @BindView(R.id.title)
    EditText et_title;
    /**
     * 记录内容
     */
    @BindView(R.id.content)
    EditText et_content;

    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.add)
    ImageView add;
    @BindView(lucky.turntable.pro.R.id.bannerView)
    FrameLayout bannerView;
    /**
     * 媒体类型
     */
    private int mType;
    private String path;
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
    /**
     * Non-null only when the screen was opened through showDetail with a model; it makes save
     * update rather than insert.
     */
    private LogModel clickModel;
    private long id;
    private String title,content;

    /**
     * The model travels as a Serializable extra under "model", which init reads back.
     */
    public static void showDetail(Context context, LogModel model) {
        Intent intent = new Intent(context, LogActivity.class);
        intent.putExtra("model", model);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_log;
    }

    @Override
    protected void init() {
        topBar.setTitle("添加记录");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.addRightTextButton("保存", R.id.top_bar_right_image).setOnClickListener(v -> save());
        clickModel = (LogModel) getIntent().getSerializableExtra("model");
        if (clickModel != null) {
            topBar.setTitle("小说修改");
            et_title.setText(clickModel.getTitle());
            et_content.setText(clickModel.getContent());
            // path starts as the stored image, so saving without picking a new one keeps it.
            path=clickModel.getImg();
            Glide.with(mActivity).load(path).into(add);
        }
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker()) {
                // Only the first picked item is used, and picking again replaces path.
                path = result.getResultData().get(0).getPath();
                Glide.with(mActivity).load(path).into(add);
            }
        });
        add.setOnClickListener(v -> pickerMedia.launch(new PickerMediaParameter().picture()));
        // Shows only the current time. save stamps new records with its own new Date() and leaves
        // an edited record's date unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd - HH:mm:ss");
        String stringDate = sdf.format(System.currentTimeMillis());
        time.setText(stringDate);
        showSecondPageAd_TwoBanner(bannerView, findViewById(lucky.turntable.pro.R.id.bannerView2));
    }

    private void save() {
        title = et_title.getText().toString();
        content = et_content.getText().toString();

        // Util.isHidden checks both title and content before the blank-content check; a blank
        // title alone is accepted.
        if (Util.isHidden(title) || Util.isHidden(content)) {
            showErrorTip(topBar,"输入有误,敏感词汇");
            return;
        }

        if (content.trim().isEmpty()) {
            showToast("未输入内容");
            return;
        }

        Date date= new Date();
        if(clickModel!=null){
            ContentValues values = new ContentValues();
            values.put("content", content);
            values.put("title", title);
            values.put("img", path);
            // Updates only the content, title and img columns of the row with clickModel's id.
            LitePal.update(LogModel.class, values, clickModel.getId());
        }else{
            LogModel logModel = new LogModel();
            logModel.setImg(path);
            logModel.setDate(date);
            logModel.setTitle(title);
            logModel.setContent(content);
            // path is null for a new record if no image was picked.
            logModel.save();
        }

        finish();
    }



}
