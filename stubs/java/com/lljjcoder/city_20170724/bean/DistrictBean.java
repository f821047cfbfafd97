// Stand-in for com.lljjcoder.city_20170724.bean.DistrictBean (citypickerview library, not served
// here): a district; toString() gives its name.
package com.lljjcoder.city_20170724.bean;

public class DistrictBean {
    private String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
