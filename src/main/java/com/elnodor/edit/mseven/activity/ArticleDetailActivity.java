/*
 * Shows one article from a serializable ArticleModel passed as an intent extra. showDetail starts
 * the screen, and init reads the same "model" key back. It sets the title and reads HTML from the
 * asset at model.filePath. getArticle rewrites that HTML with Jsoup on a background thread, then
 * posts the result to the web view on the UI thread. The two banner ads are requested right after,
 * while parsing may still be running.
 */
package com.elnodor.edit.mseven.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.elnodor.edit.mseven.ad.AdActivity;
import com.elnodor.edit.mseven.entity.ArticleModel;
import com.elnodor.edit.mseven.util.ThisUtils;
import com.elnodor.edit.mseven.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import lucky.turntable.pro.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {

    /**
     * The "model" extra key must match the one read in init, and the object travels as a
     * Serializable.
     */
    public static void showDetail(Context mContext, ArticleModel articleModel) {
        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
        intent.putExtra("model", articleModel);
        mContext.startActivity(intent);
    }

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    /**
     * This id comes from com.elnodor.edit.mseven.R, while topBar and bannerView use
     * lucky.turntable.pro.R; the binding class looks up the same ids.
     */
    @BindView(com.elnodor.edit.mseven.R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @Override
    protected int getContentViewId() {
        return com.elnodor.edit.mseven.R.layout.web_ui;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        // The activity must be started with the "model" extra, as showDetail does; otherwise model
        // is null and setTitle throws.
        ArticleModel model = (ArticleModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(model.title);

        // The argument is the asset's HTML text; Jsoup.parse treats it as markup.
        getArticle(ThisUtils.getStringFromAssets(model.filePath));

        // The second banner container is looked up directly, since it has no bound field.
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerView2));
    }

    /**
     * Parses the given HTML off the main thread, strips image styles, links and
     * "reply-read" blocks, then shows the result in the web view.
     */
    private void getArticle(final String html) {
        showLoading("加载中...");
        // Parsing runs off the main thread, so every view update below goes through topBar.post.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Document document = Jsoup.parse(html);
                    Elements imgElements = document.getElementsByTag("img");
                    for (Element tag : imgElements) {
                        // The inline style is removed so the width="100%" attribute sizes each
                        // image; a style width such as 800px would otherwise take precedence.
                        tag.removeAttr("style");
                        tag.attr("width", "100%").attr("height", "auto");
                    }
                    Elements tags = document.getElementsByTag("a");
                    for (Element tag : tags) {
                        // Dropping href leaves the link text in place but makes it non-navigable.
                        tag.removeAttr("href");
                    }
                    Elements elements = document.getElementsByClass("reply-read");
                    if (null != elements) {
                        // This removes every matched "reply-read" element from the document; an
                        // empty match removes nothing.
                        elements.remove();
                    }

                    final String finalResult = document.html();

                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // With a null base URL, relative resource paths in the article have
                            // nothing to resolve against.
                            webView.loadDataWithBaseURL(null, finalResult, "text/html", "utf-8", null);
                        }
                    });

                } catch (Exception e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();

    }

}
