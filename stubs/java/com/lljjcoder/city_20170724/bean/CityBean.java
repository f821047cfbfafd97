// Stand-in for com.lljjcoder.city_20170724.bean.CityBean (citypickerview library, not served
// here): a city with its districts; toString() gives its name.
package com.lljjcoder.city_20170724.bean;

import java.util.ArrayList;

public class CityBean {
    private String name;
    private ArrayList<DistrictBean> districtList;

    public CityBean(String name, ArrayList<DistrictBean> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getDistrictList() {
        return districtList;
    }

    @Override
    public String toString() {
        return name;
    }
}
