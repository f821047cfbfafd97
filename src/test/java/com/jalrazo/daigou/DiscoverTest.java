package com.jalrazo.daigou;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrazo.daigou.activity.AboutUsActivity;
import com.jalrazo.daigou.activity.ArticleActivity;
import com.jalrazo.daigou.activity.CommodityDetailsActivity;
import com.jalrazo.daigou.activity.ComplainActivity;
import com.jalrazo.daigou.activity.FAQActivity;
import com.jalrazo.daigou.activity.HelpCenterActivity;
import com.jalrazo.daigou.activity.SuCaiBigPictureActivity;
import com.jalrazo.daigou.fragment.DiscoverFragment;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Discover, articles, help, FAQ, about and feedback. DiscoverFragment, which nothing in the
 * app hosts, runs in a plain FragmentActivity; HelpCenter, AboutUs and Complain, which nothing starts,
 * are launched by the host.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @After
    public void tearDown() {
        // finishAll throws an AssertionError if requests are still unanswered after 15 seconds, so
        // a test that leaves a request hanging fails here, not in a later test.
        AppHost.finishAll();
    }

    /**
     * Looks up the category row named 时尚专区, then counts the articles whose category_id matches it;
     * the paging test uses this count as the full list length.
     */
    static int fashionArticles() {
        JsonObject cat = SupplierTest.state().find("article_categories", "name", "时尚专区");
        return SupplierTest.state().findAll("articles", "category_id", State.intField(cat, "category_id")).size();
    }

    /** The 时尚专区 articles, 10 a page with the rest loaded at the end; an advertorial opens its article, whose goods link opens the goods. */
    @Test
    public void discoverPagesArticlesAndOpensArticleWithGoodsLink() {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        FragmentActivity host = SupplierTest.host(new DiscoverFragment());
        RecyclerView rv = host.findViewById(R.id.recycler_discovery);
        int total = fashionArticles();
        // More than 10 articles are needed for a second page to exist; with 12, page one holds 10
        // and page two holds 2.
        assertTrue(total > 10);
        assertTrue(AppHost.waitFor(() -> SupplierTest.count(rv) == 10, 5000));
        // reaching the end of the list loads page 2
        SupplierTest.row(rv, 9);
        // Row 0 is requested again on each poll before counting. The wait passes only when the
        // adapter holds every article, e.g. 12 of 12, not just the first page.
        assertTrue(AppHost.waitFor(() -> {
            SupplierTest.row(rv, 0);
            return SupplierTest.count(rv) == total;
        }, 5000));

        // the second newest, "时尚精选11", is an advertorial: its cover opens the article
        View first = SupplierTest.row(rv, 1);
        assertEquals("时尚精选11", ((TextView) first.findViewById(R.id.tv_discovery_title)).getText().toString());
        assertEquals("时尚专区", ((TextView) first.findViewById(R.id.tv_discovery_category)).getText().toString());
        // The cover is clicked, not the row, because for an advertorial it is the cover that opens
        // the article.
        AppHost.click(first.findViewById(R.id.iv_discovery_cover));
        ArticleActivity article = SupplierTest.follow(ArticleActivity.class, null);
        TextView title = article.findViewById(R.id.tv_top_name);
        // The title is set only once the article's answer arrives, so it is polled rather than
        // read at once.
        assertTrue(AppHost.waitFor(() -> "时尚精选11".equals(title.getText().toString()), 5000));
        // share: WeChat is absent (the code's own branch), the link can be copied
        int articleId = SupplierTest.state().find("articles", "title", "时尚精选11").get("article_id").getAsInt();
        AppHost.click(article, R.id.ll_share);
        // The latest popup is fetched again after the second share click, because each click shows
        // a new popup.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        AppHost.click(popup.getContentView().findViewById(R.id.ll_share_wechat));
        assertEquals("您还未安装微信", SupplierTest.toast());
        AppHost.click(article, R.id.ll_share);
        popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.click(popup.getContentView().findViewById(R.id.ll_share_url));
        assertEquals("链接已复制到剪贴板", SupplierTest.toast());
        android.content.ClipboardManager cm = (android.content.ClipboardManager) article.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copied link carries the article_id looked up in the state; only the part up to
        // shopId= is checked, not the shop value.
        assertTrue(cm.getText().toString().startsWith("http://m.vip.shop.example/#/findings/" + articleId + "?shopId="));

        WebView web = findWebView(article.getWindow().getDecorView());
        assertNotNull(web);
        ShadowWebView sw = shadowOf(web);
        // The HTML checked is the data the activity last passed to loadDataWithBaseURL.
        String html = sw.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("本期时尚精选第11篇"));
        int at = html.indexOf("http://m.vip.shop.example/#/item/");
        assertTrue(at > 0);
        // The link runs from the goods URL to the next double quote, which is the end of the
        // attribute value that holds it.
        String link = html.substring(at, html.indexOf('"', at));
        // Calling the WebViewClient directly stands in for a tap on the link inside the page.
        sw.getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent goods = AppHost.waitForStart(2000);
        assertNotNull(goods);
        assertEquals(CommodityDetailsActivity.class.getName(), goods.getComponent().getClassName());
        // The item_id extra must equal the link's last path segment, e.g. …/item/123 gives "123".
        assertEquals(link.substring(link.lastIndexOf('/') + 1), goods.getStringExtra("item_id"));
    }

    /**
     * Searches depth first in child order and returns the first WebView met, or null when the tree
     * has none.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** A picture article: a tap on the row opens its goods, a tap on a picture opens the big-picture viewer at that picture. */
    @Test
    public void pictureArticleOpensGoodsAndBigPicture() {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        FragmentActivity host = SupplierTest.host(new DiscoverFragment());
        RecyclerView rv = host.findViewById(R.id.recycler_discovery);
        assertTrue(AppHost.waitFor(() -> SupplierTest.count(rv) == 10, 5000));
        // the newest, "时尚精选12", is a picture article
        View row = SupplierTest.row(rv, 0);
        assertEquals("时尚精选12", ((TextView) row.findViewById(R.id.tv_discovery_title)).getText().toString());
        // A tap on the row itself, not on a picture, opens the goods.
        AppHost.click(row);
        Intent goods = AppHost.waitForStart(2000);
        assertEquals(CommodityDetailsActivity.class.getName(), goods.getComponent().getClassName());
        JsonObject a = SupplierTest.state().find("articles", "title", "时尚精选12");
        // The expected item_id is the article's first item_ids entry, compared as a string.
        assertEquals(String.valueOf(a.getAsJsonArray("item_ids").get(0).getAsInt()), goods.getStringExtra("item_id"));

        RecyclerView pics = row.findViewById(R.id.recycler_discovery_picture);
        // Index 1 is the second picture; the viewer shows its position counting from 1, so "2/2"
        // means picture 2 of 2.
        AppHost.click(SupplierTest.row(pics, 1));
        SuCaiBigPictureActivity big = SupplierTest.follow(SuCaiBigPictureActivity.class, null);
        assertTrue(AppHost.texts(big).contains("2/2"));
    }

    /** Help center → each FAQ by its faq_type; the about screen. */
    @Test
    public void helpCenterOpensFaqByTypeAndAboutUs() {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        HelpCenterActivity help = AppHost.launch(HelpCenterActivity.class, null);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.tv_top_name)).getText().toString());
        // entries and titles are matched by index: clicking entries[i] must open an FAQ screen
        // titled titles[i].
        int[] entries = {R.id.ll_faq, R.id.ll_delivery_and_receiving, R.id.ll_delivery_service, R.id.ll_about_distortion};
        String[] titles = {"常见问题", "配送与验收", "收货服务", "关于分销"};
        for (int i = 0; i < entries.length; i++) {
            AppHost.click(help, entries[i]);
            FAQActivity faq = SupplierTest.follow(FAQActivity.class, null);
            assertEquals(titles[i], ((TextView) faq.findViewById(R.id.tv_top_name)).getText().toString());
            // A detail that starts with "Q:" shows that the FAQ text for that type was loaded and
            // shown.
            assertTrue(((TextView) faq.findViewById(R.id.tv_faq_detail)).getText().toString().startsWith("Q:"));
        }
        Activity about = AppHost.launch(AboutUsActivity.class, null);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_top_name)).getText().toString());
    }

    /** Feedback: a type and 10 characters are required; a picture is uploaded, then the feedback is stored with its URL. */
    @Test
    public void feedbackChecksTypeAndTextThenPostsWithPicture() throws IOException {
        AppHost.signIn(AppHost.CUSTOMER, AppHost.PASSWORD);
        ComplainActivity complain = AppHost.launch(ComplainActivity.class, null);
        RecyclerView types = complain.findViewById(R.id.rv_complain_type);
        // The adapter is set only when the feedback types arrive, so both the adapter and the 3
        // rows are awaited.
        assertTrue(AppHost.waitFor(() -> types.getAdapter() != null && SupplierTest.count(types) == 3, 5000));
        // A baseline count of user 10002's feedbacks, so the end of the test can check that
        // exactly one was added.
        int before = SupplierTest.state().findAll("feedbacks", "user_id", 10002).size();

        AppHost.type(complain, R.id.et_complain_desc, "页面打不开了，请尽快处理");
        AppHost.click(complain, R.id.ll_commit);
        // The text is long enough here, so the toast shows that the missing type is reported on
        // its own.
        assertEquals("请选择反馈问题的类型", SupplierTest.toast());
        AppHost.click(SupplierTest.row(types, SupplierTest.indexOf(types, "功能异常")));
        AppHost.type(complain, R.id.et_complain_desc, "太慢了");
        AppHost.click(complain, R.id.ll_commit);
        // "太慢了" has 3 characters, under the 10 the check asks for.
        assertEquals("请输入不少于10个字的描述", SupplierTest.toast());

        ArrayList<TImage> images = new ArrayList<>();
        images.add(new TImage(SupplierTest.picture("feedback1.png")));
        // takeSuccess is called directly with one image, standing in for the picture picker's
        // result.
        complain.takeSuccess(new TResult(images));
        AppHost.idle();
        // The count label shows 1 once the picked image is added.
        assertEquals("1", ((TextView) complain.findViewById(R.id.tv_complain_img_count)).getText().toString());
        AppHost.type(complain, R.id.et_complain_desc, "页面打不开了，请尽快处理");
        AppHost.click(complain, R.id.ll_commit);
        // The longer wait covers both the picture upload and the feedback post that follows it.
        assertTrue(AppHost.waitFor(() -> SupplierTest.toastIs("提交成功,谢谢您的反馈"), 8000));
        assertTrue(complain.isFinishing());
        List<JsonObject> mine = SupplierTest.state().findAll("feedbacks", "user_id", 10002);
        assertEquals(before + 1, mine.size());
        // The newest feedback is taken as the last entry, which relies on the state appending new
        // records at the end.
        JsonObject f = mine.get(mine.size() - 1);
        assertEquals("功能异常", State.strField(f, "title"));
        assertEquals("页面打不开了，请尽快处理", State.strField(f, "content"));
        JsonArray pics = f.getAsJsonArray("pic_urls");
        assertEquals(1, pics.size());
        // The stored picture URL must point under /upload/, showing the uploaded file's URL was
        // sent, not the local path.
        assertTrue(pics.get(0).getAsString().contains("/upload/"));
        assertFalse(pics.get(0).getAsString().isEmpty());
    }
}
