/*
 * Checks the framing of XiaoZhuShou messages in both directions. Each Send_ request must produce
 * an interface id, a version short of 1 and a method id, followed by its arguments in parameter
 * order. XiaoZhuShou_Callback.Parser must decode answers in the same framing and hand them, with
 * the extra object, to an IReceiver_XiaoZhuShou. Recorder turns each callback into a line of text,
 * so one list shows the order and content of every dispatch.
 */
package com.cynovex.XZS.xiaozhushou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynovex.XZS.JUIInputStream;
import com.cynovex.XZS.JUIOutputStream;
import com.cynovex.XZS.servercommon.PtPacketProgress;
import com.cynovex.XZS.servercommon.PtPacketProgressList;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfo;
import com.cynovex.XZS.servercommon.PtTuiShongGameInfoList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XiaoZhuShouTest {
	/**
	 * Builds the header each message starts with; a test appends the arguments and compares whole
	 * byte arrays.
	 */
	private static JUIInputStream expected(int method) {
		JUIInputStream s = new JUIInputStream();
		s.WriteInt(ID_xiaozhushou.XiaoZhuShou);
		s.WriteShort((short) 1);
		s.WriteInt(method);
		return s;
	}

	@Test
	public void eachRequestWritesInterfaceVersionMethodAndArguments() {
		JUIInputStream login = expected(ID_xiaozhushou.ID_XiaoZhuShouRequest_ReqLoginByToken);
		login.WriteString("令牌");
		assertArrayEquals(login.toByteArray(), XiaoZhuShou_Send.Send_ReqLoginByToken("令牌").toByteArray());

		JUIInputStream data = expected(ID_xiaozhushou.ID_XiaoZhuShouRequest_ReqSpecifyData);
		data.WriteInt(0);
		assertArrayEquals(data.toByteArray(), XiaoZhuShou_Send.Send_ReqSpecifyData(0).toByteArray());

		JUIInputStream notify = expected(ID_xiaozhushou.ID_XiaoZhuShouRequest_NotifyInstallOrStartAppSuc);
		// The string goes first and the int after it, matching the order of the Send_ parameters.
		notify.WriteString("cn.a");
		notify.WriteInt(1);
		assertArrayEquals(notify.toByteArray(), XiaoZhuShou_Send.Send_NotifyInstallOrStartAppSuc("cn.a", 1).toByteArray());

		JUIInputStream progress = expected(ID_xiaozhushou.ID_XiaoZhuShouRequest_ReqPacketsProgress);
		progress.WriteString("cn.a,cn.b");
		assertArrayEquals(progress.toByteArray(), XiaoZhuShou_Send.Send_ReqPacketsProgress("cn.a,cn.b").toByteArray());
	}

	/**
	 * Each callback adds one line with its key values and exData; the game and progress callbacks
	 * read element 0, so their lists must not be empty.
	 */
	private static class Recorder implements IReceiver_XiaoZhuShou {
		final List<String> calls = new ArrayList<>();

		@Override
		public void IReceiver_ReqLoginByTokenResult(int errorCode, Object exData) {
			calls.add("login " + errorCode + " " + exData);
		}

		@Override
		public void IReceiver_AnswerGameCenterData(PtTuiShongGameInfoList<PtTuiShongGameInfo> appsList, Object exData) {
			calls.add("games " + appsList.get(0).gameName + " " + exData);
		}

		@Override
		public void IReceiver_AnswerPacketsProgress(PtPacketProgressList<PtPacketProgress> list, Object exData) {
			calls.add("progress " + list.get(0).packet + " " + list.get(0).Finished + " " + exData);
		}
	}

	@Test
	public void parserDispatchesEachAnswer() {
		Recorder r = new Recorder();
		JUIInputStream login = expected(ID_xiaozhushou.ID_XiaoZhuShouCallback_ReqLoginByTokenResult);
		login.WriteInt(3);
		assertTrue(XiaoZhuShou_Callback.Parser(r, new JUIOutputStream(login.toByteArray()), "ex"));

		PtTuiShongGameInfo game = new PtTuiShongGameInfo();
		game.gameName = "象棋";
		// Every other string field is given a value, and the recorder reports only gameName.
		game.iconUrl = game.gameUrl = game.packetName = game.activeName = game.rewardName = "";
		PtTuiShongGameInfoList<PtTuiShongGameInfo> games = new PtTuiShongGameInfoList<>();
		games.add(game);
		JUIInputStream data = expected(ID_xiaozhushou.ID_XiaoZhuShouCallback_AnswerGameCenterData);
		// The list's own write supplies the answer body after the header.
		games.write(data);
		assertTrue(XiaoZhuShou_Callback.Parser(r, new JUIOutputStream(data.toByteArray()), "ex"));

		PtPacketProgress p = new PtPacketProgress();
		p.packet = "cn.a";
		p.Finished = 1;
		PtPacketProgressList<PtPacketProgress> list = new PtPacketProgressList<>();
		list.add(p);
		JUIInputStream progress = expected(ID_xiaozhushou.ID_XiaoZhuShouCallback_AnswerPacketsProgress);
		list.write(progress);
		assertTrue(XiaoZhuShou_Callback.Parser(r, new JUIOutputStream(progress.toByteArray()), "ex"));

		// The exData given to Parser reaches every callback, and the calls come in the order the
		// answers were parsed.
		assertEquals(List.of("login 3 ex", "games 象棋 ex", "progress cn.a 1 ex"), r.calls);
	}

	@Test
	public void anotherInterfaceRewindsAndAnUnknownMethodIsRefused() {
		Recorder r = new Recorder();
		JUIInputStream other = new JUIInputStream();
		other.WriteInt(77);
		other.WriteShort((short) 1);
		JUIOutputStream in = new JUIOutputStream(other.toByteArray());
		// A message for interface 77 is refused, and the position goes back to 0 so the stream can
		// be read again from its start.
		assertFalse(XiaoZhuShou_Callback.Parser(r, in, null));
		assertEquals(0, in.GetPos());

		JUIInputStream unknown = expected(12345);
		// A correct header with an unknown method id is also refused, and neither refused message
		// reaches the recorder.
		assertFalse(XiaoZhuShou_Callback.Parser(r, new JUIOutputStream(unknown.toByteArray()), null));
		assertTrue(r.calls.isEmpty());
	}
}
