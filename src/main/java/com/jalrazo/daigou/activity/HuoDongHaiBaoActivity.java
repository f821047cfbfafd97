/*
 * Builds a shareable ranking poster screen for one week or one month and lets the user send it as
 * an image or copy its link. initData reads the period from the intent, formats the date label,
 * and starts three independent GET requests whose callbacks fill the personal rank, group rank and
 * prize value. The personal rank callback also stores the invitation code, which both the QR code
 * image and the copy-link action read later. Sharing first opens a bottom popup, whose clicks come
 * back through onClick, where the popup is dismissed before the chosen action runs.
 */
package com.jalrazo.daigou.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrazo.daigou.R;
import com.jalrazo.daigou.bean.GroupRankBean;
import com.jalrazo.daigou.bean.PaiHangBean;
import com.jalrazo.daigou.bean.RankWorthInfoBean;
import com.jalrazo.daigou.global.MyApplication;
import com.jalrazo.daigou.util.CommonUtil;
import com.jalrazo.daigou.util.JsonUtil;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import okhttp3.Call;

public class HuoDongHaiBaoActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_top_name)
    TextView tvTopName;
    @BindView(R.id.tv_haibao_date)
    TextView tvHaibaoDate;
    @BindView(R.id.civ_haibao_avatar)
    CircleImageView civHaibaoAvatar;
    @BindView(R.id.tv_haibao_nick)
    TextView tvHaibaoNick;
    @BindView(R.id.iv_haibao_qrcode)
    ImageView ivHaibaoQrcode;
    @BindView(R.id.tv_haibao_invite_code)
    TextView tvHaibaoInviteCode;
    @BindView(R.id.tv_haibao_paihang_type)
    TextView tv_haibao_paihang_type;
    @BindView(R.id.tv_haibao_personal_paihang)
    TextView tvHaibaoPersonalPaihang;
    @BindView(R.id.tv_haibao_group_paihang)
    TextView tvHaibaoGroupPaihang;
    @BindView(R.id.tv_haibao_value)
    TextView tvHaibaoValue;
    @BindView(R.id.tv_haibao_chaju_txt)
    TextView tv_haibao_chaju_txt;
    @BindView(R.id.tv_haibao_chaju)
    TextView tvHaibaoChaju;
    @BindView(R.id.tv_haibao_beyond)
    TextView tvHaibaoBeyond;
    @BindView(R.id.btn_haibao_share)
    Button btnHaibaoShare;
    @BindView(R.id.ll_haibao_weicanjia)
    LinearLayout ll_haibao_weicanjia;
    @BindView(R.id.ll_haibao_shuju)
    LinearLayout llHaibaoShuju;
    @BindView(R.id.ll_haibao_root)
    LinearLayout ll_haibao_root;
    @BindView(R.id.ll_haibao_share)
    LinearLayout ll_haibao_share;
    @BindView(R.id.fl_haibao)
    FrameLayout fl_haibao;

    /**
     * Sent as date_type by both rank requests: "2" for the week ranking, "3" for the month
     * ranking, set in initData before any request starts.
     */
    private String dateType;
    /**
     * Date string from the intent; the week branch of initDate parses it as yyyy-MM-dd and the
     * month branch keeps its first seven characters.
     */
    private String dateTime;
    private boolean isWeekPaihang;
    /**
     * Filled by parseData from the user's own rank entry and read later by createQrcode and by the
     * copy-link case in onClick; it stays null until the personal rank response arrives.
     */
    private String agent_invitation_code;
    /**
     * Recreated on every showSharePopup call; onClick dismisses it, so popup clicks assume it has
     * been shown at least once.
     */
    private PopupWindow popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huodong_haibao;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initView() {
        tvTopName.setText("我的活动海报");
    }

    @Override
    protected void initData() {
        // Defaults to the week ranking when the caller passes no flag.
        isWeekPaihang = getIntent().getBooleanExtra("isWeekPaihang", true);
        dateTime = getIntent().getStringExtra("dateTime");
        if (isWeekPaihang) {
            dateType = "2";
            tv_haibao_paihang_type.setText("本周排名");
        } else {
            dateType = "3";
            tv_haibao_paihang_type.setText("本月排名");
        }
        // Runs before the requests so the date label does not depend on any network result; the
        // three requests may finish in any order because each callback writes only its own views.
        initDate();
        initPersonalPaihang();
        initGroupPaihang();
        initJiangpinJiazhi();
    }

    /**
     * Asks for page 1 with two entries; parseData reads both entries of my_ranks when the server
     * returns two, treating the second as the user's own row.
     */
    private void initPersonalPaihang() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("user.page.person.rank.get"))
                .addParams("date_type", dateType)
                .addParams("date_time", dateTime)
                .addParams("page_no", "1")
                .addParams("page_size", "2")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the poster keeps its layout defaults and no invitation code
                        // or QR code is set.
                        Toast.makeText(HuoDongHaiBaoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("HuoDongHaiBaoActivity", response);
                        parseData(response);
                    }
                });
    }

    private void initGroupPaihang() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("user.page.team.rank.get"))
                .addParams("date_type", dateType)
                .addParams("date_time", dateTime)
                .addParams("page_no", "1")
                .addParams("page_size", "2")
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(HuoDongHaiBaoActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("HuoDongHaiBaoActivity", response);
                        // A null bean or null ranks list leaves the group label unchanged without
                        // any message.
                        GroupRankBean groupRankBean = JsonUtil.parseJsonToBean(response, GroupRankBean.class);
                        if (groupRankBean != null && groupRankBean.data.ranks != null) {
                            GroupRankBean.DataBean.RanksBean ranksBean = groupRankBean.data.ranks.get(0);
                            // With two entries the user's own team row is the second one, as in
                            // the personal list; with one entry that single row is used.
                            if (ranksBean.my_team_ranks.size() > 1) {
                                tvHaibaoGroupPaihang.setText("小组排名 " + ranksBean.my_team_ranks.get(1).rank_num);
                            } else {
                                tvHaibaoGroupPaihang.setText("小组排名 " + ranksBean.my_team_ranks.get(0).rank_num);
                            }
                        }
                    }
                });
    }

    private void parseData(String response) {
        // Reads only the first element of ranks and branches on how many entries my_ranks holds.
        PaiHangBean paiHangBean = JsonUtil.parseJsonToBean(response, PaiHangBean.class);
        if (paiHangBean != null && paiHangBean.data.ranks != null) {
            PaiHangBean.DataBean.RanksBean ranksBean = paiHangBean.data.ranks.get(0);
            // Two entries mean the list holds a neighbour plus the user's own row at index 1.
            if (ranksBean.my_ranks.size() > 1) {
                // A non-null first entry is the rank just above the user, so the gap is that
                // entry's num minus the user's num.
                if (ranksBean.my_ranks.get(0) != null) {
                    tv_haibao_chaju_txt.setText("距离上一名");
                    tvHaibaoChaju.setText((ranksBean.my_ranks.get(0).num - ranksBean.my_ranks.get(1).num) + "");
                    // Passes the user's rank minus the total agent count; getPercent uses the
                    // absolute value, so rank 5 out of 100 agents gives |5 - 100| / 100 * 100 =
                    // 95, shown as "95%".
                    tvHaibaoBeyond.setText(getPercent(ranksBean.my_ranks.get(1).rank_num - ranksBean.agent_num, ranksBean.agent_num) + "%");
                } else {
                    tv_haibao_chaju_txt.setText("领先第二名");
                    tvHaibaoChaju.setText((ranksBean.my_ranks.get(1).num - ranksBean.person_ranks.get(1).num) + "");
                    tvHaibaoBeyond.setText("99%");
                }
                tvHaibaoPersonalPaihang.setText("个人排名 " + ranksBean.my_ranks.get(1).rank_num);
                agent_invitation_code = ranksBean.my_ranks.get(1).agent_invitation_code;
                tvHaibaoInviteCode.setText("邀请码：" + agent_invitation_code);
                createQrcode();
            } else {
                // With a single entry a num of zero or less means the user has no data for this
                // period, so the stats panel is swapped for the not-participating panel and no
                // rank text is set.
                if (ranksBean.my_ranks.get(0).num <= 0) {
                    llHaibaoShuju.setVisibility(View.GONE);
                    ll_haibao_weicanjia.setVisibility(View.VISIBLE);
                } else {
                    llHaibaoShuju.setVisibility(View.VISIBLE);
                    ll_haibao_weicanjia.setVisibility(View.GONE);
                    tvHaibaoPersonalPaihang.setText("个人排名 " + ranksBean.my_ranks.get(0).rank_num);
                }
                // The invitation code and QR code are set in both branches, so the poster stays
                // shareable even when the stats panel is hidden.
                agent_invitation_code = ranksBean.my_ranks.get(0).agent_invitation_code;
                tvHaibaoInviteCode.setText("邀请码：" + agent_invitation_code);
                createQrcode();
            }
            // Picks the same entry as above, index 1 when two are present, so the avatar and
            // nickname always match the rank shown.
            if (ranksBean.my_ranks.size() > 1) {
                // Falls back to the bundled avatar drawable if the image URL fails to load.
                Glide.with(this).load(ranksBean.my_ranks.get(1).avatar)
                        .error(R.drawable.avatar)
                        .into(civHaibaoAvatar);
                tvHaibaoNick.setText(ranksBean.my_ranks.get(1).nick);
            } else {
                Glide.with(this).load(ranksBean.my_ranks.get(0).avatar)
                        .error(R.drawable.avatar)
                        .into(civHaibaoAvatar);
                tvHaibaoNick.setText(ranksBean.my_ranks.get(0).nick);
            }
        } else {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void createQrcode() {
        // Builds the same link that the copy-link case in onClick puts on the clipboard, so the QR
        // code and the copied text always match.
        String shareUrl = "http://m.shop.example/#/ranking?invitation_code=" + agent_invitation_code;
        Bitmap storeQrCodeBt = generateBitmap(shareUrl, 400, 400);
        ivHaibaoQrcode.setImageBitmap(storeQrCodeBt);
    }

    /**
     * Encodes the text as UTF-8 with the highest error correction level and a one-module margin,
     * then trims the remaining white border with deleteWhite. Because of that trim the returned
     * bitmap can be smaller than the requested width and height. Any exception during encoding
     * leaves bitmap null, and that null is returned as is.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            BitMatrix result = deleteWhite(encode);
            int width1 = result.getWidth();
            int height1 = result.getHeight();
            int[] pixels = new int[width1 * height1];
            for (int y = 0; y < height1; y++) {
                for (int x = 0; x < width1; x++) {
                    // Each set bit becomes opaque black and every other bit opaque white, written
                    // row by row, so index y * width1 + x matches the stride passed to setPixels.
                    if (result.get(x, y)) {
                        pixels[y * width1 + x] = 0xff000000;
                    } else {
                        pixels[y * width1 + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width1, height1,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width1, 0, 0, width1, height1);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * getEnclosingRectangle returns left, top, width and height of the set modules; the copy is
     * one cell wider and taller than that width and height. For example, left 10, top 10 and width
     * 380 give a 381-wide matrix whose column i reads source column i + 10.
     */
    private BitMatrix deleteWhite(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }

    /**
     * Loads the prize values without period parameters and shows the week or month field of the
     * first rank_worth entry, chosen by isWeekPaihang.
     */
    private void initJiangpinJiazhi() {
        OkHttpUtils.get()
                .url(CommonUtil.getFullUrl("user.page.rank.worth.get"))
                .headers(MyApplication.tokenMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("PaiHangFragment", response);
                        RankWorthInfoBean rankWorthInfoBean = JsonUtil.parseJsonToBean(response, RankWorthInfoBean.class);
                        // Both a parse failure and is_success false leave the label unchanged.
                        if (rankWorthInfoBean != null && rankWorthInfoBean.data.is_success) {
                            if (isWeekPaihang) {
                                tvHaibaoValue.setText("价值：" + rankWorthInfoBean.data.rank_worth.get(0).person_week_worth + "元");
                            } else {
                                tvHaibaoValue.setText("价值：" + rankWorthInfoBean.data.rank_worth.get(0).person_month_worth + "元");
                            }
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void setDataOnView() {

    }

    /**
     * Receives clicks from the share popup views registered in showSharePopup; every case
     * dismisses the popup first, which also restores the window alpha through the dismiss
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_cancel:
                popupWindow.dismiss();
                break;
            case R.id.ll_share_wechat:
                popupWindow.dismiss();
                // The session scene sends the poster to a single chat, while the timeline scene
                // below posts it to the shared feed.
                shareBitMap(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.ll_share_friend:
                popupWindow.dismiss();
                shareBitMap(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.ll_share_url:
                popupWindow.dismiss();
                //获取系统剪贴板
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String shareUrl = "http://m.shop.example/#/ranking?invitation_code=" + agent_invitation_code;
                // Uses the android.text clipboard API, which stores plain text only.
                cm.setText(shareUrl);
                Toast.makeText(HuoDongHaiBaoActivity.this, "已复制", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Formats yourNum / agentNum * 100 with at most one decimal and then cuts everything from the
     * dot on, so the result is a whole number string. For example, -37 and 200 give 18.5, which
     * becomes "18".
     */
    private String getPercent(int yourNum, int agentNum) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        // 设置精确到小数点后1位
        numberFormat.setMaximumFractionDigits(1);
        String result = numberFormat.format((float) Math.abs(yourNum) / (float) agentNum * 100);
        if (result.contains(".")) {
            result = result.substring(0, result.indexOf("."));
        }
        return result;
    }

    private void initDate() {
        try {
            if (isWeekPaihang) {
                // Week mode turns dateTime into the Monday-to-Sunday span that contains it, shown
                // as two MM-dd strings.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                Date time = sdf.parse(dateTime);
                cal.setTime(time);
                //判断要计算的日期是否是周日，如果是则减一天计算周六的，否则会出问题，计算到下一周去了
                int dayWeek = cal.get(Calendar.DAY_OF_WEEK);//获得当前日期是一个星期的第几天
                // DAY_OF_WEEK is 1 for Sunday; stepping back to Saturday keeps a Sunday inside its
                // own Monday-based week instead of the following one.
                if (1 == dayWeek) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                }
                //设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
                cal.setFirstDayOfWeek(Calendar.MONDAY);
                //获得当前日期是一个星期的第几天
                int day = cal.get(Calendar.DAY_OF_WEEK);
                //根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
                cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
                // substring(5) drops the "yyyy-" prefix, leaving MM-dd. As a trace, a Wednesday
                // has DAY_OF_WEEK 4 and MONDAY is 2, so the calendar moves back 2 days to Monday,
                // and the next step adds 6 days to reach Sunday.
                String monday = sdf.format(cal.getTime()).substring(5);
                cal.add(Calendar.DATE, 6);
                String sunday = sdf.format(cal.getTime()).substring(5);
                tvHaibaoDate.setText(monday + " - " + sunday);
            } else {
                // Month mode only shows the yyyy-MM prefix, so dateTime must be at least seven
                // characters long.
                String yearAndMonth = dateTime.substring(0, 7);
                tvHaibaoDate.setText(yearAndMonth);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ll_back, R.id.ll_haibao_share, R.id.btn_haibao_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // The header share area and the share button open the same popup.
            case R.id.ll_haibao_share:
            case R.id.btn_haibao_share:
                showSharePopup();
                break;
        }
    }

    //截图
    private Bitmap loadBitmapFromView(View v) {
        // Uses the view's current laid-out size, so it must run after layout; a width or height of
        // zero makes Bitmap.createBitmap throw.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        // Fills the gray page background first so transparent areas of the poster are not left
        // transparent in the shared image.
        c.drawColor(getResources().getColor(R.color.colorBgGray));
        v.draw(c);
        return bm;
    }

    private void shareBitMap(final int scene) {
        // The capture happens on the calling UI thread because views must be drawn there; only
        // building and sending the request moves to a worker thread.
        final Bitmap bitmap = loadBitmapFromView(fl_haibao);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXImageObject wxImageObject = new WXImageObject(bitmap);
                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                wxMediaMessage.mediaObject = wxImageObject;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds gives each request its own transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                // A scene value of 0 maps to the session scene and any other value to the timeline
                // scene; onClick passes only these two constants.
                req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                req.message = wxMediaMessage;
                // MyApplication.api is the shared API instance from the application class, used
                // here without any check.
                MyApplication.api.sendReq(req);
            }
        }).start();
    }

    private void showSharePopup() {
        // 一个自定义的布局，作为显示的内容
        View shareView = View.inflate(this, R.layout.popup_invite_share, null);
        LinearLayout llShareFriend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
        LinearLayout llShareUrl = (LinearLayout) shareView.findViewById(R.id.ll_share_url);
        LinearLayout llShareWechat = (LinearLayout) shareView.findViewById(R.id.ll_share_wechat);
        TextView tv_share_cancel = (TextView) shareView.findViewById(R.id.tv_share_cancel);
        TextView tv_share_msg = (TextView) shareView.findViewById(R.id.tv_share_msg);
        tv_share_msg.setVisibility(View.GONE);
        tv_share_cancel.setOnClickListener(this);
        llShareFriend.setOnClickListener(this);
        llShareUrl.setOnClickListener(this);
        llShareWechat.setOnClickListener(this);

        // The last constructor argument makes the popup focusable, so it receives the back key and
        // touch events.
        popupWindow = new PopupWindow(shareView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // An empty background drawable is set so the popup can be dismissed by touching outside it
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        // Anchored to the root layout and shown at the bottom edge, with the animation style set
        // just before.
        popupWindow.showAtLocation(ll_haibao_root, Gravity.BOTTOM, 0, 0);
        final WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
        // Dims the activity window behind the popup; the dismiss listener below resets alpha to 1
        // however the popup closes.
        attributes1.alpha = (float) 0.6;
        getWindow().setAttributes(attributes1);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1;
                getWindow().setAttributes(attributes);
            }
        });
    }
}
