/*
 * Shows articles in two lists and one image, and opens an article's detail only after a video ad
 * closes. Each click stores the chosen article in model and calls showVideoAd. fragmentAdClose
 * then opens that article and clears model, so the ad always sits between the click and the detail
 * screen.
 */
package com.elnodor.edit.mseven.fragment;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.activity.ArticleDetailActivity;
import com.elnodor.edit.mseven.ad.AdFragment;
import com.elnodor.edit.mseven.adapter.ArticleAdapter;
import com.elnodor.edit.mseven.adapter.ArticleAdapter2;
import com.elnodor.edit.mseven.entity.ArticleModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ArticleFrament extends AdFragment {
    @BindView(lucky.turntable.pro.R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(lucky.turntable.pro.R.id.list1)
    RecyclerView list1;
    @BindView(R.id.list2)
    RecyclerView list2;
    @BindView(R.id.img)
    ImageView img;

    private ArticleAdapter adapter1;
    private ArticleAdapter2 adapter2;
    private int clickPos = -1;
    private Intent intent;
    private ArticleModel model;

    @Override
    protected void init() {
        topBar.setTitle("酒桌文化").setTextSize(QMUIDisplayHelper.dp2px(mContext, 20));
        list1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Items 1 to 9 fill the horizontal list and items 10 to 21 the vertical one, while item 0
        // belongs to the image. getData2 must return at least 22 items, or subList throws.
        adapter1 = new ArticleAdapter(ArticleModel.getData2().subList(1, 10));
        list1.setAdapter(adapter1);
        adapter1.setOnItemClickListener((adapter, view, position) -> {
            model = adapter1.getItem(position);
            showVideoAd();
        });

        list2.setLayoutManager(new LinearLayoutManager(mContext));
        adapter2 = new ArticleAdapter2(ArticleModel.getData2().subList(10, 22));
        list2.setAdapter(adapter2);
        adapter2.setOnItemClickListener((adapter, view, position) -> {
            model = adapter2.getItem(position);
            showVideoAd();
        });
        img.setOnClickListener(v -> {
            model = ArticleModel.getData2().get(0);
            showVideoAd();
        });
    }

    @Override
    protected void fragmentAdClose() {
        // Posted to the view's queue, so the detail screen starts on the main thread after the ad
        // callback returns. A null model, as when the ad closes with no click before it, opens
        // nothing.
        topBar.post(() -> {
            if (model != null) {
                ArticleDetailActivity.showDetail(mContext, model);
            }
            model = null;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article;
    }

}
