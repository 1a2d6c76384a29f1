/*
 * The four filter lists used for search, each made of id-and-title items. Type here is the
 * subclass in this same package, not the entity Type. The tests expect a list whose key is missing
 * from the answer to stay null rather than empty.
 */
package com.velrario.app.i.entity.init_list;

import java.util.List;

/**
 * 初始化列表：分类、类型、地域、年代
 */
public class Data {

    private List<Type> type;
    private List<Classes> classes;
    private List<Area> area;
    /**
     * Years use the year itself as the id, for example 2014 for the second entry in the tests.
     */
    private List<Years> years;

    public List<Type> getType() {
        return type;
    }

    public void setType(List<Type> type) {
        this.type = type;
    }

    public List<Classes> getClasses() {
        return classes;
    }

    public void setClasses(List<Classes> classes) {
        this.classes = classes;
    }

    public List<Area> getArea() {
        return area;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }

    public List<Years> getYears() {
        return years;
    }

    public void setYears(List<Years> years) {
        this.years = years;
    }
}
