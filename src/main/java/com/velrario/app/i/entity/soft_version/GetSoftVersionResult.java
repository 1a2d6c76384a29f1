package com.velrario.app.i.entity.soft_version;

import com.velrario.app.i.entity.version.VersionResult;

/**
 * 渠道最新版本结果，与版本信息结果相同
 */
public class GetSoftVersionResult extends VersionResult {
}
