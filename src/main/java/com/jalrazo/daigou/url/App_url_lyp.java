/*
 * Lists further remote method names, covering login and tokens, cart, orders and refunds, payment
 * and withdrawal, coupons, seller goods publishing, shops, comments, logistics and rankings. Like
 * the other method-name table, each entry is a bare dotted operation string with no host or
 * version part. One operation often appears under more than one constant name, and some values
 * also occur in App_url_ljw, so editing one value leaves its duplicates untouched.
 */
package com.jalrazo.daigou.url;

public interface App_url_lyp {
    /**
     * WeChat login uses the connect service, while password login, code login and token refresh
     * below use the ib-account service.
     */
    public static final String wxLogin = "connect.weixin.login";//微信登录
    public static final String smsSend = "ib-message.sms.code.send";//发送验证吗
    public static final String codeLoginNew = "ib-account.verifycode.login";//验证码登录
    /**
     * One operation both sets a first password and changes an existing one; hasSetPwd tells which
     * case applies. updatePwd further down is a different, account.page operation.
     */
    public static final String resetPwd = "ib-account.password.update";//设置密码 修改密码
    public static final String hasSetPwd = "ib-account.has.pwd.get";//验证是否设置了密码
    public static final String bindMobileAndCode = "connect.wechat.mobile.bind";//绑定手机号和验证码
    public static final String checkBankCard = "user.page.bank.card.check";//银行卡信息校验
    public static final String login = "ib-account.pwd.login";//密码登录
    /**
     * Token refresh sits under the same ib-account prefix as the login operations.
     */
    public static final String refreshToken = "ib-account.refresh.token";//刷新token
    public static final String updateCartSku = "trade.page.cart.sku.update"; //更新购物车规格
    /**
     * The only name in the table that ends in an encoding term, base64.
     */
    public static final String uploadImg = "upload.page.image.base64";
    public static final String publishGoods = "item.page.seller.add";
    public static final String bindShop = "user.shop.bind";
    public static final String shopIdRefresh = "shop-java.change.get";
    /**
     * Same value as bind_name_for_qingguan in App_url_ljw.
     */
    public static final String bindAddress = "user.page.address.bind";
    public static final String customerList = "distribution.page.shop.fans.list.get"; //客户列表
    public static final String storeList = "shop-java.bind.shops";
    public static final String bindCard = "user.page.bank.card.bind";
    /**
     * changeShop and shopIdRefresh are distinct shop-java operations despite similar names
     * (change.bind.get versus change.get).
     */
    public static final String changeShop = "shop-java.change.bind.get";//绑定店铺
    public static final String discoveryList = "discovery.page.subject.list.get";//话题列表
    public static final String subjectFrame = "setting.page.frame.get";//话题框架
    public static final String personRankList = "user.page.person.rank.get";//个人排名选择
    public static final String inviteRank = "user.page.invite.rank.list.get";//邀请达人排名
    public static final String groupRankList = "user.page.team.rank.get"; //团队邀请列表
    public static final String shareTop = "setting.user.page.rank.get";
    public static final String homeFrame = "setting.page.index.frame.get";//首页框架
    public static final String homeModule = "setting.page.module.detail.get";//首页模块
    /**
     * orderStatistics, publishGoodsTradeStatistics and sellerTradeCount all hold the same string,
     * so they name one operation.
     */
    public static final String orderStatistics = "trade.page.statistics.get";//订单统计
    public static final String orderList = "trade.page.list.get";//订单列表
    /**
     * Withdrawal passwords are set and checked under account.page, separate from login passwords.
     */
    public static final String setWithdrawCashPwd = "account.page.pay.password.set";//设置提现密码
    public static final String checkPayPwd = "account.page.verify.paypwd";//验证提现密码
    /**
     * Same value as shop_cart_num in App_url_ljw.
     */
    public static final String cartNum = "trade.page.cart.count";//购物车数量
    public static final String getRegionList = "ib-message.countrys.get";//获取国家和地区
    public static final String withdrawCash = "fund.page.account.cash.withdraw"; //提现
    public static final String cartList = "trade.page.cart.list.get";//购物车列表
    public static final String sendAddressList = "item.store.page.list";//发货地址列表
    /**
     * miniCode and qrCode both fetch mini-program codes but through different services, auth and
     * connect, so they are not interchangeable.
     */
    public static final String miniCode = "auth.mini.code.get"; //调用接口获取小程序二维码
    /**
     * Login password change under account.page, distinct from resetPwd under ib-account.
     */
    public static final String updatePwd = "account.page.login.password.update";
    public static final String checkMobile = "ib-account.mobile.isnull.get"; //校验手机号
    /**
     * Points to a shop recommendation list, unlike home_list and home_new in App_url_ljw, which
     * are item index operations.
     */
    public static final String home = "item.shop.recommend.list"; //首页列表
    /**
     * Same value as withdrawLogList near the end of the table.
     */
    public static final String incomeList = "fund.page.account.log.list.get"; //收支明细列表 （提现和佣金）
    public static final String orderInfo = "trade.page.order.get";
    /**
     * payInfo, payV2 and wxPay are three separate payment operations; alipay_interface in
     * App_url_ljw is a fourth.
     */
    public static final String payInfo = "trade.page.pay.get"; //支付
    public static final String createVisitor = "user-java.visitor.create";
    public static final String updateSex = "user.page.person.sex.modify";
    /**
     * Edits the profile address; updateTradeAddress changes an order's address, and the user-java
     * address operations live in App_url_ljw.
     */
    public static final String updateAddress = "user.page.person.address.modify"; //修改地址
    public static final String updateQianMing = "user.page.person.intro.modify"; //修改签名
    public static final String changeBirthday = "user.page.person.birthday.modify"; //修改生日
    public static final String paySetting = "shop-java.setting.payment.get"; // 获取款式列表
    public static final String qrCode = "connect.mini.code.get"; //获取公共二维码
    public static final String homeGoods = "item.byids.list"; //首页精选好货或者劲草推荐
    public static final String getUserInfo = "user-java.info.get"; //获取用户信息
    /**
     * Two avatar operations exist: this user.page one and updateUserAvatar under user-java.
     */
    public static final String updateAvatar = "user.page.avatar.update";
    public static final String addToCart = "trade.page.cart.add"; //析单添加到购物车
    /**
     * likeList and storeGoodsList share one value despite their different notes.
     */
    public static final String likeList = "item.page.favorite.list.get"; //收藏单品列表获取
    public static final String shopPoster = "setting.spread.share.images"; //店铺海报
    public static final String posterImg = "setting.page.image.get"; //达人邀请海报
    public static final String storeGoodsList = "item.page.favorite.list.get"; //店内所有商品
    public static final String inviteData = "user.page.inviter.statics.get";


    public static final String payedStatistics = "trade.page.payed.statistics"; //销量
    public static final String saleRank = "trade.page.sale.rank"; //绩效排行榜

    /**
     * Refund names share the refund.page prefix (fill, apply, detail, cancel, update, message
     * list), while tracking a return goes through the logistics service.
     */
    public static final String returnGoods = "refund.page.returngoods.fill";
    public static final String returnGoodsLogistics = "logistics.page.out.trace.list"; // 退货单查看物流
    public static final String refundDetail = "refund.page.apply.detail.get";

    public static final String cancelOrder = "trade.page.cancel";
    public static final String payTest = "unionpay.9e07faab108a2e7e.test.pay"; //测试支付接口
    public static final String jiangpinJiazhi = "user.page.rank.worth.get";
    public static final String getDefaultBankCard = "user.page.bank.card.default.get";
    public static final String setDefaultBankCard = "user.page.bank.card.default";
    /**
     * Signing for receipt uses trade.page.sign.confirm, unrelated to start_confirm_order's
     * trade.page.trade.build in App_url_ljw.
     */
    public static final String confirmOrder = "trade.page.sign.confirm"; //签收
    public static final String myIncome = "fund.page.statics.get";
    /**
     * getInviterInfo, invitePeople and bindInviteCode are three different operations around
     * inviter relations.
     */
    public static final String getInviterInfo = "distribution.page.shop.by-user.get";//获取邀请者信息
    public static final String payV2 = "payment.order.pay";
    public static final String applyRefund = "refund.page.apply";//申请退款
    public static final String receiveCoupon = "promotion.ump.coupon.apply"; // 领取优惠券
    public static final String userCouponList = "promotion.ump.coupon.user.page"; //用户优惠券列表
    /**
     * Coupon operations all use the promotion.ump.coupon prefix; this one asks for the best
     * coupon, while storeCoupon and goodsCoupon list coupons by shop and by item.
     */
    public static final String getBestCoupon = "promotion.ump.coupon.best.get";//获取最优优惠券
    public static final String invitePeople = "distribution.page.shop.by.invitecode.get";//邀请码绑定上级
    public static final String updateCartNum = "trade.page.cart.num.update";//添加购物车数量
    public static final String deleteCartGoods = "trade.page.cart.delete"; //删除购物车中商品
    public static final String yeji = "trade.page.commissiom.get"; //佣金
    public static final String achievementDetail = "trade.page.succeed.statistic.detail"; //业绩详情
    /**
     * shouyi, incomeData and shouYiDetail are separate fund.page.account operations: overview,
     * statistics and statistics detail.
     */
    public static final String shouyi = "fund.page.account.revenue.overview";
    public static final String incomeData = "fund.page.account.statistics.get"; //计算每天的收益
    public static final String shouYiDetail = "fund.page.account.statistics.detail";
    /**
     * The description on the line after this constant applies to it; the same layout holds for
     * myInComeList, storeCoupon, storeBrandList and sellerTradeList.
     */
    public static final String monthSaleAndFansCount = "distribution.page.statistics.get";
    //获取本月销售额，本月粉丝增长量,本月搜索量
    public static final String myInComeList = "fund.page.cash.list";
    //我的收入列表 包含已到账明天到账 和订单佣金
    public static final String idCardList = "user-java.certifie.page";//获取身份证列表

    /**
     * Binds an openid under account.page; bindWechat further on fetches one through
     * connect.weixin.
     */
    public static final String bindOpenId = "account.page.openid.bind";//绑定微信


    //营销中心
    public static final String storeCoupon = "promotion.ump.coupon.shop.page";
    //店铺优惠券列表
    public static final String storeBrandList = "brand.page.favorite.list.get";
    //店铺品牌列表
    public static final String goodsCoupon = "promotion.ump.coupon.item.page"; //商品优惠券列表


    //发布商品
    public static final String publishGoodsStatistics = "item.page.seller.item.statistics.get"; //商品统计
    public static final String publishGoodsTradeStatistics = "trade.page.statistics.get"; //订单和售后统计
    public static final String sellerTradeList = "trade.page.seller.list.get";
    //获取订单列表
    public static final String publishGoodsList = "item.page.seller.list.get"; //获取全部商品列表
    /**
     * delisting and listing differ only in the final segment, so a one-word slip reverses the
     * effect on seller items.
     */
    public static final String delisting = "item.page.seller.items.delisting";
    public static final String listing = "item.page.seller.items.listing";

    public static final String goodsParams = "category.page.itemprop.list.get"; //发布商品属性
    public static final String getTousuType = "discovery.page.category.list.get";
    /**
     * Identity-card checks use user.page.certify, while add, default, list and delete use
     * user-java.certifie names.
     */
    public static final String checkIdNumber = "user.page.certify.get.by.identity"; //检验卖家身份证是否存在
    public static final String realName = "user-java.certifie.add";
    public static final String setDefaultIdCard = "user-java.update.certifie.default";
    public static final String getDefaultIdCard = "user-java.certifie.default.get"; //获取默认身份证
    public static final String deleteIdCard = "user-java.delete.certifie";
    public static final String refundMessage = "refund.page.message.list.get";
    public static final String cancelRefund = "refund.page.cancel";
    public static final String updateRefund = "refund.page.update";
    public static final String addressDetail = "user-java.address.get"; //根据地址id获取地址
    /**
     * A generic constant name that selects only the item.page delete operation.
     */
    public static final String delete = "item.page.delete";
    public static final String storeInfo = "shop-java.detail.get";
    public static final String currentStoreTheme = "setting.shop.theme.get";
    public static final String storeFavGoods = "item.shop.fav.list";
    public static final String sellerOrderDetail = "trade.page.seller.detail.get";
    public static final String refundList = "refund.page.apply.list.get";
    public static final String visitHistory = "user-java.visitor.log.page";
    /**
     * Third constant holding the orderStatistics value.
     */
    public static final String sellerTradeCount = "trade.page.statistics.get";
    /**
     * Send-address operations use three different shapes: creater.store.post, store.update.post
     * and store.delete; sendAddressList reads them.
     */
    public static final String createSendAddress = "item.creater.store.post";
    public static final String editSendAddress = "item.store.update.post";
    public static final String deleteSendAddress = "item.store.delete";
    public static final String updateTradeAddress = "trade.page.address.modify";
    public static final String sellerGoodsDetail = "item.page.seller.detail.get"; //获取单个商品详情
    public static final String bindWechat = "connect.weixin.openid.get"; //绑定openid
    public static final String deleteHistory = "user-java.visitors.update";
    /**
     * Comment operations share the wl-traderate prefix; like and unLike use the same like segment
     * with post versus delete.
     */
    public static final String tradeCommentList = "wl-traderate.list.trade.get";
    public static final String appendComment = "wl-traderate.add.append.list.post";
    public static final String publish_comment = "wl-traderate.add.list.post"; //商品评论
    public static final String goodsCommentList = "wl-traderate.list.item.get";
    public static final String unLike = "wl-traderate.like.delete";
    public static final String like = "wl-traderate.like.post";
    public static final String storeInfoById = "shop-java.detail.byid.get";
    /**
     * Same value as shop_information in App_url_ljw.
     */
    public static final String shopStatus = "distribution.page.shop.get";//店铺状态
    public static final String storeData = "trade.page.sale.statistics";//店铺数据 商品数和粉丝数
    /**
     * Follow and unfollow differ only by the remove segment inside an otherwise shared pattern.
     */
    public static final String followShop = "user-java.operate.subscribe.update";
    public static final String cancelFollowShop = "user-java.operate.remove.subscribe.update";
    public static final String latestLogistics = "logistics.page.trace.first";
    public static final String logisticsDetail = "logistics.page.detail.get";
    public static final String bindInviteCode = "user.page.inviter.bind";
    public static final String darenList = "user.page.distributor.list.get";
    public static final String darenAndDaoshiData = "user.page.person.invite.get";
    public static final String mentorList = "user.page.mentor.list.get";
    public static final String monthYejiList = "trade.page.succeed.statistic.list";
    public static final String chengjiaoDataList = "trade.page.commission.statistic.list";
    /**
     * activityTag and msg select an activity list under wl-activity and a barrage list under
     * setting.
     */
    public static final String activityTag = "wl-activity.all.get";
    public static final String msg = "setting.barrage.list.get";
    public static final String homeNewGoods = "item.shop.day.list";

    public static final String articleDetail = "discovery.page.article.admin.get"; //文章详情
    /**
     * Same value as get_can_user_yong_and_caigou in App_url_ljw.
     */
    public static final String availableIncome = "fund.page.account.simple.get"; //可用金额
    public static final String bankCardList = "user.page.bank.card.list"; //银行卡列表
    public static final String deleteBankCard = "user.page.bank.card.unbind"; //解绑银行卡
    /**
     * Differs from App_url_ljw's category, which selects the cat.list operation; qualify the
     * interface when both are visible.
     */
    public static final String category = "category.page.itemcat.list.get"; //商品类目
    public static final String commitComplain = "discovery.page.feedback.add"; //提交投诉
    public static final String goodsEdit = "item.page.seller.update"; //编辑商品
    public static final String orderDetail = "trade.page.detail.get"; //订单详情
    public static final String searchShop = "shop-java.name.simple.get"; //搜索店铺
    public static final String shopFansCount = "shop-java.fans.count.get"; //店铺粉丝数
    /**
     * Same string as change_shop_name and commit_brand in App_url_ljw.
     */
    public static final String updateStoreImg = "distribution.page.shop.update";
    public static final String updateUserAvatar = "user-java.avatar.update";
    public static final String updateUserInfo = "user.baisc.info.modify";
    public static final String updateUserNick = "user-java.nick.update";
    public static final String updateWechat = "user-java.wechat.update";
    public static final String uploadWechat = "user.page.person.wechatqr.upload"; //上传微信二维码
    public static final String verify = "user.page.sms.code.verify"; //校验短信验证码
    /**
     * Same value as incomeList.
     */
    public static final String withdrawLogList = "fund.page.account.log.list.get";
    /**
     * WeChat SDK order creation, the counterpart of alipay_interface in App_url_ljw.
     */
    public static final String wxPay = "payment.wechat.sdk.order.create"; //微信支付

}
