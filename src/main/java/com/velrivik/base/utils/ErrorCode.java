package com.velrivik.base.utils;

/**
 * Values are compile-time constants, so callers inline them and must be rebuilt when one changes.
 * Every value here is distinct; a duplicate would make two constants indistinguishable in
 * comparisons and switch cases.
 */
public interface ErrorCode {
    int SUCCESS = 0;
    int FAIL = 1;
    int UNLOGIN = 2;
    int NO_DATA = 46;
    //cloud error code
    int ACCOUNT_DEL = 50;

    int SIGNATURE_ERROE = 301;
    int ARGUMENT_EMPTY = 262;
    int SESSION_INVALID = 261;
    int TIMEOUT = 260;
    int NET_EXCEPTION = 259;
    int DATA_FORMAT_EXCEPTION = 264;

    int SESSIONID_FAILURE = 200303;
    int ACCOUNT_KIKT = 200302;
    int ACCOUNT_CANCELLATION = 200301;

    /**
     * The Chinese comments give each 2001xx code's meaning; the names carry only the number.
     */
    int E_200101 = 200101;//api纯网校验密码不对
    int E_200102 = 200102;//用户不存在
    int E_200103 = 200103;//sessionid过期
    int E_200104 = 200104;//认证签名为空
    int E_200105 = 200105;//用户已存在
    int E_200106 = 200106;//api内网验证方法
    int E_200107 = 200107;//api内网验证密码不对
    int E_200108 = 200108;//sessionid在内网不存在
    int E_200109 = 200109;//appid为空
    int E_200110 = 200110;//参数为空
    int E_200111 = 200111;//类型转换失败
    int E_200112 = 200112;//分页数字转换失败
    int E_200113 = 200113;//网络异常
    int E_200114 = 200114;//字段值应该是正数
    int E_200115 = 200115;//电话格式有误
    int E_200116 = 200116;//校验签名转换为可打印字符串失败
    int E_200117 = 200117;//校验签名失败
    int E_200118 = 200118;//推荐的APPID不存在
    int E_200119 = 200119;//生成SESSIONID失败
    int E_200120 = 200120;//生成签名失败
    int E_200121 = 200121;//去掉前缀的MAC为空
    int E_200122 = 200122;//设备不在该账户被共享
    int E_200123 = 200123;//设备本身具备功能，不用存储
    int E_200124 = 200124;//生成appid失败
    int E_200125 = 200125;//生成密钥失败
    int E_200126 = 200126;//生成口令失败
    int E_200127 = 200127;//云服务器配置表中不存在对应的记录
    int E_200128 = 200128;//参数或该参数对应的值不支持
    int E_200129 = 200129;//使用时间只能为正数
    int E_200130 = 200130;//设备未绑定
    int E_200131 = 200131;//设备不在黑名单
    int E_200132 = 200132;//设备不属于标准设备
    int E_200133 = 200133;//设备不属于WIFI设备
    int E_200134 = 200134;//您还没有权限访问该云服务
    int E_200135 = 200135;//您还有云服务未到期，暂不允许购买新的云服务
    //业务错误码
    int E_200147 = 200147;
    int E_200149 = 200149;
    int DEVICE_NOT_EXIT = 200203;
    int DEVICE_WAS_BIND = 200215;
    int DEVICE_NOT_ONLINE = 200221;
    int QR_CAN_NOT_INVITE_SELF=200146;
    int QR_ALREADY_IN_FAMILY = 200143;
    int QR_CODE_INVALIDE = 200140;
    //OTA
    int E_200151 = 200151;
    int E_500102 = 500102;
    int E_500103 = 500103;
}
