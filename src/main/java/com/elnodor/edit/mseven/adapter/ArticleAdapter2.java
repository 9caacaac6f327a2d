/*
 * Article row: picture on the left, headline and two lines of lead text on the right.
 */
package com.elnodor.edit.mseven.adapter;

import com.elnodor.edit.mseven.R;
import com.elnodor.edit.mseven.entity.ArticleModel;

import java.util.List;

public class ArticleAdapter2 extends ArticleAdapter {

    public ArticleAdapter2(List<ArticleModel> data) {
        super(R.layout.item_article2, data);
    }
}
