/*
 * Int constants for result codes, grouped only by number: SUCCESS at 1000, a negative SDK-side
 * block, and the remaining codes in the 8000s, the 9000s, and five-digit 900xx values. As
 * compile-time int constants, they can serve as switch case labels.
 */
package com.cydevio.security.sdk.exception;

/**
 * Description: 错误码
 */

public class ErrorCode {

    public static final int KEY_EXPIRE = 9008; // 公钥过期，密钥自恢复

    public static final int INVALID_QRCODE = -5005;// 无效二维码，请确认唯一性

    public static final int USER_DISABLE = 9019;// 后台管理员君禁用了软令APP，联系管理员重新启用;

    public static final int AUTH_NO_PREMISSION = 9024; // 你无权操作该令牌

    public static final int DEVICE_NUM_OUT = 9026; // 您使用该码的设备数超出了限制


    public static final int SUCCESS = 1000;//成功
    /**
     * The negative SDK-side block runs from -5000 to -5005; UNKNOW_ERR at -1 sits outside it.
     */
    public static final int SDK_ERR = -5000;//SDK未知错误
    public static final int SDK_PARAM_ERR = -5001;//调用接口传入参数错误
    public static final int MEMORY_ERR = -5002;//内存不足，算法发生错误
    public static final int INIT_ERR = -5003;//SDK未初始化
    public static final int NETWORK_ERR = -5004;//网络连接异常，或返回数据为空
    /**
     * An alias, not a new code: OTHER_ERROR == NETWORK_ERR is true, so a switch cannot list both
     * as separate case labels.
     */
    public static final int OTHER_ERROR = NETWORK_ERR;//返回数据为空
    public static final int SDCARD_ERR = 5005;
    public static final int UNKNOW_ERR = -1;
    /** 参数错误 */
    public static final int PARAM_ERR = 9001;
    /** 未激活/激活失败 */
    public static final int UNACTIVATE_DEVICE = 9002;
    /** 验证码错误 */
    public static final int CODE_ERR = 9003;
    /** 验证码失效 */
    public static final int RE_CODE = 9004;
    /** 不允许该操作 */
    public static final int OPERATION_OVERFLOW = 9005;
    /** 用户没有认证 **/
    public static final int NOT_VERIFY = 9009;

    /** 数字签名计算失败 **/
    public static final int CHECK_ERROR = 9011;
    /** 密钥信息不合法 **/
    public static final int SPINFO_UNVALID = 9013;
    /** TTS/SMS接口队列阻塞 **/
    public static final int TTS_SMS_QUEUE_FULL = 9012;
    public static final int SIGN_CHECK_ERROR = 9015 ;
    /** 设备不安全, 请更换设备 */
    public static final int UNSAFE_DEVICE = 9016 ;
    /** 验证时拒绝 */
    public static final int USER_REJECT = 9017 ;
    /**
     * 消息格式异常
     *
     */
    public static final int MSG_ERROR = 9036 ;
    /**环境有异常，不能进行操作**/
    public static final int ENVIRONMENT_ERROR = 9033;
    /**该用户无权限使用该项功能**/
    public static final int ACTIVE_TYPE_ERROR = 9036;
    /**我的令牌达到上限**/
    public static final int APPLY_CODE = 9021;
    /**申請已提交**/
    public static final int APPLY_SUBMITED = 9022;
    /**审核未被通过**/
    public static final int APPLY_REJECTED =9023;
    /** 信息不足 ，请完善个人信息 */
    public static final int INFORMATION_COMPLETION = 8002 ;
    public static final int APPLY_DEVFP = 9025;
    /** 密码不足八位，不满足复杂度要求的，引导重置密码 */
    public static final int INITIAL_PASSWORD = 8001 ;
    /** 令牌Token已过期，引导再次获取 */
    public static final int TOKEN_EXPIRED = 90041 ;
    /** 消息数量太多，停止拉取 */
    public static final int MES_TOMUCH = 90044 ;

    public static final int MTD_UPLOAD_ERROR = 9100 ;
    /**
     * 授权令牌已失效，重新认证将重启认证流程
     */
    public static final int AUTH_TOKEN_EXPIRED = 90037;

    public static final int SERVER_ERROR = 9999;
}
