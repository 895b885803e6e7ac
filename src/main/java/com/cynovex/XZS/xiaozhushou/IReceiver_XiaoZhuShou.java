/*
 * Contract that XiaoZhuShou_Callback.Parser calls after decoding a reply. Each method gets the
 * decoded payload plus the exData object that was given to Parser, passed through unchanged.
 */
package com.cynovex.XZS.xiaozhushou;

import com.cynovex.XZS.servercommon.PtPacketProgress;
import com.cynovex.XZS.servercommon.PtPacketProgressList;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfo;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfoList;

public interface IReceiver_XiaoZhuShou
{
	void IReceiver_ReqLoginByTokenResult(int errorCode, Object exData);
	void IReceiver_AnswerGameCenterData(PtTuiShongGameInfoList<PtTuiShongGameInfo> appsList, Object exData);
	void IReceiver_AnswerPacketsProgress(PtPacketProgressList<PtPacketProgress> packetProgressList, Object exData);
}
