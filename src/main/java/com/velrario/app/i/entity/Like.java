package com.velrario.app.i.entity;

/**
 * 喜欢，与分类一样由 id 和标题组成
 */
public class Like extends Type {
}
