// Stand-in for com.lljjcoder.city_20170724.bean.ProvinceBean (citypickerview library, not served
// here): a province with its cities; toString() gives its name.
package com.lljjcoder.city_20170724.bean;

import java.util.ArrayList;

public class ProvinceBean {
    private String name;
    private ArrayList<CityBean> cityList;

    public ProvinceBean(String name, ArrayList<CityBean> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
