/*
 * Describes one goods item under data.item: its identity, prices, tax and weight, sale status,
 * images, video, description text, and the props and SKUs for its variants. ItemBean and all of
 * its nested types implement Serializable, but DataBean and GoodsDetailsBean do not, so only an
 * ItemBean can be serialized on its own.
 */
package com.jalrazo.daigou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */

public class GoodsDetailsBean {

    public DataBean data;

    public static class DataBean {
        public ItemBean item;

        /**
         * With no serialVersionUID the JVM derives one from the class shape, so adding, removing
         * or retyping a field makes ItemBean data serialized earlier fail to load with
         * InvalidClassException.
         */
        public static class ItemBean implements Serializable {
            public int item_id;
            public String pic_url;
            public String title;
            /**
             * 是否下架
             */
            public boolean is_lock;
            public double price;
            public TradeModelBean trade_model;
            /**
             * 商品重量
             */
            public double item_weight;
            public int brand_id;
            /**
             * 全球直邮税率
             */
            public double global_stock_tax;
            /**
             * 全球直邮承诺
             */
            public boolean global_stock_tax_free_promise;
            public List<AttrsBean> attrs;
            public String modified;
            /**
             * props nests a list of PropValuesBean for each property, while attrs holds one value
             * per entry; both lists stay null if never set.
             */
            public List<PropsBean> props;
            public int sold_quantity;
            public String video_url;
            /**
             * 售卖点
             */
            public String sell_point;
            /**
             * 会员零售价
             */
            public double retail_price;
            public int cat_id;
            public String desc;
            public int volume;
            /**
             * 卖家ID
             */
            public int seller_id;
            /**
             * 货号
             */
            public Object item_no;
            /**
             * 是否收藏
             */
            public boolean is_favorited;
            public String created;
            public String list_time;
            /**
             * skus and props are separate lists, and nothing in this class links them beyond the
             * ids written in each SKU's properties string.
             */
            public List<SkusBean> skus;
            public String type;
            public String outer_item_id;
            public int quantity;
            /**
             * item_no and delist_time are typed Object, so serializing an ItemBean works only when
             * their runtime values are Serializable too; otherwise writeObject throws
             * NotSerializableException.
             */
            public Object delist_time;
            public String seller_nick;
            public String wireless_desc;
            public FreightPayerBean freight_payer;
            public int with_hold_quantity;
            public List<ItemImgsBean> item_imgs;
            public ApproveStatusBean approve_status;
            public int shop_id;
            public StatusBean status;

            public static class ItemImgsBean implements Serializable{
                public String pic_url;
                public int id;
                public int position;
            }

            public static class SkusBean implements Serializable{
                public String outer_sku_id;
                public int with_hold_quantity;
                public double price;
                /**
                 * 产品SKU参考货号，也可类比为条形码
                 */
                public String product_no;
                /**
                 * 销售属性ID|销售属性值ID(多个销售属性组合成一个SKU)
                 */
                public String properties;
                public String properties_name;
                /**
                 * SKU的ID(后续订单中orders.sku_id可以与之对应)
                 */
                public int sku_id;
                public int quantity;
                /**
                 * event_price sits next to price; both are doubles, and a value that is never set
                 * reads as 0.0, which cannot be told apart from a real zero.
                 */
                public double event_price;
            }

            public static class PropsBean implements Serializable{
                public String prop_name;
                public int prop_id;
                public int sort;
                public int property_type;
                public List<PropValuesBean> prop_values;

                public static class PropValuesBean implements Serializable{
                    public String prop_img;
                    public int value_id;
                    public String prop_alias;
                    public String value_data;
                }
            }

            public static class AttrsBean implements Serializable{
                public String prop_name;
                public int prop_id;
                public int property_type;
                public String value_data;
                public int value_id;
            }

            /**
             * StatusBean, ApproveStatusBean, FreightPayerBean and TradeModelBean share the key and
             * value shape but are distinct classes, so one cannot be assigned where another is
             * declared.
             */
            public static class StatusBean implements Serializable{
                public String key;
                public String value;
            }

            public static class ApproveStatusBean implements Serializable{
                public String key;
                public String value;
            }

            public static class FreightPayerBean implements Serializable{
                public String key;
                public String value;
            }

            public static class TradeModelBean implements Serializable{
                public String key;
                public String value;
            }
        }
    }
}
