/*
 * First tab: a turntable over the options of one theme. The theme list is the distinct
 * ZhutiContent titles in insertion order; 开始 spins the wheel to a random option and shows it,
 * 编辑 opens EditZhutiActivity for the theme, and options reload on every resume.
 */
package com.elnodor.edit.mseven.fragment;

import android.view.View;
import android.widget.TextView;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.activity.EditZhutiActivity;
import com.elnodor.edit.mseven.ad.AdFragment;
import com.elnodor.edit.mseven.entity.ZhutiContent;
import com.elnodor.edit.mseven.view.ZhuanpanView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

import org.litepal.LitePal;

/**
 * State is titles, currentTitle and the wheel's items. loadData rebuilds all three from the
 * database on each resume and after a theme pick, keeping currentTitle while that theme still
 * exists.
 */
public class ZhuanpanFragment extends AdFragment {
    private TextView tvTheme;
    private TextView tvResult;
    private ZhuanpanView zhuanpanView;
    /**
     * Distinct theme titles in first-seen order. The theme menu's index maps straight into this
     * list.
     */
    private final List<String> titles = new ArrayList<>();
    /**
     * Empty means no theme is available. The edit button checks this before opening the editor.
     */
    private String currentTitle = "";
    private final Random random = new Random();

    public ZhuanpanFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zhuanpan;
    }

    @Override
    protected void init() {
        // init runs from onViewCreated, so requireView() returns the view just created.
        View root = requireView();
        QMUITopBarLayout topBar = root.findViewById(R.id.topBar);
        topBar.setTitle("大转盘").setTextSize(QMUIDisplayHelper.dp2px(mContext, 20));
        tvTheme = root.findViewById(R.id.tv_theme);
        tvResult = root.findViewById(R.id.tv_result);
        zhuanpanView = root.findViewById(R.id.zhuanpan_view);
        tvTheme.setOnClickListener(v -> chooseTheme());
        root.findViewById(R.id.btn_start).setOnClickListener(v -> start());
        root.findViewById(R.id.btn_edit).setOnClickListener(v -> {
            if (currentTitle.isEmpty()) {
                showToast("暂无主题");
                return;
            }
            EditZhutiActivity.Companion.startEdit(mContext, currentTitle, false);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows changes saved in EditZhutiActivity after coming back.
        loadData();
    }

    /** Reads the theme titles, keeps the current one when it still exists, and loads its options. */
    private void loadData() {
        // Does nothing until init has bound the wheel, or once the view is gone.
        if (zhuanpanView == null || getView() == null) {
            return;
        }
        titles.clear();
        LinkedHashSet<String> set = new LinkedHashSet<>();
        // Ordering by id makes both the theme order and the option order follow insertion. One
        // query feeds both the title set and the option list.
        List<ZhutiContent> rows = LitePal.order("id asc").find(ZhutiContent.class);
        for (ZhutiContent content : rows) {
            set.add(content.getTitle());
        }
        titles.addAll(set);
        // On the first load (currentTitle "") or after the theme was deleted, this falls back to
        // the first theme, or to "" when none exist. The result shown for the old theme is
        // cleared.
        if (!titles.contains(currentTitle)) {
            currentTitle = titles.isEmpty() ? "" : titles.get(0);
            tvResult.setText("");
        }
        tvTheme.setText(currentTitle);
        List<String> options = new ArrayList<>();
        if (!currentTitle.isEmpty()) {
            for (ZhutiContent content : rows) {
                // Calling equals on currentTitle tolerates rows whose title is null.
                if (currentTitle.equals(content.getTitle())) {
                    options.add(content.getContent());
                }
            }
        }
        // The wheel is reset only when the option list differs element by element. A resume with
        // no edits keeps the wheel as it is.
        if (!options.equals(zhuanpanView.getItems())) {
            zhuanpanView.setItems(options);
        }
    }

    private void chooseTheme() {
        if (titles.isEmpty()) {
            showToast("暂无主题");
            return;
        }
        new QMUIDialog.MenuDialogBuilder(mActivity)
                .setTitle("选择主题")
                .addItems(titles.toArray(new String[0]), (dialog, which) -> {
                    dialog.dismiss();
                    // Picking the theme already shown does nothing. A different one clears the old
                    // result and reloads its options.
                    if (!titles.get(which).equals(currentTitle)) {
                        currentTitle = titles.get(which);
                        tvResult.setText("");
                        loadData();
                    }
                })
                .show();
    }

    private void start() {
        // Taps are ignored while the wheel turns, so a second spin cannot start in the middle of
        // one.
        if (zhuanpanView.isSpinning()) {
            return;
        }
        final List<String> items = zhuanpanView.getItems();
        if (items.isEmpty()) {
            showToast("请先编辑选项");
            return;
        }
        tvResult.setText("");
        // The winner is picked here, uniformly from 0 to size − 1; with 4 options nextInt(4) gives
        // 0 to 3. spinTo receives that index, and the callback maps the landed index back through
        // the captured list to show the text.
        zhuanpanView.spinTo(random.nextInt(items.size()), index -> {
            String result = "结果：" + items.get(index);
            tvResult.setText(result);
            showToast(result);
        });
    }
}
