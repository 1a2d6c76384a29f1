package com.velrario.app.i.entity.init_list;

/**
 * 年代，由 id 和标题组成
 */
public class Years extends com.velrario.app.i.entity.Type {
}
