/*
 * Lists stored LogModel records in a two-column grid, newest first, and lets the user add, open or
 * delete them. Adding and opening both go through a video ad: the click records what to open and
 * calls showVideoAd, and fragmentAdClose opens LogActivity afterwards. Deleting asks for
 * confirmation, then removes the record from the database and the list. Records reload on every
 * resume, so changes made in LogActivity show on return.
 */
package com.elnodor.edit.mseven.fragment;

import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elnodor.edit.mseven.activity.LogActivity;
import com.elnodor.edit.mseven.ad.AdFragment;
import com.elnodor.edit.mseven.adapter.LogAdapter;
import com.elnodor.edit.mseven.decoration.GridSpaceItemDecoration;
import com.elnodor.edit.mseven.entity.LogModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

import lucky.turntable.pro.R;

import org.litepal.LitePal;

public class LogFrament extends AdFragment {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    private LogAdapter adapter1;
    private List<LogModel> mModels;

    /**
     * The add button sets this to 1 so fragmentAdClose opens LogActivity with no record; otherwise
     * it is -1.
     */
    private int imgPos = -1;
    private LogModel clickItem = null;

    @Override
    protected void init() {
        showFeedAd(flFeed);
        topBar.setTitle("玩乐记录").setTextSize(QMUIDisplayHelper.dp2px(mContext, 20));
        topBar.addRightImageButton(com.elnodor.edit.mseven.R.mipmap.c_icon_add, com.elnodor.edit.mseven.R.id.top_bar_right_image).setOnClickListener(v -> {
            imgPos = 1;
            showVideoAd();
        });
        list1.setLayoutManager(new GridLayoutManager(mContext, 2));
        int space = QMUIDisplayHelper.dp2px(mContext, 10);
        list1.addItemDecoration(new GridSpaceItemDecoration(2, space, space));
        adapter1 = new LogAdapter();
        list1.setAdapter(adapter1);
        adapter1.setOnItemClickListener((adapter, view, position) -> {
            clickItem = adapter1.getItem(position);
            showVideoAd();
        });

        adapter1.setOnItemLongClickListener((adapter, view, position) -> {
            new QMUIDialog.MessageDialogBuilder(getActivity())
                    .setTitle("提示信息：")
                    .setMessage("确定要删除这该条玩乐记录吗？")
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                        // The item is read while it is still in the adapter, so the database row
                        // is deleted before removeAt. Reversing the two would read the next item,
                        // or throw at the last position.
                        LitePal.delete(LogModel.class, adapter1.getItem(position).getId());
                        adapter1.removeAt(position);
                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }).show();
            // Returning true consumes the long press, so the item click does not also fire.
            return true;
        });
        adapter1.setEmptyView(com.elnodor.edit.mseven.R.layout.empty_view);
        loadData();

    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void fragmentAdClose() {
        list1.post(() -> {
            // A pending add wins over a clicked item. Both markers are cleared afterwards, so a
            // later ad close with no new click opens nothing.
            if (imgPos == 1) {
                LogActivity.showDetail(mContext, null);
            } else {
                if (clickItem != null) {
                    LogActivity.showDetail(mContext, clickItem);
                }
            }
            clickItem = null;
            imgPos = -1;
        });
    }


    private void loadData() {
        // Ordering by id descending puts the most recently inserted records first; the adapter
        // takes the new list in place of the old one.
        mModels = LitePal.order("id desc").find(LogModel.class);
        adapter1.setNewInstance(mModels);
    }

    @Override
    protected int getLayoutId() {
        return com.elnodor.edit.mseven.R.layout.fragment_log;
    }

}
