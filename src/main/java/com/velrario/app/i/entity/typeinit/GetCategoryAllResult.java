package com.velrario.app.i.entity.typeinit;

import com.velrario.app.i.entity.category_info.CategoryInfoResult;

/**
 * 推荐或最新节目结果，与分类详情一样是节目列表
 */
public class GetCategoryAllResult extends CategoryInfoResult {
}
