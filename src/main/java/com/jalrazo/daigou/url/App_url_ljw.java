/*
 * Collects remote method names: dotted strings that select an operation on the gateway. They cover
 * home lists, goods, brands, favorites, addresses, customs-clearance persons, orders, payment and
 * shop settings. The strings hold no host or version part. Several values repeat under different
 * constant names, so changing one string does not update its twin.
 */
package com.jalrazo.daigou.url;

/**
 * Fields in an interface are implicitly public, static and final, so each value is a compile-time
 * constant that Java inlines into any class reading it; after an edit those classes must be
 * recompiled.
 */
public interface App_url_ljw {
//    version
    public static final String version_control = "notification.appversion.get";
//    home
    public static final String sms_code = "user_b2b.page.tencent.sms.send";
    /**
     * Same value as daren_regist below.
     */
    public static final String regist = "user.page.account.register";
    public static final String home_new= "item.page.agent.index.get";//新的首页列表接口
    public static final String home_list = "item.page.index.get";//首页列表
    public static final String commodity_details = "item.detail.get";//商品详情
    public static final String putaway = "brand.page.favorite.add";//品牌上架
    public static final String commodity_putaway = "item.page.favorite.add";//心愿单中商品上架
    public static final String xiajia = "brand.page.favorite.delete";//品牌下架
    public static final String commodity_xiajia = "item.page.favorite.delete";//心愿单中商品下架
    /**
     * Same value as tabs_commodity_list, so both select one search operation.
     */
    public static final String shangping_list = "item.page.search";//商品列表
    public static final String complete_information = "user.page.apply.distribution.add";// 完善信息
    public static final String alipay_interface = "payment.alipay.sdk.order.create";//支付宝支付接口
    public static final String shop_information = "distribution.page.shop.get";//店铺详情
    public static final String brand_team_details = "brand.page.distribution.get";//品牌团购
    /**
     * Address operations here mostly use user-java names, but address_list uses user.contact.list,
     * so the two list constants are different strings.
     */
    public static final String add_address = "user-java.address.add";//新增默认地址
    public static final String special_sale_details = "item.page.sale.search";//特卖会商品详情接口
    public static final String address = "user-java.address.page";//地址列表查询
    public static final String anonymity_token_get = "connect.token.get";//匿名获取用户token
    /**
     * Shares its value with commit_brand; both name the same shop update operation.
     */
    public static final String change_shop_name = "distribution.page.shop.update";//修改店铺信息
    public static final String create_order = "trade.page.trade.create";//创建订单
    /**
     * App_url_lyp also declares category, with a different value. A class implementing both
     * interfaces must qualify the name, since an unqualified use is ambiguous and fails to
     * compile.
     */
    public static final String category = "category.page.cat.list.get";//顶部类目3级
    public static final String update_qingguan = "user.page.certify.update";//修改清关人
    public static final String add_qingguan = "user.page.certify.add";//添加清关人
    public static final String delete_qingguan = "user.page.certify.delete";//清关人删除
    public static final String get_qingguan_list= "user.page.certify.list";//获取清关人列表
   //绑定地址为清关人
    public static final String bind_name_for_qingguan = "user.page.address.bind";
   //修改默认地址
    public static final String change_moren_address = "user-java.update.address.default";
   //修改地址
    public static final String change_address = "user-java.address.update";
    //删除地址
    public static final String delete_address = "user-java.delete.address";
    //申请提交品牌（修改品牌接口）
    public static final String commit_brand = "distribution.page.shop.update";
    //获取购物车商品的数量
    public static final String shop_cart_num = "trade.page.cart.count";
    //地址列表
    public static final String address_list = "user.contact.list";
    //获取默认地址
    public static final String get_default_address = "user-java.address.default.get";
    //获取各种金额
    public static final String get_can_user_yong_and_caigou = "fund.page.account.simple.get";
    //获取品牌团列表
    public static final String brand_team_list = "brand.distribution.page.list.get";
    //获取筛选品牌列表
    public static final String brand_list = "brand.page.distribution.list.get";
    //筛选其他
    public static final String qitaTab= "category.page.list.get";

    //使用购物车里商品的信息调用确认订单接口
    public static final String start_confirm_order = "trade.page.trade.build";
    //查询类目属性接口
    public static final String tabs_commodity_list = "item.page.search";
    //筛选其它类目
    public static final String shaixuan_qita = "brand.page.distribution.list.get";
    //注册达人
    public static final String daren_regist = "user.page.account.register";
    //获取推荐达人列表
    public static final String daren_list = "user.page.commend.agent.list";
    /**
     * Uses the user-java certifie spelling, which App_url_lyp also uses for its identity-card
     * operations.
     */
    public static final String updateIdCard = "user-java.certifie.update";//更新身份证
    //专题背景
    public static final String zhuanti_bg = "tms.page.sale.floor.get";
}
