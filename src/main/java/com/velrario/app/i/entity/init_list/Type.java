package com.velrario.app.i.entity.init_list;

/**
 * 分类，由 id 和标题组成
 */
public class Type extends com.velrario.app.i.entity.Type {
}
