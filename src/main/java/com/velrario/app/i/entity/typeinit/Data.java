package com.velrario.app.i.entity.typeinit;

/**
 * 按分类分组的节目，与分类总数据的一组相同
 */
public class Data extends com.velrario.app.i.entity.category_list.Data {
}
