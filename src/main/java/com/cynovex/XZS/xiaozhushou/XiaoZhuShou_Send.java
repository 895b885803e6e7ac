/*
 * Builds outgoing request messages. Each method creates a fresh JUIInputStream and writes the
 * header layout the callback parser reads from replies: the interface id, a short version of 1 and
 * the request's method id. The arguments follow in order. The filled stream is returned unsent, so
 * transmitting it is up to the caller.
 */
package com.cynovex.XZS.xiaozhushou;

import com.cynovex.XZS.JUIInputStream;

public class XiaoZhuShou_Send{
    public static JUIInputStream Send_ReqLoginByToken(String honeyUserToken){
        JUIInputStream inStream=new JUIInputStream();
        inStream.WriteInt(ID_xiaozhushou.XiaoZhuShou);
        short version = 1;
        inStream.WriteShort(version);
        inStream.WriteInt(ID_xiaozhushou.ID_XiaoZhuShouRequest_ReqLoginByToken);
        // The token is the only payload, written right after the method id.
        inStream.WriteString(honeyUserToken);
        return inStream;
    }
    public static JUIInputStream Send_ReqSpecifyData(int requestId){
        JUIInputStream inStream=new JUIInputStream();
        inStream.WriteInt(ID_xiaozhushou.XiaoZhuShou);
        short version = 1;
        inStream.WriteShort(version);
        inStream.WriteInt(ID_xiaozhushou.ID_XiaoZhuShouRequest_ReqSpecifyData);
        inStream.WriteInt(requestId);
        return inStream;
    }
    public static JUIInputStream Send_NotifyInstallOrStartAppSuc(String strPacketName,int AppOp){
        JUIInputStream inStream=new JUIInputStream();
        inStream.WriteInt(ID_xiaozhushou.XiaoZhuShou);
        short version = 1;
        inStream.WriteShort(version);
        inStream.WriteInt(ID_xiaozhushou.ID_XiaoZhuShouRequest_NotifyInstallOrStartAppSuc);
        inStream.WriteString(strPacketName);
        // AppOp follows the string, so a reader must consume the name before it can reach this
        // int.
        inStream.WriteInt(AppOp);
        return inStream;
    }
    public static JUIInputStream Send_ReqPacketsProgress(String strPackageNames){
        JUIInputStream inStream=new JUIInputStream();
        inStream.WriteInt(ID_xiaozhushou.XiaoZhuShou);
        short version = 1;
        inStream.WriteShort(version);
        inStream.WriteInt(ID_xiaozhushou.ID_XiaoZhuShouRequest_ReqPacketsProgress);
        // One string is the only argument, so any list of package names must already be joined
        // inside it.
        inStream.WriteString(strPackageNames);
        return inStream;
    }
}
