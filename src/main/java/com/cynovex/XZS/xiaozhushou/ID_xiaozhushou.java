/*
 * Integer identifiers shared by the request builders and the reply parser: one interface id that
 * opens every message of this module, plus one method id per request or callback.
 */
package com.cynovex.XZS.xiaozhushou;

public class ID_xiaozhushou {
	/**
	 * Written first by every request builder and checked first by the parser to claim a message.
	 */
	public static final int XiaoZhuShou=1240;
	public static final int ID_XiaoZhuShouRequest_ReqLoginByToken=601176065;
	public static final int ID_XiaoZhuShouCallback_ReqLoginByTokenResult=1006632705;
	public static final int ID_XiaoZhuShouRequest_ReqSpecifyData=557125633;
	public static final int ID_XiaoZhuShouCallback_AnswerGameCenterData=2147417857;
	public static final int ID_XiaoZhuShouRequest_NotifyInstallOrStartAppSuc=816252417;
	public static final int ID_XiaoZhuShouRequest_ReqPacketsProgress=656794369;
	public static final int ID_XiaoZhuShouCallback_AnswerPacketsProgress=1073676033;
	public ID_xiaozhushou(){
	}
}
