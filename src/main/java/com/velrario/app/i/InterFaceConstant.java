package com.velrario.app.i;

/**
 * [文件说明:接口对应常量]
 */
public class InterFaceConstant {
    /**
     * Value the result field of a response carries when the call succeeded.
     */
    public static final int RESULT_OK = 1;

    /**
     * 开关状态
     */
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSE = 2;

    /**
     * 来电/去电类型
     */
    public static final int SING_TYPE_INCOMING = STATUS_OPEN;
    /**
     * Outgoing calls reuse the switch values like the network types: 1 incoming, 2 outgoing.
     */
    public static final int SING_TYPE_GOING = STATUS_CLOSE;

    /**
     * 来源id
     */
    public static final int SOURCE_ID_DOWNLOAD = 1;
    public static final int SOURCE_ID_LOCAL = 2;
    public static final int SOURCE_ID_PHOTO = 3;

    /**
     * 网络类型
     */
    public static final int NET_WORK_TYPE_WIFI = STATUS_OPEN;
    /**
     * Network type reuses the switch values: 1 for wifi, 2 otherwise.
     */
    public static final int NET_WORK_TYPE_NO_WIFI = STATUS_CLOSE;

}
