package com.velrario.app.i.entity.init_list;

/**
 * 类型，由 id 和标题组成
 */
public class Classes extends com.velrario.app.i.entity.Type {
}
