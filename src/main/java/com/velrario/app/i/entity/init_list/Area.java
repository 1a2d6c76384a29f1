package com.velrario.app.i.entity.init_list;

/**
 * 地域，由 id 和标题组成
 */
public class Area extends com.velrario.app.i.entity.Type {
}
