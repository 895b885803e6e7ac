/*
 * Decodes a reply from the stream and hands it to a receiver. Parser reads the interface id, a
 * short version and a method id. It then passes the stream to the matching private parser, which
 * reads the payload and calls one receiver method. A false return means either the message belongs
 * to another interface or its method id is unknown; the stream is rewound only in the first case.
 */
package com.cynovex.XZS.xiaozhushou;

import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.servercommon.PtPacketProgress;
import com.cynovex.XZS.servercommon.PtPacketProgressList;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfo;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfoList;

public class XiaoZhuShou_Callback
{
	public static Boolean Parser(IReceiver_XiaoZhuShou receiver,JUIOutputStream outStream,Object exData){
		int m_interfaceId=outStream.ReadInt();
		if(m_interfaceId!=ID_xiaozhushou.XiaoZhuShou){
			// Steps back over the id just read, so another interface's parser can try the same
			// message from its start.
			outStream.Offset(-4);
			return false;
		}
		int version=outStream.ReadShort();
		int method_id=outStream.ReadInt();
		switch (method_id) {
		case ID_xiaozhushou.ID_XiaoZhuShouCallback_ReqLoginByTokenResult:
			_parser_ReqLoginByTokenResult(receiver,outStream,exData,version);
			return true;
		case ID_xiaozhushou.ID_XiaoZhuShouCallback_AnswerPacketsProgress:
			_parser_AnswerPacketsProgress(receiver,outStream,exData,version);
			return true;
		case ID_xiaozhushou.ID_XiaoZhuShouCallback_AnswerGameCenterData:
			_parser_AnswerGameCenterData(receiver,outStream,exData,version);
			return true;
		}
		// Unknown method id: unlike the mismatch above, the interface id, version and method id
		// stay consumed.
		return false;
	}
	
	/**
	 * Version 0 and every positive version read one int error code; only a negative version takes
	 * the else branch and reports 0 without reading.
	 */
	private static void _parser_ReqLoginByTokenResult(IReceiver_XiaoZhuShou receiver,JUIOutputStream outStream,Object exData,int version){
		if(version == 1 || version == 0){
			int errorCode=outStream.ReadInt();
			receiver.IReceiver_ReqLoginByTokenResult(errorCode, exData);
		}else if(version > 1){
			int errorCode=outStream.ReadInt();
			receiver.IReceiver_ReqLoginByTokenResult(errorCode, exData);
		}else{
			int errorCode=(version >= 1 ? outStream.ReadInt() : 0);
			receiver.IReceiver_ReqLoginByTokenResult(errorCode, exData);
		}
	}

	private static void _parser_AnswerGameCenterData(IReceiver_XiaoZhuShou receiver,JUIOutputStream outStream,Object exData,int version){
		if(version == 1 || version == 0){
			PtTuiShongGameInfoList<PtTuiShongGameInfo> appsList=PtTuiShongGameInfoList.read(outStream);
			receiver.IReceiver_AnswerGameCenterData(appsList, exData);
		}else if(version > 1){
			PtTuiShongGameInfoList<PtTuiShongGameInfo> appsList=PtTuiShongGameInfoList.read(outStream);
			receiver.IReceiver_AnswerGameCenterData(appsList, exData);
		}else{
			// For a negative version nothing is read from the stream, and the receiver gets a new
			// empty list.
			PtTuiShongGameInfoList<PtTuiShongGameInfo> appsList=(version >= 1 ? PtTuiShongGameInfoList.read(outStream) : new PtTuiShongGameInfoList<PtTuiShongGameInfo>());
			receiver.IReceiver_AnswerGameCenterData(appsList, exData);
		}
	}

	private static void _parser_AnswerPacketsProgress(IReceiver_XiaoZhuShou receiver,JUIOutputStream outStream,Object exData,int version){
		if(version == 1 || version == 0){
			PtPacketProgressList<PtPacketProgress> packetProgressList=PtPacketProgressList.read(outStream);
			receiver.IReceiver_AnswerPacketsProgress(packetProgressList, exData);
		}else if(version > 1){
			PtPacketProgressList<PtPacketProgress> packetProgressList=PtPacketProgressList.read(outStream);
			receiver.IReceiver_AnswerPacketsProgress(packetProgressList, exData);
		}else{
			// Same version rule as the other parsers: a negative version yields an empty list and
			// leaves the stream untouched.
			PtPacketProgressList<PtPacketProgress> packetProgressList=(version >= 1 ? PtPacketProgressList.read(outStream) : new PtPacketProgressList<PtPacketProgress>());
			receiver.IReceiver_AnswerPacketsProgress(packetProgressList, exData);
		}
	}

}
