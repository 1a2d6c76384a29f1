package com.velrario.app.i.entity.search_download;

import com.velrario.app.i.entity.category_info.CategoryInfoResult;

/**
 * 搜索结果，与分类详情一样是节目列表
 */
public class SearchDownLoadResult extends CategoryInfoResult {
}
