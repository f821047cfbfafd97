/*
 * Holds a three-level region tree, from province to city to county, with a string id and name at
 * each level; the top level is a list, not a data wrapper.
 */
package com.jalrazo.daigou.bean;

import java.util.List;

public class ProvinceCityBean {

    public List<ProvinceBean> province;

    public static class ProvinceBean {

        public String id;
        public String name;
        public List<CityBean> city;

        public static class CityBean {

            public String id;
            public String name;
            public List<CountyBean> county;

            public static class CountyBean {

                public String id;
                public String name;
            }
        }
    }
}
